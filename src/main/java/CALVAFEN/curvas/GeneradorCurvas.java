/*
 * Builds DOE2 and ESTO2 curve definitions from a workbook the user picks, driven row by row by its
 * @CONTROL sheet. Before reading, it deletes the previous "_Viejo" sheets, renames the current
 * result sheets to "_Viejo" and adds empty ones. Each Tabla1D, Tabla2D or CurvaCte row in @CONTROL
 * creates one table object per data sheet (any sheet whose name does not start with "@"), reads it
 * and collects it in tablas. Each CSV_CurvaDOE2 or CSV_CurvaESTO2 row then writes the collected
 * tables of the matching type into its CSV sheet. A CSV row can only output tables from rows above
 * it, so its position in @CONTROL matters.
 */
package CALVAFEN.curvas;

import CALVAFEN.AplicacionCalenerBD;

import jEner.archivo.FiltroArchivo;
import jEner.archivo.JeArchivoXls;
import jEner.gui.JeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;

import org.apache.poi.ss.usermodel.Row;

/**
 * Clase que implementa el objeto que genera todos los ficheros correspondientes.
 */
public class GeneradorCurvas {
    
    /**
     * Holds every table read during one run. It is cleared at the start of each run and read back
     * by the CSV rows, grouped by equipment name.
     */
    private ArrayList <TablaCurva> tablas;
    /**
     * Supplies the resource strings and the parent frame for the dialog and the error message.
     */
    private AplicacionCalenerBD aplicacion;
    
    /** Constructor de la clase GeneradorCurvas. */
    public GeneradorCurvas(AplicacionCalenerBD aplica) {
        aplicacion=aplica;
        tablas=new ArrayList<>();
    }
    
    /** 
     * Método que escribe un fichero Xls que permite definir en programa caleener y versiones DOE2 y ESTO2 de alguna
     * de ellas las curvas requeridas por la simulación.
    */
    public void generarCurvas(){
        String nombreArchivoXls;
        JFileChooser dialogoCargarArchivo;
        int returnVal;
        Row fila;
        
        dialogoCargarArchivo = new JFileChooser();
        dialogoCargarArchivo.setCurrentDirectory(new File("."));
        dialogoCargarArchivo.addChoosableFileFilter(new FiltroArchivo("xls",aplicacion.getRecurso("descripcionArchivosXls")));
        // A save dialog is used, but the chosen workbook must already hold an @CONTROL sheet,
        // because that sheet is read below.
        returnVal = dialogoCargarArchivo.showSaveDialog(aplicacion.getFrame());
        
        if (returnVal == JFileChooser.APPROVE_OPTION){   // El usuario ha pulsado el botón Aceptar/Save
            nombreArchivoXls=dialogoCargarArchivo.getSelectedFile().toString();
            JeArchivoXls xls;
            try {
                xls=new JeArchivoXls(nombreArchivoXls);
                // Renombrar las hojas @RESULTADOS, @CSV_CurvaDOE2 y @CSV_CurvaESTO2 ya existentes
                xls.delHoja("@RESULTADOS_Viejo");
                xls.delHoja("@CSV_CurvaDOE2_Viejo");
                xls.delHoja("@CSV_CurvaESTO2_Viejo");
                xls.setNombreHoja("@RESULTADOS", "@RESULTADOS_Viejo");
                xls.setNombreHoja("@CSV_CurvaDOE2", "@CSV_CurvaDOE2_Viejo");
                xls.setNombreHoja("@CSV_CurvaESTO2","@CSV_CurvaESTO2_Viejo");
                // Añadir nuevas hojas @RESULTADOS, @CSV_CurvaDOE2 y @CSV_CurvaESTO2
                xls.addHoja("@RESULTADOS");
                xls.addHoja("@CSV_CurvaDOE2");
                xls.addHoja("@CSV_CurvaESTO2");
                // Inicializar ArrayList tablas y obtener el iterador de la hoja @CONTROL
                tablas.clear();
                // The loop only writes to @RESULTADOS and the CSV sheets, never to @CONTROL, so
                // this iterator is not disturbed.
                Iterator<Row> iterador=xls.getSheet("@CONTROL").iterator();
                String clave="";
                int k;
                // Recorrer la hoja @CONTROL buscando las etiquetas Tabla1D, Tabla2D, CurvaCte, CSV_CurvaDOE2 y CSV_CurvaESTO2
                while (iterador.hasNext()) {
                    fila=iterador.next();
                    // Rows with an empty first column are skipped. Any first-cell text other than
                    // the five keys is ignored.
                    if (fila.getCell(0)!=null) {
                        clave=fila.getCell(0).toString();
                        if (clave.equals("Tabla1D")){
                            // The key is written on the first free row of @RESULTADOS, followed by
                            // one row per data sheet. For example, if the last used row is 5,
                            // "Tabla1D" goes in row 6 and the first sheet's coefficients go in row
                            // 7.
                            k=xls.getUltimaFila("@RESULTADOS")+1;
                            xls.setStringCelda("@RESULTADOS",k,0,clave);
                            k++;
                            for (int i=0; i<xls.getNHojas();i++) {
                                String nombreHoja = xls.getNombreHoja(i);
                                // Each data sheet yields one table per key row, so with three data
                                // sheets a Tabla1D row adds three tables to tablas.
                                if (!nombreHoja.substring(0,1).equals("@")) {
                                    Tabla1D tabla1D = new Tabla1D();
                                    tablas.add(tabla1D);
                                    // Passing the row number lets the table read its parameters
                                    // from this @CONTROL row and the rows below it.
                                    tabla1D.leerDeXls(xls, fila.getRowNum(), nombreHoja, k);
                                    k++; // cuando se procesa la hoja de una tabla dejar registrados sus resultados
                                }
                            }
                        }
                        else if (clave.equals("Tabla2D")) {
                            k=xls.getUltimaFila("@RESULTADOS")+1;
                            xls.setStringCelda("@RESULTADOS",k,0,clave);
                            k++;
                            for (int i=0; i<xls.getNHojas(); i++) {
                                String nombreHoja = xls.getNombreHoja(i);
                                if (!nombreHoja.substring(0,1).equals("@")) {
                                    Tabla2D tabla2d = new Tabla2D();
                                    tablas.add(tabla2d);
                                    tabla2d.leerDeXls(xls, fila.getRowNum(), nombreHoja, k);
                                    k++; // cuando se procesa la hoja de una tabla dejar registrados sus resultados
                                }
                            }
                        }
                        else if (clave.equals("CurvaCte")) {
                            for (int i=0; i<xls.getNHojas(); i++) {
                                String nombreHoja = xls.getNombreHoja(i);
                                if (!nombreHoja.substring(0,1).equals("@")) {
                                    CurvaCte curva = new CurvaCte();
                                    tablas.add(curva);
                                    // Passes 0 as the results row because CurvaCte writes nothing
                                    // to @RESULTADOS.
                                    curva.leerDeXls(xls, fila.getRowNum(), nombreHoja, 0);
                                }
                            }
                        }
                        else if (clave.equals("CSV_CurvaDOE2")) {
                            String nombreTabla = xls.getStringCelda("@CONTROL", fila.getRowNum(),1);
                            // Row 1 of the CSV sheet holds the table name taken from column 1 of
                            // the control row, and data rows start at row 2.
                            xls.setStringCelda("@CSV_CurvaDOE2",1,0, nombreTabla);
                            k=2;
                            for (int i=0; i<xls.getNHojas();i++) {
                                String nombreHoja = xls.getNombreHoja(i);
                                if (!nombreHoja.substring(0,1).equals("@")) {
                                    // The equipment name is read from cell (4,1) of each data
                                    // sheet, the same cell the table classes store as
                                    // nombreEquipo. Tables are therefore written grouped by sheet
                                    // order.
                                    String nombreEquipo=xls.getStringCelda(nombreHoja, 4, 1);
                                    // Buscar todas las tablas DOE2 de este equipo y escribirlas en CSV_CurvaDOE2
                                    for (int j=0; j<tablas.size();j++) 
                                        if (nombreEquipo.equals(tablas.get(j).getNombreEquipo()) && tablas.get(j).getTipo().equals("CurvaDOE2")) {
                                            // Only tables whose getTipo returns "CurvaDOE2" are
                                            // written here. For example, three matches fill rows 2
                                            // to 4, and the marker then goes in row 5.
                                            tablas.get(j).escribirCSV_CurvaDOE2(xls, "@CSV_CurvaDOE2",k);
                                            k++;
                                        }
                                }
                            }
                            // The "FinTabla" marker closes the list. With no matching tables it
                            // lands directly in row 2.
                            xls.setStringCelda("@CSV_CurvaDOE2",k,0,"FinTabla");
                        }
                        else if (clave.equals("CSV_CurvaESTO2")) {
                            String nombreTabla = xls.getStringCelda("@CONTROL", fila.getRowNum(),1);
                            xls.setStringCelda("@CSV_CurvaESTO2",1,0, nombreTabla);
                            k=2;
                            for (int i=0; i<xls.getNHojas(); i++) {
                                String nombreHoja = xls.getNombreHoja(i);
                                if (!nombreHoja.substring(0,1).equals("@")) {
                                    String nombreEquipo=xls.getStringCelda(nombreHoja, 4, 1);
                                    // Buscar todas las tablas ESTO2 de este equipo y escribirlas en CSV_CurvaESTO2
                                    for (int j=0; j<tablas.size();j++) 
                                        if (nombreEquipo.equals(tablas.get(j).getNombreEquipo()) && tablas.get(j).getTipo().equals("CurvaESTO2")) {
                                            // This mirrors the DOE2 branch but selects tables
                                            // whose type is "CurvaESTO2" and uses their ESTO2
                                            // layout.
                                            tablas.get(j).escribirCSV_CurvaESTO2(xls, "@CSV_CurvaESTO2",k);
                                            k++;
                                        }
                                }
                            }
                            xls.setStringCelda("@CSV_CurvaESTO2",k,0,"FinTabla");
                        }
                    }
                }
                // Nothing is saved until the whole @CONTROL sheet has been processed. An
                // IOException raised earlier jumps past this call.
                xls.escribir();
            } 
            catch (IOException ex) {
                // The error is reported against the chosen file name; nothing else is retried or
                // rolled back.
                JeUtil.mostrarMensajeError(aplicacion, aplicacion.getRecurso("msgErrorLeyendoArchivo")+" "+nombreArchivoXls);
            }
            
        }
    } 
}
