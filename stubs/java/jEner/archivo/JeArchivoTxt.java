// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// archivo de texto UTF-8 tratado como una lista de líneas.
package jEner.archivo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class JeArchivoTxt extends JeArchivo {

    private List<String> lineas = new ArrayList<>();

    public JeArchivoTxt(File archivo) {
        super(archivo);
    }

    public void cargarTxt() throws IOException {
        lineas = new ArrayList<>(Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8));
    }

    public void salvarTxt() throws IOException {
        Files.write(archivo.toPath(), lineas, StandardCharsets.UTF_8);
    }

    public int getNumeroLineas() {
        return lineas.size();
    }

    public String getLinea(int i) {
        return lineas.get(i);
    }

    public void addLinea(String linea) {
        lineas.add(linea);
    }

    public void changeLinea(int i, String linea) {
        lineas.set(i, linea);
    }

    public void delTodasLineas() {
        lineas.clear();
    }

    /** Índice de la primera línea que contiene el texto; -1 si ninguna. */
    public int findLineaContiene(String texto) {
        for (int i = 0; i < lineas.size(); i++)
            if (lineas.get(i).contains(texto)) return i;
        return -1;
    }
}
