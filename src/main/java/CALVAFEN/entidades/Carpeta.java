package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.xml.JeXmlObjeto;

/**
 * Carpeta del árbol de la base de datos: solo agrupa entidades. No se carga, no se edita, no se
 * copia ni se exporta.
 */
public class Carpeta extends EntidadCalenerBD {

    public Carpeta(ProyectoCalenerBD p) {
        super(p);
    }

    public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) {
    }

    public void cargarEditor(AreaScroll editor) {
        // Selecting a folder clears the editor instead of leaving the previous entity's panel on
        // screen.
        editor.vaciar();
    }

    /**
     * A folder writes nothing, but the tree walk still visits its children.
     */
    public void escribirInp(JeArchivoInp archivoInp) {
    }

    public void escribirXmlVyp(JeXmlObjeto edificio) {
    }
}
