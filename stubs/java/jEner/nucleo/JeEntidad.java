// Sustituto de la biblioteca jEner: entidad de un proyecto.
package jEner.nucleo;

public class JeEntidad extends JeComponente {

    private final JeProyecto proyecto;

    /** No se añade al proyecto: lo hace JeProyecto.crearEntidad. */
    public JeEntidad(JeProyecto proyecto) {
        this.proyecto = proyecto;
    }

    public JeProyecto getProyecto() {
        return proyecto;
    }

    @Override
    public JeAplicacion getAplicacion() {
        return proyecto.getAplicacion();
    }
}
