// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// base de los archivos (el archivo, su extensión) y copia de un archivo en otro.
package jEner.archivo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class JeArchivo {

    protected final File archivo;

    public JeArchivo(File archivo) {
        this.archivo = archivo;
    }

    public File getFile() {
        return archivo;
    }

    /** Texto tras el último '.' del nombre del archivo. */
    public String getExtension() {
        String nombre = archivo.getName();
        return nombre.substring(nombre.lastIndexOf('.') + 1);
    }

    /** Copia origen en destino, sustituyéndolo si existe. */
    public static void copiar(File origen, File destino) throws IOException {
        Files.copy(origen.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
