// Sustituto de la biblioteca jEner: acción de menú o botón; avisa a la aplicación al ejecutarse.
package jEner.nucleo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class JeAccion extends AbstractAction {

    private final String nombre;
    private final JeAplicacion oyente;

    public JeAccion(String nombre, JeAplicacion oyente, ImageIcon icono, KeyStroke atajo) {
        super(nombre, icono);
        this.nombre = nombre;
        this.oyente = oyente;
        putValue(ACCELERATOR_KEY, atajo);
    }

    public String getNombre() {
        return nombre;
    }

    public void ejecutar() {
        ejecutar(null);
    }

    public void ejecutar(Object[] argumentos) {
        oyente.accionEjecutada(this, argumentos);
    }

    /** Los elementos de menú y los botones de la acción siguen este estado. */
    public void setEjecutable(boolean ejecutable) {
        setEnabled(ejecutable);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ejecutar();
    }
}
