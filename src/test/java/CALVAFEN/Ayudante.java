package CALVAFEN;

import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Ayuda de las pruebas: construye la aplicación como main y contesta sus diálogos modales
 * buscándolos entre las ventanas abiertas, como lo haría el usuario.
 */
final class Ayudante {

    /**
     * Milliseconds esperar keeps polling for a dialog before it fails the test.
     */
    private static final long ESPERA = 15000;

    private Ayudante() {
    }

    /** La aplicación como la arranca main, con la ventana visible. */
    static AplicacionCalenerBD crearAplicacion() throws Exception {
        // One-element array so the lambda can hand the instance back; invokeAndWait has finished
        // writing it before the return reads it.
        AplicacionCalenerBD[] aplicacion = new AplicacionCalenerBD[1];
        enEdt(() -> {
            aplicacion[0] = new AplicacionCalenerBD();
            aplicacion[0].getFrame().setSize(1024, 640);
            aplicacion[0].arrancarInterfaz();
            aplicacion[0].getAccion("seleccionarComponente").ejecutar();
        });
        return aplicacion[0];
    }

    static void enEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread. It throws if called from the event thread
        // itself, and it hangs if r opens a modal dialog, so use lanzar for those.
        SwingUtilities.invokeAndWait(r);
    }

    /** Para lo que abre un diálogo modal: no espera a que termine. */
    static void lanzar(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Depth-first with c itself checked first; returns the first match in component order, or null
     * if there is none.
     */
    static <T extends Component> T buscar(Component c, Class<T> tipo) {
        if (tipo.isInstance(c)) return tipo.cast(c);
        if (c instanceof Container) {
            for (Component hijo : ((Container) c).getComponents()) {
                T t = buscar(hijo, tipo);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Espera a que haya un diálogo visible que contenga un componente del tipo dado, y da tiempo a
     * que quien lo mostró quede parado en él: un diálogo modal mostrado desde el hilo de una tarea
     * y cerrado al instante puede dejar ese hilo esperando para siempre.
     */
    static <T extends Component> T esperar(Class<T> tipo) throws Exception {
        long fin = System.currentTimeMillis() + ESPERA;
        while (System.currentTimeMillis() < fin) {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs count, so hidden or disposed dialogs and the main frame
                // are skipped.
                T t = w instanceof JDialog && w.isShowing() ? buscar(w, tipo) : null;
                if (t != null) {
                    Thread.sleep(300);
                    return t;
                }
            }
            // Polls every 50 ms until ESPERA runs out.
            Thread.sleep(50);
        }
        throw new AssertionError("No aparece ningún diálogo con " + tipo.getSimpleName());
    }

    /** Contesta al siguiente mensaje con el valor (0 sí/aceptar, 1 no) y devuelve su texto. */
    static String responder(Object valor) throws Exception {
        JOptionPane panel = esperar(JOptionPane.class);
        // Read the message before answering, while the pane still holds it.
        String texto = String.valueOf(panel.getMessage());
        // Setting the value closes the dialog that shows the pane, and the waiting show call
        // returns that value.
        enEdt(() -> panel.setValue(valor));
        return texto;
    }

    static String cerrarMensaje() throws Exception {
        return responder(JOptionPane.OK_OPTION);
    }

    /** Elige el archivo en el siguiente selector de archivos, o lo cancela con null. */
    static void elegirArchivo(File archivo) throws Exception {
        JFileChooser selector = esperar(JFileChooser.class);
        enEdt(() -> {
            if (archivo == null) {
                selector.cancelSelection();
            } else {
                selector.setSelectedFile(archivo);
                selector.approveSelection();
            }
        });
    }

    /** Elige la opción del siguiente DialogoListaOpciones (-1: lo cancela). */
    static void elegirOpcion(int opcion) throws Exception {
        // The dialog is found through its combo box, so the first showing dialog with a JComboBox
        // must be a DialogoListaOpciones or the cast fails.
        DialogoListaOpciones dialogo = (DialogoListaOpciones) SwingUtilities.getWindowAncestor(esperar(javax.swing.JComboBox.class));
        if (opcion >= 0) enEdt(() -> dialogo.getCombo().setSelectedIndex(opcion));
        // A negative option leaves the selection alone and cancels.
        pulsar(dialogo, opcion >= 0 ? "Aceptar" : "Cancelar");
    }

    static void pulsar(Container c, String texto) throws Exception {
        AbstractButton boton = buscarBoton(c, texto);
        if (boton == null) throw new AssertionError("No hay botón " + texto);
        enEdt(boton::doClick);
    }

    private static AbstractButton buscarBoton(Component c, String texto) {
        // Exact match on the button text; the first such button in depth-first order wins.
        if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof Container) {
            for (Component hijo : ((Container) c).getComponents()) {
                AbstractButton b = buscarBoton(hijo, texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void campos(Container c, List<JTextField> lista) {
        for (Component h : c.getComponents()) {
            if (h instanceof JTextField) lista.add((JTextField) h);
            else if (h instanceof Container) campos((Container) h, lista);
        }
    }

    /** El campo de texto del panel que muestra ese texto. */
    static JTextField campo(Container panel, String texto) {
        List<JTextField> lista = new ArrayList<>();
        campos(panel, lista);
        // Matches the text shown right now, so look a field up before changing it.
        for (JTextField t : lista) if (t.getText().equals(texto)) return t;
        throw new AssertionError("No hay campo con " + texto);
    }

    /** Copia la unidad de la base de datos y la pega sobre el destino, como en el menú Editar. */
    static JeEntidad copiarPegar(AplicacionCalenerBD aplicacion, String unidad, JeComponente destino) throws Exception {
        enEdt(() -> {
            // Project 2 backs the database tree and project 1 the lower tree. Both steps run in
            // one event-thread call, so the clipboard is filled before the paste.
            aplicacion.getArbolBdD().seleccionarComponente(aplicacion.getProyecto(2).getEntidad(unidad));
            aplicacion.getAccion("copiar").ejecutar();
            aplicacion.getArbolCalener().seleccionarComponente(destino);
            aplicacion.getAccion("pegar").ejecutar();
        });
        // Relies on the paste adding its copy as the last entity of project 1.
        return aplicacion.getProyecto(1).getUltimaEntidad();
    }

    /** Cierra todas las ventanas que haya dejado una prueba. */
    static void cerrarTodo() throws Exception {
        enEdt(() -> {
            // Disposes the main frame too, so the next test starts with no windows.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /** Vuelve a dejar BdD/ como la del repositorio (las pruebas trabajan en target/prueba). */
    static void restaurarBdD() throws Exception {
        // Relative to the working directory, with the repository copy two levels up. Only
        // top-level entries are copied; existing files are overwritten, and extra files in BdD/
        // stay.
        Path origen = Paths.get("../../BdD");
        try (Stream<Path> archivos = Files.list(origen)) {
            for (Path p : (Iterable<Path>) archivos::iterator) {
                Files.copy(p, Paths.get("BdD").resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
