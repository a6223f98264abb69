/*
 * Tests editing across the two trees. It covers which of copiar, pegar, cambiarNombre and
 * moverPapelera each selection enables, and the pasting rules. It also covers copy and paste and a
 * real mouse drag from the database tree (project 2) into the project tree (project 1), and
 * editing a pasted unit in its panel. Rename, trash, undo and redo are tested last. Each test
 * starts a fresh application through Ayudante and changes the GUI on the EDT with enEdt. Actions
 * that open a modal dialog are started with lanzar, and their dialog is answered by searching the
 * open windows.
 */
package CALVAFEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import CALVAFEN.entidades.PanelEditorUEAutonomo;

import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadString;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/** Selección, copiar y pegar, arrastrar, editar en el panel, renombrar, papelera, deshacer y rehacer. */
public class EdicionTest {

    @After
    public void cerrar() throws Exception {
        Ayudante.cerrarTodo();
    }

    /** Estado de copiar, pegar, cambiarNombre y moverPapelera, en ese orden. */
    private static String acciones(AplicacionCalenerBD a) {
        String s = "";
        for (String n : new String[] {"copiar", "pegar", "cambiarNombre", "moverPapelera"}) {
            s += a.getAccion(n).isEnabled() ? "1" : "0";
        }
        return s;
    }

    /**
     * Selects on the EDT and returns the action state afterwards. The cast is needed because
     * seleccionarComponente belongs to JeArbol.
     */
    private static String seleccionar(AplicacionCalenerBD a, JTree arbol, JeComponente c) throws Exception {
        Ayudante.enEdt(() -> ((jEner.gui.JeArbol) arbol).seleccionarComponente(c));
        return acciones(a);
    }

    @Test
    public void laSeleccionHabilitaLasAccionesYMuestraElEditor() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeProyecto bdd = a.getProyecto(2);
        JeProyecto calener = a.getProyecto(1);
        assertEquals("0000", acciones(a));
        // A unit in the database tree can only be copied.
        assertEquals("1000", seleccionar(a, a.getArbolBdD(), bdd.getEntidad("MINI-A 8")));
        // The editor lives in the right half of the split pane. It is a PanelVisor while a
        // database unit is selected.
        AreaScroll area = (AreaScroll) Ayudante.buscar(a.getFrame(), javax.swing.JSplitPane.class).getRightComponent();
        assertTrue(area.getViewport().getView() instanceof PanelVisor);
        Ayudante.enEdt(() -> a.getAccion("copiar").ejecutar());
        // A group node and the database root enable nothing.
        assertEquals("0000", seleccionar(a, a.getArbolBdD(), bdd.getEntidad("Enfriadoras")));
        assertEquals("0000", seleccionar(a, a.getArbolBdD(), bdd));
        // With MINI-A 8 copied, selecting the project root enables pegar and cambiarNombre. It
        // also clears the upper tree's selection and the editor view.
        assertEquals("0110", seleccionar(a, a.getArbolCalener(), calener));
        assertNull(a.getArbolBdD().getSelectionPath());
        assertNull(area.getViewport().getView());
        JeEntidad mini = Ayudante.copiarPegar(a, "MINI-A 8", calener);
        // pegar stays off on the pasted MINI-A 8 while MINI-A 8 is copied. It turns on once FC-A
        // 3, which may hang from a MINI-A 8, is copied.
        assertEquals("0011", seleccionar(a, a.getArbolCalener(), mini));
        seleccionar(a, a.getArbolBdD(), bdd.getEntidad("FC-A 3"));
        Ayudante.enEdt(() -> a.getAccion("copiar").ejecutar());
        assertEquals("0111", seleccionar(a, a.getArbolCalener(), mini));
    }

    @Test
    public void reglasDeSePuedePegar() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeProyecto bdd = a.getProyecto(2);
        JeComponente calener = a.getProyecto(1);
        String[][] si = {{"VRV-A 22", null}, {"VRV-W 28", null}, {"VRV-G 45", null}, {"ENF-A 120", null},
            {"MINI-A 8", null}, {"AUT-A 10", null}, {"UE-A 7.1", null}, {"UI-VRV 5.6", "VRV-G 45"},
            {"ZONA-AZ 300", "AUT-AZ 12"}, {"UI-A pared", "UE-A 7.1"}, {"ZONA-AZ 300", "UI-A conductos"},
            {"FC-A 3", "MINI-A 8"}, {"RAD-B 2", "MINI-A 8"}};
        String[][] no = {{"FC-A 3", null}, {"UI-A pared", null}, {"ZONA-AZ 300", null}, {"FC-A 3", "VRV-A 22"},
            {"ZONA-AZ 300", "AUT-A 10"}, {"FC-A 3", "AUT-AZ 12"}, {"ZONA-AZ 300", "UI-A pared"},
            {"ENF-A 120", "MINI-A 8"}, {"UI-VRV 5.6", "ENF-A 120"}, {"MINI-A 8", "FC-A 3"}};
        for (String[] par : si) {
            assertTrue(par[0] + " -> " + par[1], a.sePuedePegar(bdd.getEntidad(par[0]), par[1] == null ? calener : bdd.getEntidad(par[1])));
        }
        for (String[] par : no) {
            assertFalse(par[0] + " -> " + par[1], a.sePuedePegar(bdd.getEntidad(par[0]), par[1] == null ? calener : bdd.getEntidad(par[1])));
        }
        // Unidades autónomas: conectar distinto de TODOS en ambas debe coincidir
        JeEntidad ue = bdd.getEntidad("UE-A 7.1");
        JeEntidad ui = bdd.getEntidad("UI-A pared");
        ((JePropiedadString) ui.getPropiedad("conectar")).setValor("MARCA_B");
        assertFalse(a.sePuedePegar(ui, ue));
        ((JePropiedadString) ue.getPropiedad("conectar")).setValor("TODOS");
        assertTrue(a.sePuedePegar(ui, ue));
    }

    @Test
    public void copiarYPegarEnElProyecto() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeProyecto calener = a.getProyecto(1);
        JeEntidad mini = Ayudante.copiarPegar(a, "MINI-A 8", calener);
        JeEntidad fancoil = Ayudante.copiarPegar(a, "FC-A 3", mini);
        assertSame(calener, mini.getProyecto());
        assertEquals(List.of(mini), a.getArbolCalener().getListaHijos(calener));
        assertEquals(List.of(fancoil), a.getArbolCalener().getListaHijos(mini));
        assertEquals("MINI-A 8", fancoil.getPropiedad("padreArbol").toString());
        assertEquals("3.00", fancoil.getPropiedad("capRefTot").toString());
        assertEquals(2, calener.getNumEntidades());
    }

    @Test
    public void arrastrarUnaUnidadAlArbolInferior() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeEntidad mini = a.getProyecto(2).getEntidad("MINI-A 8");
        Point[] puntos = new Point[2];
        Ayudante.enEdt(() -> {
            a.getArbolBdD().seleccionarComponente(mini);
            a.getFrame().toFront();
            puntos[0] = centro(a.getArbolBdD(), a.getArbolBdD().getSelectionPath());
            puntos[1] = centro(a.getArbolCalener(), a.getArbolCalener().getPathForRow(0));
        });
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(puntos[0].x, puntos[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Twenty intermediate moves give the drag gesture motion events to recognize, instead of a
        // single jump.
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(puntos[0].x + (puntos[1].x - puntos[0].x) * i / 20, puntos[0].y + (puntos[1].y - puntos[0].y) * i / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The drop is handled asynchronously, so this polls up to 100 × 50 ms = 5 s for the first
        // entity to appear.
        for (int i = 0; i < 100 && a.getProyecto(1).getNumEntidades() == 0; i++) Thread.sleep(50);
        Ayudante.enEdt(() -> { });
        assertEquals("MINI-A 8", a.getArbolCalener().getListaHijos(a.getProyecto(1)).get(0).toString());
    }

    /**
     * Screen point at the centre of the path's row: the tree's screen position plus the centre of
     * the row bounds.
     */
    private static Point centro(JTree arbol, TreePath ruta) {
        Rectangle r = arbol.getPathBounds(ruta);
        Point p = arbol.getLocationOnScreen();
        return new Point(p.x + r.x + r.width / 2, p.y + r.y + r.height / 2);
    }

    @Test
    public void editarUnaUnidadEnSuPanel() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeEntidad ue = Ayudante.copiarPegar(a, "UE-A 7.1", a.getProyecto(1));
        Ayudante.enEdt(() -> a.getArbolCalener().seleccionarComponente(ue));
        PanelEditorUEAutonomo panel = Ayudante.buscar(a.getFrame(), PanelEditorUEAutonomo.class);
        assertNotNull(panel);
        JTextField capRef = Ayudante.campo(panel, "7.1");
        Ayudante.enEdt(() -> { capRef.setText("8.8"); capRef.postActionEvent(); });
        assertEquals("8.8", ue.getPropiedad("capRef").toString());
        JTextField eer = Ayudante.campo(panel, "4.00");
        assertFalse(eer.isEditable());
        JTextField capCal = Ayudante.campo(panel, "8.0");
        JComboBox<?> tipo = Ayudante.buscar(panel, JComboBox.class);
        // Choosing "Sólo frío" sets capCal to 0.0 and makes its field read-only.
        Ayudante.enEdt(() -> tipo.setSelectedItem("Sólo frío"));
        assertEquals("0.0", ue.getPropiedad("capCal").toString());
        assertFalse(capCal.isEditable());
        // Once editable is false, both the text fields and the combo box are disabled.
        Ayudante.enEdt(() -> ((JePropiedadBoolean) ue.getPropiedad("editable")).setValor(false));
        assertFalse(capRef.isEditable());
        assertFalse(tipo.isEnabled());
        // Deshacer devuelve los valores que escribió el usuario
        Ayudante.enEdt(() -> a.getAccion("deshacer").ejecutar());
        assertEquals("Bomba de calor", ue.getPropiedad("tipo").toString());
        JTextField nombre = Ayudante.campo(panel, "UE-A 7.1");
        // Renaming through the panel's name field renames the node in the project tree.
        Ayudante.enEdt(() -> { nombre.setText("UE nueva"); nombre.postActionEvent(); });
        assertEquals("UE nueva", a.getArbolCalener().getListaHijos(a.getProyecto(1)).get(0).toString());
    }

    @Test
    public void renombrarPapeleraDeshacerYRehacer() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        JeProyecto calener = a.getProyecto(1);
        JeEntidad mini = Ayudante.copiarPegar(a, "MINI-A 8", calener);
        JeEntidad fancoil = Ayudante.copiarPegar(a, "FC-A 3", mini);
        Ayudante.enEdt(() -> a.getArbolCalener().seleccionarComponente(mini));
        // cambiarNombre opens a modal input dialog. setInputValue followed by setValue answers it
        // the way typing and pressing OK would.
        Ayudante.lanzar(() -> a.getAccion("cambiarNombre").ejecutar());
        JOptionPane pregunta = Ayudante.esperar(JOptionPane.class);
        Ayudante.enEdt(() -> { pregunta.setInputValue("Mini 1"); pregunta.setValue(JOptionPane.OK_OPTION); });
        Ayudante.enEdt(() -> { });
        assertEquals("Mini 1", mini.toString());
        assertTrue(a.getAccion("deshacer").isEnabled());
        Ayudante.enEdt(() -> a.getAccion("deshacer").ejecutar());
        assertEquals("MINI-A 8", mini.toString());
        assertTrue(a.getAccion("rehacer").isEnabled());
        Ayudante.enEdt(() -> a.getAccion("rehacer").ejecutar());
        assertEquals("Mini 1", mini.toString());
        // Undoing the rename restores the name MINI-A 8, so the getEntidad lookups below test the
        // trash rather than the name.
        Ayudante.enEdt(() -> a.getAccion("deshacer").ejecutar());
        // Papelera: la unidad sale del proyecto y del árbol con la rama que cuelga de ella;
        // deshacer vuelve a colgar cada una de su padre
        Ayudante.enEdt(() -> {
            a.getArbolCalener().seleccionarComponente(mini);
            a.getAccion("moverPapelera").ejecutar();
        });
        assertNull(calener.getEntidad("MINI-A 8"));
        assertNull(calener.getEntidad("FC-A 3"));
        // The trashed units go to project 0.
        assertSame(fancoil, a.getProyecto(0).getEntidad("FC-A 3"));
        assertTrue(a.getArbolCalener().getListaHijos(calener).isEmpty());
        // After the trash nothing is selected, so all four actions are off.
        assertEquals("0000", acciones(a));
        Ayudante.enEdt(() -> a.getAccion("deshacer").ejecutar());
        assertSame(fancoil, calener.getEntidad("FC-A 3"));
        assertEquals(List.of(mini), a.getArbolCalener().getListaHijos(calener));
        assertEquals(List.of(fancoil), a.getArbolCalener().getListaHijos(mini));
        Ayudante.enEdt(() -> a.getAccion("rehacer").ejecutar());
        // After redo, FC-A 3 is no longer in the tree and getListaHijos gives null for it. rehacer
        // then turns off because this was the only step left to redo.
        assertNull(a.getArbolCalener().getListaHijos(fancoil));
        assertNull(calener.getEntidad("FC-A 3"));
        assertFalse(a.getAccion("rehacer").isEnabled());
    }
}
