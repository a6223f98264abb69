/*
 * Checks how AplicacionCalenerBD starts with the example database: the main window and its menus,
 * and how the database files become tree nodes and entities. It also covers the messages for a
 * missing list or table file, the removal of every database, and the about and help actions. Each
 * test builds its application through Ayudante or main. cerrar then closes it and calls
 * restaurarBdD, since some tests delete or rewrite files under BdD.
 */
package CALVAFEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jEner.gui.JeVentana;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeProyecto;

import java.awt.Desktop;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

/** Arranque, lectura de la base de datos, salida, acerca de, ayuda y eliminarBdD. */
public class ArranqueTest {

    @After
    public void cerrar() throws Exception {
        Ayudante.cerrarTodo();
        Ayudante.restaurarBdD();
    }

    /**
     * Turns components into their toString texts, so lists of entities can be compared with lists
     * of names.
     */
    private static List<String> nombres(List<JeComponente> componentes) {
        List<String> nombres = new ArrayList<>();
        for (JeComponente c : componentes) nombres.add(c.toString());
        return nombres;
    }

    @Test
    public void arrancaConSusMenusYSaleConArchivoSalir() throws Exception {
        // main shows the window by itself, so the loop checks all frames every 50 ms for up to 15
        // seconds until a showing JeVentana appears.
        AplicacionCalenerBD.main(new String[0]);
        JeVentana ventana = null;
        for (long fin = System.currentTimeMillis() + 15000; ventana == null && System.currentTimeMillis() < fin; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames()) if (f instanceof JeVentana && f.isShowing()) ventana = (JeVentana) f;
        }
        assertNotNull(ventana);
        assertEquals("CALENER-BD", ventana.getTitle());
        JMenuBar barra = ventana.getJMenuBar();
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < barra.getMenuCount(); i++) menus.add(barra.getMenu(i).getText());
        assertEquals(List.of("Archivo", "Editar", "Exportar", "Herramientas", "Ayuda"), menus);
        assertEquals(5, ventana.getBarraHerramientas().getComponentCount());
        JMenu archivo = barra.getMenu(0);
        // The first item of the Archivo menu exits. Clicking it on the event thread closes the
        // window, so isDisplayable then returns false.
        JMenuItem salir = archivo.getItem(0);
        Ayudante.enEdt(salir::doClick);
        assertFalse(ventana.isDisplayable());
    }

    @Test
    public void cargaLaBaseDeDatosEnElArbolSuperior() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        // Index 1 holds the CALENER project and index 2 the first listed database, as the tree
        // checks below confirm.
        JeProyecto bdd = a.getProyecto(2);
        assertEquals(List.of("Ejemplo"), nombres(a.getArbolBdD().getListaHijos(a)));
        assertEquals(List.of("Proyecto CALENER"), nombres(a.getArbolCalener().getListaHijos(a)));
        // The CALENER project starts with no children.
        assertTrue(a.getArbolCalener().getListaHijos(a.getProyecto(1)).isEmpty());
        assertEquals(List.of("Enfriadoras", "Minienfriadoras", "Terminales de agua", "VRV", "Autónomos", "Airzone"),
                nombres(a.getArbolBdD().getListaHijos(bdd)));
        // Las carpetas invisibles cargan sus entidades sin mostrarlas
        assertNotNull(bdd.getEntidad("MINI_A_C_CAP_FT"));
        assertNull(a.getArbolBdD().getListaHijos(bdd.getEntidad("MINI_A_C_CAP_FT")));
        // El atributo conectar de la carpeta pasa a sus unidades
        JeComponente ui = bdd.getEntidad("UI-A conductos");
        assertEquals("Marca A", a.getArbolBdD().getPadre(ui).toString());
        assertEquals("MARCA_A", ui.getPropiedad("conectar").toString());
        assertEquals("Marca A", ui.getPropiedad("padreArbol").toString());
        // A number read from the CSV comes back formatted, here with two decimals.
        assertEquals("3.00", bdd.getEntidad("FC-A 3").getPropiedad("capRefTot").toString());
    }

    @Test
    public void erroresDeLecturaDeLaBaseDeDatos() throws Exception {
        // Sin lista de bases de datos: un solo mensaje de error
        Files.delete(Paths.get("BdD/listaBdD.txt"));
        // A one-element array lets the lambda store the application it builds.
        AplicacionCalenerBD[] a = new AplicacionCalenerBD[1];
        Ayudante.lanzar(() -> a[0] = new AplicacionCalenerBD());
        // The expected text is read straight from the application's resource bundle.
        assertEquals(java.util.ResourceBundle.getBundle("CALVAFEN/AplicacionCalenerBD").getString("msgErrorLeyendoBdD"), Ayudante.cerrarMensaje());
        // An empty task is passed through the event thread before the new application is
        // inspected.
        Ayudante.enEdt(() -> { });
        assertNotNull(a[0]);
        // Two projects remain, the same count left after eliminarBdD removes every database.
        assertEquals(2, a[0].getNumProyectos());
        // Un archivo de tabla que falta: error con su ruta, y el resto se carga
        Files.write(Paths.get("BdD/Falta.xml"), ("<r><ProyectoCalenerBD nombre=\"Falta\" version=\"1\" icono=\"x.png\">"
                + "<carpeta nombre=\"Nada\" archivo=\"NoExiste.csv\" visible=\"true\"/>"
                + "<carpeta nombre=\"Enfriadoras\" archivo=\"Ejemplo.csv\" visible=\"true\"/>"
                + "</ProyectoCalenerBD></r>").getBytes("UTF-8"));
        // The list now names only this file, so the database consists of a folder whose CSV is
        // absent and a folder that reuses Ejemplo.csv.
        Files.write(Paths.get("BdD/listaBdD.txt"), "BdD/Falta.xml\n".getBytes("UTF-8"));
        Ayudante.lanzar(() -> a[0] = new AplicacionCalenerBD());
        // The error ends with the missing file's name, and loading carries on with the next
        // folder.
        assertTrue(Ayudante.cerrarMensaje().endsWith("NoExiste.csv"));
        Ayudante.enEdt(() -> { });
        assertNotNull(a[0].getProyecto(2).getEntidad("ENF-A 120"));
    }

    @Test
    public void eliminarBdDQuitaTodasLasBasesDeDatos() throws Exception {
        // Listing the same XML twice loads two databases, giving four projects in all.
        Files.write(Paths.get("BdD/listaBdD.txt"), "BdD/Ejemplo.xml\nBdD/Ejemplo.xml\n".getBytes("UTF-8"));
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        assertEquals(4, a.getNumProyectos());
        Ayudante.enEdt(() -> a.getAccion(AplicacionCalenerBD.ACC_ELIMINAR_BDD).ejecutar());
        // Removal leaves the two projects that are not databases, with the CALENER project still
        // at index 1.
        assertEquals(2, a.getNumProyectos());
        assertEquals("Proyecto CALENER", a.getProyecto(1).toString());
        assertTrue(a.getArbolBdD().getListaHijos(a).isEmpty());
    }

    @Test
    public void acercaDeYAyuda() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        Ayudante.lanzar(() -> a.getAccion(AplicacionCalenerBD.ACC_MOSTRAR_ACERCADE).ejecutar());
        // The about dialog is found as the window that holds the first label Ayudante finds.
        DialogoAcercaDe acercaDe = (DialogoAcercaDe) javax.swing.SwingUtilities.getWindowAncestor(Ayudante.esperar(javax.swing.JLabel.class));
        StringBuilder textos = new StringBuilder();
        for (java.awt.Component c : acercaDe.getContentPane().getComponents()) {
            if (c instanceof javax.swing.JLabel) textos.append(((javax.swing.JLabel) c).getText());
        }
        // Only the content pane's direct labels are read, and one of them must show version 2.11.
        assertTrue(textos.toString().contains("2.11"));
        Ayudante.pulsar(acercaDe, "Cerrar");
        assertFalse(acercaDe.isShowing());
        // Sin navegador en el escritorio, la ayuda muestra su dirección
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Ayudante.lanzar(() -> a.getAccion(AplicacionCalenerBD.ACC_MOSTRAR_AYUDA).ejecutar());
            assertTrue(Ayudante.cerrarMensaje().contains("http://www.ayuda.example"));
        }
    }
}
