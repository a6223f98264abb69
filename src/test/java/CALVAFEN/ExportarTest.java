/*
 * Tests export of the project tree into an existing GT .inp file and VYP .xml file. Each test
 * writes a small template into a temporary folder next to the .pd2 or .cte file it picks. It then
 * runs the export action with lanzar and answers each DialogoListaOpciones for circuits or
 * hot-water demand. Finally it closes the closing message, whose text is checked. The first export
 * saves the untouched template as *_ori. The tests count substrings in the rewritten file, and the
 * second pass checks that exporting again replaces the earlier output instead of adding to it.
 */
package CALVAFEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CALVAFEN.entidades.PanelEditorRadiador;
import CALVAFEN.entidades.PanelEditorUIAutonomo;

import jEner.nucleo.JeEntidad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Exportación a CALENER-GT (.inp) y a CALENER-VYP (.xml). */
public class ExportarTest {

    /**
     * A template with the section headers the export fills in, plus the two circulation loops the
     * chosen circuits point to.
     */
    private static final String INP = "$ Edificio de prueba\n"
            + "$ HVAC Systems / Zones\n$ ----------\n\n"
            + "$ Chillers\n$ ----------\n\n"
            + "$ Domestic Water Heaters\n$ ----------\n\n"
            + "$ Performance Curves\n$ ----------\n\n"
            + "\"LOOP-1\" = CIRCULATION-LOOP\n   TYPE = CHW\n   ..\n"
            + "\"LOOP-2\" = CIRCULATION-LOOP\n   TYPE = DHW\n   ..\n";

    /**
     * Empty containers plus one hot-water demand, ACS-1, which is the option chosen later.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Proyecto>\n<Edificio>\n"
            + "<Contenedor nombre=\"Equipos\"/>\n<Contenedor nombre=\"Sistemas\"/>\n"
            + "<Contenedor nombre=\"UnidadesTerminales\"/>\n<Contenedor nombre=\"FactoresDeCorreccion\"/>\n"
            + "<Contenedor nombre=\"DemandasACS\"><DemandaACS nombre=\"ACS-1\"/></Contenedor>\n"
            + "</Edificio>\n</Proyecto>\n";

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @After
    public void cerrar() throws Exception {
        Ayudante.cerrarTodo();
    }

    @Test
    public void exportarGT() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        Ayudante.copiarPegar(a, "ENF-A 120", a.getProyecto(1));
        JeEntidad mini = Ayudante.copiarPegar(a, "MINI-A 8", a.getProyecto(1));
        Ayudante.copiarPegar(a, "FC-A 3", mini);
        File inp = escribir("edificio.inp", INP);
        // The .pd2 file stays empty because only its path is used. The .inp with the same base
        // name next to it is the file that gets rewritten, as erroresGT shows for solo.pd2.
        File pd2 = escribir("edificio.pd2", "");
        File ori = new File(carpeta.getRoot(), "edificio_ori.inp");
        // La segunda exportación sustituye los comandos de la primera
        for (int vez = 0; vez < 2; vez++) {
            exportar(a, "exportarCALENERGT", pd2);
            Ayudante.elegirOpcion(1); // circuito de la Enfriadora
            Ayudante.elegirOpcion(0); // circuito de climatización de la MiniEnfriadora
            Ayudante.elegirOpcion(1); // circuito de ACS
            Ayudante.elegirOpcion(1); // circuito del Fancoil
            // The message is the resource text followed by the path of the backup.
            assertEquals(a.getRecurso("msgArchivoSustituidoGT") + ori.getPath(), Ayudante.cerrarMensaje());
            if (vez == 0) assertEquals(INP, leer(ori));
            // Runs of spaces collapse to one, so the expected lines do not depend on indent width.
            String t = leer(inp).replaceAll(" +", " ");
            for (String s : new String[] {"\"MINI-A 8_C\" = CHILLER", " CHW-LOOP = \"LOOP-1\"",
                    "\"MINI-A 8_A\" = DW-HEATER", " DHW-LOOP = \"LOOP-2\"", "\"FC-A 3\" = SYSTEM",
                    "\"Z_FC-A 3\" = ZONE", "\"MINI_A_C_CAP_FT\" = CURVE-FIT", "\"MINI_A_A_HIR_FPLR\" = CURVE-FIT",
                    "\"FC_A_COOL_CAP_FT\" = CURVE-FIT", " CAPACITY-FT = \"MINI_A_C_CAP_FT\"",
                    " COOL-CAP-FT = \"FC_A_COOL_CAP_FT\"",
                    " COEFFICIENTS = ( 0.900000, 0.025000, 0.000000, -0.003000, 0.000000, 0.000000 )",
                    " COEFFICIENTS = ( 0.100000, 0.900000, 0.000000, 0.000000 )",
                    "\"LOOP-1\" = CIRCULATION-LOOP", " SPACE = \"ELEGIR_ESPACIO\""}) {
                // Each string must appear exactly once in both passes. Two in the second pass
                // would mean the earlier commands were kept.
                assertEquals(s, 1, contar(t, s));
            }
            // Una unidad por enfriadora, no su EER
            assertEquals(2, contar(t, " C-NUM-OF-UNITS = 1\n"));
            // Cada comando va en su sección
            assertTrue(entre(t, "$ HVAC Systems", "\"Z_FC-A 3\" = ZONE", "$ Chillers"));
            assertTrue(entre(t, "$ Chillers", "CHILLER", "$ Domestic"));
            assertTrue(entre(t, "$ Domestic", "DW-HEATER", "$ Performance"));
            // Uses first occurrences. If s is missing its index is -1, so the check fails.
            assertTrue(entre(t, "$ Performance", "\"FC_A_COOL_CAP_FT\" = CURVE-FIT", "\"LOOP-1\" ="));
        }
    }

    @Test
    public void erroresGT() throws Exception {
        // Cancelling on the second circuit dialog, after the chiller has been added, must leave
        // the .inp unchanged with no backup written.
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        Ayudante.copiarPegar(a, "MINI-A 8", a.getProyecto(1));
        File inp = escribir("edificio.inp", INP);
        // Cancelar el segundo circuito, con la enfriadora ya añadida: el archivo no cambia
        exportar(a, "exportarCALENERGT", escribir("edificio.pd2", ""));
        Ayudante.elegirOpcion(0);
        // -1 presses Cancelar in the dialog.
        Ayudante.elegirOpcion(-1);
        assertEquals(a.getRecurso("msgErrorCancelada"), Ayudante.cerrarMensaje());
        assertEquals(INP, leer(inp));
        assertFalse(new File(carpeta.getRoot(), "edificio_ori.inp").exists());
        // Sin .inp junto al .pd2
        exportar(a, "exportarCALENERGT", escribir("solo.pd2", ""));
        // The error names the .inp path derived from the chosen .pd2.
        assertEquals(a.getRecurso("msgError_noExisteArchivo") + " " + new File(carpeta.getRoot(), "solo.inp").getPath(),
                Ayudante.cerrarMensaje());
    }

    @Test
    public void exportarVYP() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeEntidad mini = Ayudante.copiarPegar(a, "MINI-A 8", a.getProyecto(1));
        Ayudante.copiarPegar(a, "FC-A 3", mini);
        JeEntidad radiador = Ayudante.copiarPegar(a, "RAD-B 2", mini);
        // El espacio del radiador se elige en su panel
        Ayudante.enEdt(() -> a.getArbolCalener().seleccionarComponente(radiador));
        // The radiator's space field starts at ELEGIR_ESPACIO. Setting it to Sala 2 is what the
        // zona and Zona counts check later.
        JTextField espacio = Ayudante.campo(Ayudante.buscar(a.getFrame(), PanelEditorRadiador.class), "ELEGIR_ESPACIO");
        Ayudante.enEdt(() -> { espacio.setText("Sala 2"); espacio.postActionEvent(); });
        Ayudante.copiarPegar(a, "ZONA-AZ 300", Ayudante.copiarPegar(a, "AUT-AZ 12", a.getProyecto(1)));
        File xml = escribir("edificio.xml", XML);
        File cte = escribir("edificio.cte", "");
        File ori = new File(carpeta.getRoot(), "edificio_ori.xml");
        // Second pass as in exportarGT: every expected element must still appear once.
        for (int vez = 0; vez < 2; vez++) {
            exportar(a, "exportarCALENERVYP", cte);
            // Index 0 is ACS-1, the only demand in the template.
            Ayudante.elegirOpcion(0); // demanda de ACS
            assertEquals(a.getRecurso("msgArchivoSustituidoVYP") + ori.getPath(), Ayudante.cerrarMensaje());
            if (vez == 0) assertEquals(XML, leer(ori));
            String t = leer(xml);
            for (String s : new String[] {"<EQ_ED_UnidadExterior nombre=\"EF_MINI-A 8\"",
                    "<EQ_ED_AireAgua_BDC nombre=\"EM_MINI-A 8\"", "<SIS_MULTIZONA_ED nombre=\"SC_MINI-A 8\"",
                    "<SIS_MIXTO nombre=\"SM_MINI-A 8\"", "<DemandaACS>ACS-1</DemandaACS>",
                    "<UT_ED_UnidadInterior nombre=\"X_FC-A 3\"", "<UT_AguaCaliente nombre=\"W_FC-A 3\"",
                    "<UT_ED_UnidadInterior nombre=\"X_RAD-B 2\"", "<UT_AguaCaliente nombre=\"W_RAD-B 2\"",
                    "<Terminal>X_RAD-B 2</Terminal>", "<Terminal>W_RAD-B 2</Terminal>",
                    "<CurvaComportamiento nombre=\"MINI_A_capTotRef_FT\"", "<CurvaComportamiento nombre=\"MINI_A_cap_FT\"",
                    "<capTotRef_FT>\"MINI_A_capTotRef_FT\"</capTotRef_FT>", "<Modificado>True</Modificado>",
                    // V1 = 7, la menor temperatura de agua de los terminales
                    "<coeficientes>0.950000; 0.000000; 0.000000; -0.003300; 0.000000; 0.000000</coeficientes>",
                    "<EQ_ED_UnidadExterior nombre=\"AUT-AZ 12\"", "<SIS_MULTIZONA_ED nombre=\"AIRZONE_AUT-AZ 12\"",
                    "<UT_ED_UnidadInterior nombre=\"AUT-AZ 12-AIRZONE-ZONA-AZ 300\"",
                    "<Terminal>AUT-AZ 12-AIRZONE-ZONA-AZ 300</Terminal>",
                    "<CurvaComportamiento nombre=\"AUT_A_capTotRef_FT\""}) {
                // The coefficient line follows from V1 = 7: 0.88+0.01*7 = 0.95 and -0.004+0.0001*7
                // = -0.0033.
                assertEquals(s, 1, contar(t, s));
            }
            // Zona de W_ y X_ y de los dos sistemas
            assertEquals(2, contar(t, "<zona>\"Sala 2\"</zona>"));
            assertEquals(2, contar(t, "<Zona>Sala 2</Zona>"));
        }
    }

    @Test
    public void exportarVYPSinCaudalNiFrio() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        // Un radiador que no refrigera: ni unidad exterior EF_ ni sistema multizona SC_
        Ayudante.copiarPegar(a, "RAD-A 1", Ayudante.copiarPegar(a, "MINI-A 8", a.getProyecto(1)));
        JeEntidad ui = Ayudante.copiarPegar(a, "UI-A conductos", Ayudante.copiarPegar(a, "UE-A 7.1", a.getProyecto(1)));
        Ayudante.copiarPegar(a, "ZONA-AZ 300", ui);
        // Sin caudal en la unidad interior la zona no tiene capacidad
        Ayudante.enEdt(() -> a.getArbolCalener().seleccionarComponente(ui));
        JTextField caudal = Ayudante.campo(Ayudante.buscar(a.getFrame(), PanelEditorUIAutonomo.class), "1200");
        // The field is found by its shown value 1200 and set to 0.
        Ayudante.enEdt(() -> { caudal.setText("0"); caudal.postActionEvent(); });
        File xml = escribir("edificio.xml", XML);
        exportar(a, "exportarCALENERVYP", escribir("edificio.cte", ""));
        Ayudante.elegirOpcion(0);
        // The message is closed without checking its text; only the written file matters here.
        Ayudante.cerrarMensaje();
        String t = leer(xml);
        assertEquals(1, contar(t, "<SIS_MIXTO nombre=\"SM_MINI-A 8\""));
        assertEquals(0, contar(t, "EF_MINI-A 8"));
        assertEquals(0, contar(t, "SC_MINI-A 8"));
        // Un solo consumo de refrigeración, el de la UE con sus ventiladores
        assertEquals(1, contar(t, "<conRefNom>"));
        assertEquals(1, contar(t, "<conRefNom>2.35</conRefNom>"));
        assertEquals(1, contar(t, "<capTotRefNom>0.00</capTotRefNom>"));
        assertEquals(1, contar(t, "<capCalNom>0.00</capCalNom>"));
    }

    /**
     * lanzar is used because the action opens a modal file chooser, which elegirArchivo then
     * answers.
     */
    private void exportar(AplicacionCalenerBD a, String accion, File archivo) throws Exception {
        Ayudante.lanzar(() -> a.getAccion(accion).ejecutar());
        Ayudante.elegirArchivo(archivo);
    }

    private File escribir(String nombre, String texto) throws Exception {
        File f = new File(carpeta.getRoot(), nombre);
        Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String leer(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Restarts the search one character after each match, so overlapping matches count. For
     * example, "aa" in "aaa" counts as 2.
     */
    private static int contar(String t, String s) {
        int n = 0;
        for (int i = t.indexOf(s); i >= 0; i = t.indexOf(s, i + 1)) n++;
        return n;
    }

    private static boolean entre(String t, String antes, String s, String despues) {
        int i = t.indexOf(s);
        return t.indexOf(antes) < i && i < t.indexOf(despues);
    }
}
