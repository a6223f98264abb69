package CALVAFEN;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.nucleo.JeEntidad;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

/**
 * Entidad de CALENER-BD: se carga de una fila CSV, se muestra en el área de edición y se exporta a
 * CALENER-GT (INP) y CALENER-VYP (XML).
 */
public abstract class EntidadCalenerBD extends JeEntidad {

    /** Grupo de unidades con las que se puede conectar ("TODOS": cualquiera). */
    protected JePropiedadString conectar;

    public EntidadCalenerBD(ProyectoCalenerBD p) {
        super(p);
        addPropiedad(conectar = new JePropiedadString("conectar", this, "TODOS"));
        // Nombre del padre en el árbol, para volver a colgarla al restaurarla
        addPropiedad(new JePropiedadString("padreArbol", this, ""));
    }

    /**
     * pos is the CSV row. Each subclass reads its own column layout from that row.
     */
    public abstract void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception;

    public abstract void cargarEditor(AreaScroll editor);

    public abstract void escribirInp(JeArchivoInp archivoInp) throws Exception;

    public abstract void escribirXmlVyp(JeXmlObjeto edificio) throws Exception;

    public ProyectoCalenerBD getProyectoCalenerBD() {
        // The cast holds because the constructor only accepts a ProyectoCalenerBD.
        return (ProyectoCalenerBD)getProyecto();
    }

    public AplicacionCalenerBD getAplicacionCalenerBD() {
        return (AplicacionCalenerBD)getAplicacion();
    }
}
