// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// elemento de un archivo INP de DOE-2; guarda sus líneas tal como se leyeron, con sus finales.
// Usado tal cual para las líneas que no son comando ni comentario (en blanco, etc.).
package jEner.DOE22.archivo;

import java.util.ArrayList;

class JeElementoInp {

    final ArrayList<String> lineas = new ArrayList<>();

    /** Texto que se escribe en el archivo. */
    String texto() {
        return String.join("", lineas);
    }
}
