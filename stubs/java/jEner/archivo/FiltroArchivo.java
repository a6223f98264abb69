// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// filtro del selector de archivos que muestra las carpetas y los archivos de una extensión.
package jEner.archivo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FiltroArchivo extends FileFilter {

    private final String extension;
    private final String descripcion;

    public FiltroArchivo(String extension, String descripcion) {
        this.extension = extension;
        this.descripcion = descripcion;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return descripcion;
    }
}
