/*
 * Holds the databases offered by the update server as entities and a cancel flag set by the
 * selection dialog. For each "BaseDeDatos" type it is asked to create, it adds a new BaseDeDatos.
 */
package CALVAFEN;

import jEner.nucleo.JeProyecto;

/**
 * Lista de bases de datos del servidor de actualizaciones (leída de BdD/ActualizadorBdD.xml).
 */
public class ActualizadorBD extends JeProyecto {

    private boolean actualizacionCancelada = false;

    public ActualizadorBD(AplicacionCalenerBD aplicacion) {
        super(aplicacion);
    }

    @Override
    public void crearEntidad(String tipo) {
        // Any other type name is ignored, so no entity is added for it.
        if(tipo.equals("BaseDeDatos")) {
            addEntidad(new BaseDeDatos(this));
        }
    }

    public boolean getActualizacionCancelada() {
        return actualizacionCancelada;
    }

    public void setActualizacionCancelada(boolean actualizacionCancelada) {
        this.actualizacionCancelada = actualizacionCancelada;
    }
}
