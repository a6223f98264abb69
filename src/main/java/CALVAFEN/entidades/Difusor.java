/*
 * Holds an air-terminal entity whose type comes from a fixed list, along with a nominal flow, a
 * space name, an image path and an editable flag. The constructor builds the properties and the
 * copy/paste/trash/rename menu, and cargarPropiedadesArchivoCsv fills them from a CSV row.
 * propiedadCambiada keeps the editability of the type and the flow in step with the flag. The
 * editor panel is built on first use and reused afterwards. crearCopia duplicates the entity
 * through the project, while the INP and XML writers only report an error message and write
 * nothing.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedad;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import javax.swing.ImageIcon;

public class Difusor extends EntidadCalenerBD {

    // Constantes
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/Difusor.png");
    // Atributos
    private JePropiedadString clase;
    private JePropiedadList tipo;
    /**
     * The options are selected by position. The initial value 0 given below picks "Difusor
     * tangencial".
     */
    private static final String[] TIPO = {"Difusor tangencial",
      "Difusor lineal",
      "Difusor rotacional",
      "Tobera",
      "Rejilla",
      "Rejilla motorizada",
      "Otro"
    };
    private JePropiedadBoolean editable;
    private JePropiedadFloat caudalNominal;
    private JePropiedadString espacio;
    private JePropiedadString imagen;
    // Referencias
    private PanelEditorDifusor panel = null;

    // Constructor
    public Difusor(final ProyectoCalenerBD proyecto) {
        super(proyecto);
        setIcono(ICONO_16);
        addArchivoRecursos("CALVAFEN/entidades/Boca");
        
        //Crear propiedades de esta entidad
        addPropiedad(clase =  new JePropiedadString("clase", this, "Difusor"));
        try {
            // If the list property cannot be built, an error naming this entity is shown and
            // construction continues.
            addPropiedad(tipo =  new JePropiedadList("tipo", this, 0, TIPO));
        } catch (Exception ex) {
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCreando") + toString());
        }
        addPropiedad(editable =  new JePropiedadBoolean("editable", this, true));
        addPropiedad(caudalNominal =  new JePropiedadFloat("caudalNominal", this, 0.f));
        addPropiedad(espacio =  new JePropiedadString("espacio", this, "Nombre del espacio en CALENER"));
        addPropiedad(imagen =  new JePropiedadString("imagen", this, "imagen"));
        caudalNominal.setFormato("0");
        //Crear menu de esta entidad
        addMenuAccion(getAplicacion().getRecurso("copiar"), null, null,
          getAplicacion().getAccion("copiar"), -1);
        addMenuAccion(getAplicacion().getRecurso("pegar"), null, null,
          getAplicacion().getAccion("pegar"), -1);
        addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null,
          getAplicacion().getAccion("moverPapelera"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null,
          getAplicacion().getAccion("cambiarNombre"), -1);
    }

    // Métodos heredados
    public void cargarPropiedadesArchivoCsv(final JeArchivoCsv archivo, final int pos) throws Exception {
        try {
            setNombre(archivo.getCampo(pos, 0));
            clase.setValor(archivo.getCampo(pos, 1));
            // The comparison is case-sensitive: only "TRUE" or "FALSE" changes the flag, and any
            // other text leaves it at its current value (true by default).
            String edit = archivo.getCampo(pos, 2);
            if (edit.equals("TRUE")) {
                editable.setValor(true);
            } else if (edit.equals("FALSE")) {
                editable.setValor(false);
            }
            // The type is matched by its option text, not by index.
            tipo.setValorOpcion(archivo.getCampo(pos, 3));
            caudalNominal.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
            espacio.setValor(archivo.getCampo(pos, 5));
            imagen.setValor(archivo.getCampo(pos, 6));
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void propiedadCambiada(final JePropiedad propiedad) {
        super.propiedadCambiada(propiedad);
        // Only a change to the editable flag locks or unlocks the type and the flow. All other
        // properties are left as they are.
        if (propiedad.equals(editable)) {
            if (editable.getValor()) {
                tipo.setEditable(true);
                caudalNominal.setEditable(true);
            } else {
                tipo.setEditable(false);
                caudalNominal.setEditable(false);
            }
        }
    }

    public void cargarEditor(final AreaScroll editor) {
        // One panel per entity is created lazily and reused. The image is set again on every call
        // so that a changed imagen value shows up.
        if (panel == null) {
            panel = new PanelEditorDifusor(this);
            panel.setImagen(imagen.getValor());
            editor.addPanel(panel);
        } else {
            panel.setImagen(imagen.getValor());
            editor.addPanel(panel);
        }
    }

    public JeComponente crearCopia(final JeProyecto proy) {
        // Relies on the project returning the newly created entity from getUltimaEntidad, and the
        // cast assumes it is a Difusor.
        proy.crearEntidad("Difusor");
        Difusor copia = (Difusor) proy.getUltimaEntidad();
        copia.setNombre(toString());
        try {
            copia.clase.setValor(clase.getValor());
            copia.tipo.setValor(tipo.getValor());
            copia.editable.setValor(editable.getValor());
            copia.caudalNominal.setValor(caudalNominal.getValor());
            copia.espacio.setValor(espacio.getValor());
            copia.imagen.setValor(imagen.getValor());            
            // conectar is inherited, so it is copied along with this class's own properties.
            copia.conectar.setValor(conectar.getValor());
        } catch (Exception ex) {
            // If copying fails, only a message is shown. The copy is still returned, with whatever
            // properties were set before the failure.
            JeUtil.mostrarMensajeError(getAplicacion(),
              getAplicacion().getRecurso("msgErrorCopiando") + toString());
        }
        return copia;
    }

    /**
     * This entity has no INP form, so the call only reports an error naming it.
     */
    public void escribirInp(final JeArchivoInp archivoInp) {
        JeUtil.mostrarMensajeError(getAplicacion(),
          getAplicacion().getRecurso("msgErrorNoEnCalenerGt") + toString());
    }

    /**
     * Like the INP writer, this adds nothing to the building XML and only shows an error message.
     */
    public void escribirXmlVyp(final JeXmlObjeto edificio) {
        // No se escribe
        JeUtil.mostrarMensajeError(getAplicacion(),
                getAplicacion().getRecurso("msgErrorNoEnCalenerVyp") + toString());        
    }
}
