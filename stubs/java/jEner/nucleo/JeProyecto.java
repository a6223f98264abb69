// Sustituto de la biblioteca jEner: proyecto, que guarda sus entidades en orden de creación.
package jEner.nucleo;

import java.util.ArrayList;
import java.util.List;

public class JeProyecto extends JeComponente {

    private final JeAplicacion aplicacion;
    private final List<JeEntidad> entidades = new ArrayList<>();
    private boolean comprobarGuardado = true;

    public JeProyecto(JeAplicacion aplicacion) {
        this.aplicacion = aplicacion;
    }

    @Override
    public JeAplicacion getAplicacion() {
        return aplicacion;
    }

    /** Cada tipo de proyecto crea sus tipos de entidad y los añade con addEntidad. */
    public void crearEntidad(String tipo) {
    }

    public void addEntidad(JeEntidad entidad) {
        entidades.add(entidad);
    }

    public void removeEntidad(JeEntidad entidad) {
        entidades.remove(entidad);
    }

    public JeEntidad getEntidad(int i) {
        return entidades.get(i);
    }

    /** Primera entidad con ese nombre, o null. */
    public JeEntidad getEntidad(String nombre) {
        for (JeEntidad e : entidades) {
            if (e.toString().equals(nombre)) return e;
        }
        return null;
    }

    public int getNumEntidades() {
        return entidades.size();
    }

    public JeEntidad getUltimaEntidad() {
        return entidades.isEmpty() ? null : entidades.get(entidades.size() - 1);
    }

    /** Sale de la lista de proyectos de la aplicación y de sus árboles. */
    public void eliminar() {
        aplicacion.removeProyecto(this);
    }

    public void setComprobarGuardado(boolean comprobarGuardado) {
        this.comprobarGuardado = comprobarGuardado;
    }
}
