/*
 * Drives the database and program update actions of AplicacionCalenerBD against a local HTTP file
 * server. Before each test, the example update tree is copied to a temporary folder, served on a
 * free port and set as the JVM's HTTP proxy, so the program's HTTP requests reach that server. The
 * tests answer the dialogs through Ayudante and join the background update threads before checking
 * any files. After each test, cerrar puts back the applications, the server, the proxy settings,
 * the database files and the downloaded update files.
 */
package CALVAFEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import jEner.propiedad.JePropiedadFloat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import servidor.ServidorArchivos;

/** Actualización de las bases de datos y del programa contra el servidor sustituto. */
public class ActualizarTest {

    /**
     * This path is relative to the working directory, where the application under test rewrites
     * the list.
     */
    private static final Path LISTA = Paths.get("BdD/listaBdD.txt");
    private static final File LEEME = new File("actualizacion/LEEME-2.12.txt");

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private HttpServer servidor;

    /** Sirve una copia de ejemplos/actualizaciones y dirige a ella las descargas por el proxy. */
    @Before
    public void arrancar() throws Exception {
        Path origen = Paths.get("../../ejemplos/actualizaciones");
        try (Stream<Path> archivos = Files.walk(origen)) {
            // Files.walk yields the origin itself first; createDirectories succeeds for it even
            // though the root already exists. Every later entry is rebuilt under the root by its
            // relative path.
            for (Path p : (Iterable<Path>) archivos::iterator) {
                Path destino = carpeta.getRoot().toPath().resolve(origen.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(destino);
                else Files.copy(p, destino);
            }
        }
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        servidor = ServidorArchivos.arrancar(0, carpeta.getRoot());
        // http.proxyHost and http.proxyPort are standard JVM properties. While they are set, HTTP
        // URL connections go to the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
    }

    @After
    public void cerrar() throws Exception {
        Ayudante.cerrarTodo();
        // A test may already have stopped the server and set it to null.
        if (servidor != null) servidor.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Ayudante.restaurarBdD();
        Files.deleteIfExists(Paths.get("actualizarPgm.txt"));
        // The readme is deleted before its folder, because deleteIfExists only removes a directory
        // when it is empty.
        Files.deleteIfExists(LEEME.toPath());
        Files.deleteIfExists(Paths.get("actualizacion"));
    }

    @Test
    public void actualizarBdD() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        Ayudante.lanzar(() -> a.getAccion("actualizarBdD").ejecutar());
        JCheckBox instalar = Ayudante.esperar(JCheckBox.class);
        Window dialogo = SwingUtilities.getWindowAncestor(instalar);
        // The dialog lists the database with its installed and offered versions. textos joins
        // every label with "|", so this row reads "Ejemplo|1.0|2.0|".
        assertTrue(textos(dialogo).contains("Ejemplo|1.0|2.0|"));
        Ayudante.enEdt(() -> instalar.setSelected(true));
        Ayudante.pulsar(dialogo, "Aceptar");
        // Answers the first message with option 0 and checks that it asks for a restart.
        assertEquals(a.getRecurso("msgInfo_ArrancarDeNuevoBdDActualizada"), Ayudante.responder(0));
        // The install runs on a background thread, so the files are only checked once that thread
        // has ended.
        esperarTareas();
        assertEquals(Arrays.asList("BdD/Ejemplo.xml"), Files.readAllLines(LISTA));
        assertFalse(new File("BdD/Ejemplo_archivos.txt").exists());

        // El siguiente arranque carga la versión nueva
        AplicacionCalenerBD b = Ayudante.crearAplicacion();
        assertEquals(2.0f, ((JePropiedadFloat) b.getProyecto(2).getPropiedad("version")).getValor(), 0);
        assertNotNull(b.getProyecto(2).getEntidad("ENF-C 300"));
    }

    @Test
    public void actualizarBdDCanceladoOSinServidor() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        List<String> lista = Arrays.asList("BdD/Ejemplo.xml", "marca");
        // The extra line "marca" makes any rewrite of the list visible.
        Files.write(LISTA, lista);
        Ayudante.lanzar(() -> a.getAccion("actualizarBdD").ejecutar());
        JCheckBox instalar = Ayudante.esperar(JCheckBox.class);
        Ayudante.enEdt(() -> instalar.setSelected(true));
        Ayudante.pulsar(SwingUtilities.getWindowAncestor(instalar), "Cancelar");
        esperarTareas();
        // Cancelling leaves both the list, "marca" included, and the version 1.0 XML untouched.
        assertEquals(lista, Files.readAllLines(LISTA));
        assertTrue(Files.readString(Paths.get("BdD/Ejemplo.xml")).contains("version=\"1.0\""));

        servidor.stop(0);
        // Set to null so that cerrar does not stop the server a second time.
        servidor = null;
        Ayudante.lanzar(() -> a.getAccion("actualizarBdD").ejecutar());
        // With nothing listening on the proxy port, the action reports the connection error.
        assertEquals(a.getRecurso("msgError_conectandoInternet"), Ayudante.responder(0));
    }

    @Test
    public void actualizarPgm() throws Exception {
        AplicacionCalenerBD a = Ayudante.crearAplicacion();
        // The second line of the served file is compared with the running version, 2.11 as the
        // about test shows. An equal version gives the already-updated message, and 2.1 gives the
        // message that the installed program is newer.
        assertEquals(a.getRecurso("msgInfo_PgmYaActualizado"), pgm(a, "2.0\n2.11", 0));
        terminada();
        assertEquals(a.getRecurso("msgInfo_PgmMasReciente"), pgm(a, "2.0\n2.1", 0));
        terminada();
        // With the same 2.12 on the second line, a first line of 2.5 gives the not-updatable
        // message with the version appended, while 2.0 further down offers the update.
        assertEquals(a.getRecurso("msgInfo_PgmNoActualizable") + "2.12", pgm(a, "2.5\n2.12", 0));
        terminada();

        String nueva = "2.0\n2.12\nactualizacion/LEEME-2.12.txt";
        // Answer 1 declines the confirmation, so the file named on the third line is not
        // downloaded.
        assertEquals(a.getRecurso("msgConf_DeseaActulizarPgm"), pgm(a, nueva, 1));
        terminada();
        assertFalse(LEEME.exists());
        // Answer 0 accepts; the restart message follows and the readme appears.
        pgm(a, nueva, 0);
        assertEquals(a.getRecurso("msgInfo_ArrancarDeNuevo"), Ayudante.responder(0));
        terminada();
        assertTrue(LEEME.exists());
    }

    /** Sirve actualizarPgm.txt, lanza la actualización y contesta al primer mensaje. */
    private String pgm(AplicacionCalenerBD a, String contenido, int respuesta) throws Exception {
        // Writes into the served tree, so the action finds this text under
        // CALENER/calener-bd/ACT_PGM on the local server.
        Files.writeString(carpeta.getRoot().toPath().resolve("CALENER/calener-bd/ACT_PGM/actualizarPgm.txt"), contenido);
        Ayudante.lanzar(() -> a.getAccion("actualizarPgm").ejecutar());
        return Ayudante.responder(respuesta);
    }

    private static void terminada() throws Exception {
        esperarTareas();
        // Every run, whether accepted or not, must leave no actualizarPgm.txt in the working
        // directory.
        assertFalse(new File("actualizarPgm.txt").exists());
    }

    /** Espera a que acaben las tareas (cada una corre en un hilo con el nombre de su clase). */
    private static void esperarTareas() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each matching thread gets up to 15 seconds; join returns at once for a thread that
            // has already ended.
            if (t.getName().startsWith("TareaActualizar")) t.join(15000);
        }
    }

    /** Textos de las etiquetas del componente, separados por "|". */
    private static String textos(Component c) {
        // Walks the tree depth first. A JLabel adds its text and "|", other components add
        // nothing, and every container, labels included, then adds its children's texts in order.
        String t = c instanceof JLabel ? ((JLabel) c).getText() + "|" : "";
        if (c instanceof Container) {
            for (Component hijo : ((Container) c).getComponents()) t += textos(hijo);
        }
        return t;
    }
}
