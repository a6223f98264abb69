/*
 * Sustituto del servidor de actualizaciones del programa (http://actualizaciones.example/...),
 * que no se puede tener. Sirve por HTTP los archivos de una carpeta según la ruta de la petición;
 * las propiedades de proxy de la JVM (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N) dirigen a
 * él las descargas de TareaActualizarBdD y TareaActualizarPgm sin cambiar el programa.
 */
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServidorArchivos {

    /** Argumentos: puerto y carpeta servida. */
    public static void main(String[] args) throws IOException {
        HttpServer servidor = arrancar(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Sirviendo " + args[1] + " en el puerto " + servidor.getAddress().getPort());
    }

    /**
     * Arranca el servidor en 127.0.0.1 (puerto 0: uno libre). GET de una ruta: el archivo de esa
     * ruta dentro de la carpeta; 404 si no existe o queda fuera de ella.
     */
    public static HttpServer arrancar(int puerto, File carpeta) throws IOException {
        Path raiz = carpeta.getCanonicalFile().toPath();
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        servidor.createContext("/", intercambio -> {
            try (intercambio) {
                File archivo = new File(raiz.toFile(), intercambio.getRequestURI().getPath()).getCanonicalFile();
                if (!intercambio.getRequestMethod().equals("GET")) {
                    intercambio.sendResponseHeaders(405, -1);
                } else if (!archivo.toPath().startsWith(raiz) || !archivo.isFile()) {
                    intercambio.sendResponseHeaders(404, -1);
                } else {
                    byte[] datos = Files.readAllBytes(archivo.toPath());
                    intercambio.sendResponseHeaders(200, datos.length);
                    intercambio.getResponseBody().write(datos);
                }
            }
        });
        servidor.start();
        return servidor;
    }
}
