/*
 * Tests that build curves from a spreadsheet and that write a CurvaESTO2 into a VYP XML tree. The
 * first test writes an .xls into a temporary folder. The workbook has a @CONTROL sheet that
 * describes three curves and an Equipo sheet with sample data. The test then runs the "Generar
 * curvas" menu item twice and reads the result sheets back after each run. The menu item only
 * exists after activarVersionDev. Ayudante answers the file chooser from the test thread while the
 * action runs on the EDT.
 */
package CALVAFEN;

import static org.junit.Assert.*;

import CALVAFEN.entidades.CurvaESTO2;

import jEner.xml.JeXmlObjeto;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test builds its own application through Ayudante, so no test depends on another's state.
 */
public class CurvasTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * Disposes every window. Otherwise a dialog left open by a failing test could be the one
     * Ayudante.esperar finds in the next test.
     */
    @After
    public void cerrar() throws Exception {
        Ayudante.cerrarTodo();
    }

    // Datos exactos: cúbica 1+0.5x-0.25x²+0.125x³ (x=0..5) y bicuadrática 1+0.1x+0.2x²+0.3y+0.4y²+0.5xy
    // (x,y=0..2), escaladas por 2 y 4 para que la normalización en el punto (0) / (0,0) las devuelva a 1.
    // La celda x=3 de la cúbica y la (2,1) de la rejilla quedan vacías: si contaran, el ajuste cambiaría.
    @Test
    public void generarCurvasDevDosVeces() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        // Before activarVersionDev the Herramientas menu has no "Generar curvas" item, so
        // itemCurvas returns null here.
        assertNull(itemCurvas(a));
        Ayudante.enEdt(a::activarVersionDev);
        JMenuItem item = itemCurvas(a);
        assertSame(a.getAccion("generarCurvas"), item.getAction());

        HSSFWorkbook libro = new HSSFWorkbook();
        // Rows 0-2 describe the one-dimensional curve, rows 3-6 the two-dimensional one and rows
        // 7-9 the constant one. Rows 10 and 11 give the titles that later appear in row 1 of the
        // @CSV_ result sheets.
        HSSFSheet c = libro.createSheet("@CONTROL");
        fila(c, 0, "Tabla1D", "CAP_FT", "CurvaDOE2", "ObjDOE", "CAP-FT");
        fila(c, 1, 6, 1, 0);
        fila(c, 2, "T_EXT", 6, 0, 5, 0, 1, 2, 3, 4, 5);
        fila(c, 3, "Tabla2D", "EER_FT", "CurvaESTO2", "EQ_ED_UnidadExterior", "eer_FT", 2, "False", "00;10;20;01;02;11");
        fila(c, 4, 6, 3, 0, 0);
        fila(c, 5, "X", 3, 0, 2, 0, 1, 2);
        fila(c, 6, "Y", 3, 0, 2, 0, 1, 2);
        fila(c, 7, "CurvaCte", "PLR", "CurvaESTO2", "EQ_ED_UnidadExterior", "plr_FT", 1, "True", "0;1");
        fila(c, 8, "0.1;0.9");
        fila(c, 9, "FCP", 0, 1);
        fila(c, 10, "CSV_CurvaDOE2", "CurvasDOE");
        fila(c, 11, "CSV_CurvaESTO2", "CurvasESTO");
        HSSFSheet e = libro.createSheet("Equipo");
        // SETDOE and SETESTO come back as prefixes of the output curve names, as in SETDOE_CAP_FT.
        fila(e, 4, "", "EQ-1", "SETDOE", "SETESTO");
        // Rows 6 to 11 hold x = 0..5. For example, x = 1 puts 2*(1+0.5-0.25+0.125) = 2.75 in
        // column 1, and (x,y) = (1,1) puts 4*(1+0.1+0.2+0.3+0.4+0.5) = 10 in column 4.
        for (int x = 0; x < 6; x++) {
            HSSFRow r = e.createRow(6 + x);
            if (x != 3) r.createCell(1).setCellValue(2 * (1 + 0.5 * x - 0.25 * x * x + 0.125 * x * x * x));
            // The x < 3 in the loop guard keeps columns 3 to 5 empty for x >= 3, so the grid is
            // only 3 by 3.
            for (int y = 0; x < 3 && y < 3; y++)
                if (x != 2 || y != 1) r.createCell(3 + y).setCellValue(4 * (1 + 0.1 * x + 0.2 * x * x + 0.3 * y + 0.4 * y * y + 0.5 * x * y));
        }
        File xls = carpeta.newFile("curvas.xls");
        try (FileOutputStream s = new FileOutputStream(xls)) {
            libro.write(s);
        }

        // Runs twice on the same file to check that a second generation over earlier results still
        // succeeds and gives the same output.
        for (int vez = 0; vez < 2; vez++) {
            // lanzar is used because the action opens a modal file chooser, and invokeAndWait
            // would block until it closed.
            Ayudante.lanzar(item::doClick);
            Ayudante.elegirArchivo(xls);
            // An empty invokeAndWait lets the events the action queued run before the open windows
            // are checked.
            Ayudante.enEdt(() -> { });
            // No dialog may remain open, for example an error message from the generation.
            for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing());
            libro = new HSSFWorkbook(new FileInputStream(xls));
            HSSFSheet res = libro.getSheet("@RESULTADOS");
            assertEquals("Tabla1D", texto(res, 1).get(0));
            assertEquals(List.of("CAP_FT", "Equipo"), texto(res, 2).subList(0, 2));
            // Columns 2 onward of row 2 must equal the cubic's own coefficients. This shows that
            // the scaling by 2 is undone and the empty x = 3 cell is left out of the fit.
            assertArrayEquals(new double[] {1, 0.5, -0.25, 0.125, 1}, numeros(res, 2, 5), 1e-6);
            assertEquals("Tabla2D", texto(res, 3).get(0));
            assertEquals(List.of("EER_FT", "Equipo"), texto(res, 4).subList(0, 2));
            assertArrayEquals(new double[] {1, 0.1, 0.2, 0.3, 0.4, 0.5, 1}, numeros(res, 4, 7), 1e-6);
            HSSFSheet doe = libro.getSheet("@CSV_CurvaDOE2");
            assertEquals(List.of("CurvasDOE"), texto(doe, 1));
            assertEquals(List.of("SETDOE_CAP_FT", "CurvaDOE2", "SETDOE", "CAP-FT", "CUBIC", "COEFFICIENTS",
                    "(1.000000;0.500000;-0.250000;0.125000)", "T_EXT", "no"), texto(doe, 2));
            assertEquals(List.of("FinTabla"), texto(doe, 3));
            HSSFSheet esto = libro.getSheet("@CSV_CurvaESTO2");
            assertEquals(List.of("CurvasESTO"), texto(esto, 1));
            assertEquals(List.of("SETESTO_EER_FT", "CurvaESTO2", "SETESTO", "EQ_ED_UnidadExterior", "eer_FT", "2", "False",
                    "1.000000;0.100000;0.200000;0.300000;0.400000;0.500000", "00;10;20;01;02;11",
                    "X", "0.0", "2.0", "Y", "0.0", "2.0"), texto(esto, 2));
            assertEquals(List.of("SETESTO_PLR", "CurvaESTO2", "SETESTO", "EQ_ED_UnidadExterior", "plr_FT", "1", "True",
                    "0.1;0.9", "0;1", "FCP", "0.0", "1.0"), texto(esto, 3));
            assertEquals(List.of("FinTabla"), texto(esto, 4));
        }
        // After the second run each result sheet has a copy with the suffix _Viejo, and its row 2
        // matches the new one.
        for (String h : new String[] {"@RESULTADOS", "@CSV_CurvaDOE2", "@CSV_CurvaESTO2"})
            assertEquals(texto(libro.getSheet(h), 2), texto(libro.getSheet(h + "_Viejo"), 2));
    }

    // Con Modificado V1 se pliega V1=t: k0+k1*t+k2*t², 0, 0, k3+k5*t, k4, 0 (k = 0.88;0.01;0;-0.004;0;0.0001).
    // Escribir de nuevo sustituye la curva del mismo nombre.
    @Test
    public void curvaEsto2PliegaV1() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        // Takes the curve from project 2, the database tree's project.
        CurvaESTO2 curva = (CurvaESTO2) a.getProyecto(2).getEntidad("MINI_A_capTotRef_FT");
        JeXmlObjeto edificio = new JeXmlObjeto("Edificio");
        JeXmlObjeto factores = new JeXmlObjeto("Contenedor");
        factores.setNombre("FactoresDeCorreccion");
        edificio.addKid(factores);
        curva.escribirXmlVyp(edificio);
        curva.setValorV1(7);
        curva.escribirXmlVyp(edificio);
        // There is only one child after two writes, so the second write replaced the curve of the
        // same name.
        assertEquals(1, factores.getKids().size());
        JeXmlObjeto xml = factores.getKid("CurvaComportamiento", "nombre", "MINI_A_capTotRef_FT");
        assertEquals("True", xml.getKid("Modificado").getTexto());
        // With t = 7: 0.88+0.01*7+0*49 = 0.95, and -0.004+0.0001*7 = -0.0033.
        assertEquals("0.950000; 0.000000; 0.000000; -0.003300; 0.000000; 0.000000", xml.getKid("coeficientes").getTexto());
    }

    /**
     * Looks only inside the menu titled "Herramientas". The null check skips separators, for which
     * getItem gives null.
     */
    private static JMenuItem itemCurvas(AplicacionCalenerBD a) {
        for (int i = 0; i < a.getFrame().getJMenuBar().getMenuCount(); i++) {
            JMenu m = a.getFrame().getJMenuBar().getMenu(i);
            for (int j = 0; "Herramientas".equals(m.getText()) && j < m.getItemCount(); j++)
                if (m.getItem(j) != null && "Generar curvas".equals(m.getItem(j).getText())) return m.getItem(j);
        }
        return null;
    }

    /**
     * Strings become text cells and every other value must be a Number.
     */
    private static void fila(HSSFSheet h, int r, Object... valores) {
        HSSFRow fila = h.createRow(r);
        for (int i = 0; i < valores.length; i++) {
            if (valores[i] instanceof String) fila.createCell(i).setCellValue((String) valores[i]);
            else fila.createCell(i).setCellValue(((Number) valores[i]).doubleValue());
        }
    }

    /**
     * Iterating the row visits only cells that exist, so empty cells add no entry. Each entry is
     * the text DataFormatter shows for that cell.
     */
    private static List<String> texto(HSSFSheet h, int r) {
        List<String> t = new ArrayList<>();
        for (Cell c : h.getRow(r)) t.add(new DataFormatter().formatCellValue(c));
        return t;
    }

    /**
     * Starts at column 2 because columns 0 and 1 hold the curve and sheet names, which texto
     * checks.
     */
    private static double[] numeros(HSSFSheet h, int r, int n) {
        double[] v = new double[n];
        for (int i = 0; i < n; i++) v[i] = h.getRow(r).getCell(i + 2).getNumericCellValue();
        return v;
    }
}
