// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// tabla de texto con campos separados por ','; se lee del archivo tal cual (cargarTxt) o
// comprimido con gzip (cargarBin).
package jEner.archivo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class JeArchivoCsv extends JeArchivo {

    private final String codificacion;
    private ArrayList<String[]> filas = new ArrayList<>();

    public JeArchivoCsv(File archivo, String codificacion) {
        super(archivo);
        this.codificacion = codificacion;
    }

    public void cargarTxt() throws IOException {
        leer(new FileInputStream(archivo));
    }

    public void cargarBin() throws IOException {
        leer(new GZIPInputStream(new FileInputStream(archivo)));
    }

    private void leer(InputStream entrada) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(entrada, codificacion))) {
            filas = new ArrayList<>();
            for (String l; (l = r.readLine()) != null; ) filas.add(l.split(",", -1));
        }
    }

    public int getNumeroLineas() {
        return filas.size();
    }

    public String getCampo(int fila, int col) {
        return filas.get(fila)[col];
    }

    /** Índices de las filas cuya columna col es igual al texto. */
    public ArrayList<Integer> findCampo(String texto, int col) {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < filas.size(); i++)
            if (col < filas.get(i).length && filas.get(i)[col].equals(texto)) indices.add(i);
        return indices;
    }
}
