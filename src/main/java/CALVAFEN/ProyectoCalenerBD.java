package CALVAFEN;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedad;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.xml.JeXmlObjeto;

/**
 * Proyecto de CALENER-BD: una base de datos (esBdD cierto, árbol superior) o el proyecto CALENER
 * que construye el usuario (esBdD falso, árbol inferior).
 */
public class ProyectoCalenerBD extends JeProyecto {

    private JePropiedadBoolean esBdD;

    public ProyectoCalenerBD(AplicacionCalenerBD aplicacion) {
        super(aplicacion);
        // Cierto hasta que crearProyecto lo fija: al pasar a falso se crea el menú contextual
        addPropiedad(esBdD = new JePropiedadBoolean("esBdD", this, true));
        addPropiedad(new JePropiedadFloat("version", this, 0));
    }

    @Override
    public void propiedadCambiada(JePropiedad p) {
        super.propiedadCambiada(p);
        // This runs on every change to false, and each such change adds both menu entries again.
        if(p == esBdD && !esBdD.getValor()) {
            addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
            addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
        }
    }

    /**
     * Crea la entidad de la clase CALVAFEN.entidades.tipo y la añade al final del proyecto.
     */
    @Override
    public void crearEntidad(String tipo) {
        try {
            // tipo must be the simple name of a class in CALVAFEN.entidades with a public
            // constructor that takes ProyectoCalenerBD. For example, "Autonomo" creates an
            // Autonomo.
            addEntidad((JeEntidad)Class.forName("CALVAFEN.entidades." + tipo)
                    .getConstructor(ProyectoCalenerBD.class).newInstance(this));
        } catch (ReflectiveOperationException ex) {
            // An unknown type or a failing constructor becomes an IllegalArgumentException whose
            // message is the type.
            throw new IllegalArgumentException(tipo, ex);
        }
    }

    public void escribirInp(JeArchivoInp inp) throws Exception {
        escribir(this, e -> e.escribirInp(inp));
    }

    public void escribirXmlVyp(JeXmlObjeto edificio) throws Exception {
        escribir(this, e -> e.escribirXmlVyp(edificio));
    }

    private interface Escritor {
        void escribir(EntidadCalenerBD entidad) throws Exception;
    }

    /** Recorre el árbol CALENER en profundidad, cada padre antes que sus hijos. */
    private void escribir(JeComponente padre, Escritor escritor) throws Exception {
        // The walk uses the application's CALENER tree, not this project's entity list, and keeps
        // the tree's order.
        for(JeComponente c : ((AplicacionCalenerBD)getAplicacion()).getArbolCalener().getListaHijos(padre)) {
            // Every node in the tree must be an EntidadCalenerBD, or the cast throws.
            escritor.escribir((EntidadCalenerBD)c);
            // The first exception stops the walk. Entities written before it stay in the output.
            escribir(c, escritor);
        }
    }
}
