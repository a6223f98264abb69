// Sustituto de la biblioteca jEner: utilidades de imágenes, mensajes, formato de números,
// navegador y descarga por HTTP.
package jEner.gui;

import jEner.nucleo.JeAplicacion;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class JeUtil {

    /** Imagen del classpath, o null si no existe. */
    public static ImageIcon cargarImagen(String recurso) {
        URL url = JeUtil.class.getResource(recurso);
        return url == null ? null : new ImageIcon(url);
    }

    public static void mostrarMensajeError(JeAplicacion aplicacion, String mensaje) {
        JOptionPane.showMessageDialog(aplicacion.getFrame(), mensaje, aplicacion.getFrame().getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    public static void mostrarMensajeInfo(JeAplicacion aplicacion, String mensaje) {
        JOptionPane.showMessageDialog(aplicacion.getFrame(), mensaje, aplicacion.getFrame().getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Pregunta sí o no (0 sí, 1 no); tipo es el tipo de mensaje de JOptionPane. */
    public static int mostrarMensajeConf(JeAplicacion aplicacion, String mensaje, int tipo) {
        return JOptionPane.showConfirmDialog(aplicacion.getFrame(), mensaje, aplicacion.getFrame().getTitle(), JOptionPane.YES_NO_OPTION, tipo);
    }

    /** Abre la dirección en el navegador del escritorio; si no lo hay, la muestra. */
    public static void mostrarUrl(JeAplicacion aplicacion, URI uri) {
        try {
            Desktop.getDesktop().browse(uri);
        } catch (Exception ex) {
            mostrarMensajeError(aplicacion, "No se puede abrir el navegador: " + uri);
        }
    }

    public static String formatear(double valor, String patron, char separador) {
        DecimalFormatSymbols simbolos = DecimalFormatSymbols.getInstance(Locale.ROOT);
        simbolos.setDecimalSeparator(separador);
        return new DecimalFormat(patron, simbolos).format(valor);
    }

    /** GET de la dirección al archivo, creando sus carpetas; una respuesta distinta de 200 lanza IOException. */
    public static void descargarArchivo(String url, String ruta) throws IOException {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        conexion.setConnectTimeout(10000);
        conexion.setReadTimeout(30000);
        if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + ": " + conexion.getResponseCode());
        }
        File archivo = new File(ruta).getAbsoluteFile();
        archivo.getParentFile().mkdirs();
        try (InputStream entrada = conexion.getInputStream()) {
            Files.copy(entrada, archivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
