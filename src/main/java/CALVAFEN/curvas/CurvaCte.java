package CALVAFEN.curvas;

import jEner.archivo.JeArchivoXls;
import jEner.gui.JeUtil;

/**
 * Clase que implementa una CurvaCte
 */
public class CurvaCte extends TablaCurva {
    
    int ni;
    String mod;
    String coef;
    String exp;
    /**
     * Entry i holds the name of independent variable i. The matching entries of minVi and maxVi
     * hold its range.
     */
    String nombreVi[]=new String[3];
    double minVi[]=new double[3];
    double maxVi[]=new double[3];
    
    /** Método que lee los datos de la CurvaCte a partir de un fichero Xls. */
    public void leerDeXls(JeArchivoXls xls,int filaControl,String NombreHoja,int filaResultados) {
        nombreTabla=xls.getStringCelda("@CONTROL",filaControl,1);
        tipoTabla=xls.getStringCelda("@CONTROL",filaControl,2);
        nombreObjeto=xls.getStringCelda("@CONTROL",filaControl,3);
        nombreKeyword=xls.getStringCelda("@CONTROL",filaControl,4);
        // Only CurvaESTO2 has the mod column, so the exp column sits one place further right than
        // in CurvaDOE2. For any other type, ni stays 0 and mod, exp and coef are not read.
        if (tipoTabla.equals("CurvaESTO2")) {
            ni = xls.getIntCelda("@CONTROL",filaControl, 5);
            mod = xls.getStringCelda("@CONTROL",filaControl,6);
            exp = xls.getStringCelda("@CONTROL",filaControl,7);
            // The coefficients are stored as a single string in column 0 of the row below the
            // control row and are copied as they are.
            coef = xls.getStringCelda("@CONTROL",filaControl+1,0); // Coeficientes
        }
        else if (tipoTabla.equals("CurvaDOE2")) {
            ni = xls.getIntCelda("@CONTROL",filaControl,5);
            exp = xls.getStringCelda("@CONTROL",filaControl,6);
            coef = xls.getStringCelda("@CONTROL",filaControl+1,0); // Coeficientes
        }
        nombreEquipo=xls.getStringCelda(NombreHoja,4,1);
        nConjuntoCurvasDOE2=xls.getStringCelda(NombreHoja,4,2);
        nConjuntoCurvasESTO2=xls.getStringCelda(NombreHoja,4,3);
        // Variable rows start two rows below the control row: name in column 0, minimum in column
        // 1, maximum in column 2.
        for (int i=0;i<ni;i++) {
            nombreVi[i]=xls.getStringCelda("@CONTROL",filaControl+2+i,0);
            minVi[i]=xls.getDoubleCelda("@CONTROL",filaControl+2+i,1);
            maxVi[i]=xls.getDoubleCelda("@CONTROL",filaControl+2+i,2);
        }
    }
    
    /**
     * Método que escribe a una fila de una hoja de un libro Xls los datos de la tabla necesarios para
     * definir esta tabla mediante el objeto Curve de DOE2 (CurvaDOE2).
     */ 
    @Override
    public void escribirCSV_CurvaDOE2(JeArchivoXls xls, String hojaCsv, int fila) {
        // The curve name is the DOE2 curve set prefixed to the table name, so the same table in
        // two equipment sheets gives different names.
        xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasDOE2+"_"+nombreTabla);  // Nombre curva
        xls.setStringCelda(hojaCsv,fila,1,"CurvaDOE2");                     // Tipo curva
        xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasDOE2);                  // Conjunto de curvas
        xls.setStringCelda(hojaCsv,fila,3,nombreKeyword);                   // Keyword objeto que usa nombreCurva
        xls.setStringCelda(hojaCsv,fila,4,exp);                           // MULTIPLIER/DIVISOR/ADD/SUBTRACT
        xls.setStringCelda(hojaCsv,fila,5,"COEFFICIENTS");                  // Tipo de curva DOE2 ("COEFFICEINTS","POINTS")
        xls.setStringCelda(hojaCsv,fila,6,coef);                           // 2, 3, 4, ... coeficientes de la cruva o todos los puntos
        // Variable names fill consecutive columns from 7. With ni = 2 they go to columns 7 and 8.
        for (int i=0;i<ni;i++) {
            xls.setStringCelda(hojaCsv,fila,7+i,nombreVi[i]);       // Variables independientes de la curva
        }
    }
    
    /** 
     * Método que escribe a una fila de una hoja de un libro Xls los datos de la tabla necesarios para
     * definir esta tabla mediante el objeto congcurve del ESTO2_ept (CurvaESTO2).
     */ 
    @Override
    public void escribirCSV_CurvaESTO2(JeArchivoXls xls, String hojaCsv, int fila) {
        xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasESTO2+"_"+nombreTabla);  // Nombre curva
        xls.setStringCelda(hojaCsv,fila,1,"CurvaESTO2");                     // Tipo curva
        xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasESTO2);                  // Conjunto de curvas
        xls.setStringCelda(hojaCsv,fila,3,nombreObjeto);                    // Keyword objeto al que pertenece la curva
        xls.setStringCelda(hojaCsv,fila,4,nombreKeyword);                   // Keyword objeto que usa nombreCurva
        xls.setStringCelda(hojaCsv,fila,5,Integer.toString(ni));            // Número de variables independientes, ni
        xls.setStringCelda(hojaCsv,fila,6,mod);                            // True/False
        xls.setStringCelda(hojaCsv,fila,7,coef);                           // 2, 3, 4, ... coeficientes de la cruva o todos los puntos
        xls.setStringCelda(hojaCsv,fila,8,exp);                           // MULTIPLIER/DIVISOR/ADD/SUBTRACT
        // Each variable uses three columns starting at 9: name, minimum, maximum. With ni = 2 they
        // are columns 9 to 11 and 12 to 14.
        for (int i=0;i<ni;i++) {
            xls.setStringCelda(hojaCsv,fila,9+3*i,nombreVi[i]);       // Variables independientes de la curva
            xls.setStringCelda(hojaCsv,fila,10+3*i,JeUtil.formatear(minVi[i],"0.0",'.'));       // Mínimos Vi de la curva
            xls.setStringCelda(hojaCsv,fila,11+3*i,JeUtil.formatear(maxVi[i],"0.0",'.'));       // máximos Vi de la curva
        }
    }
}
