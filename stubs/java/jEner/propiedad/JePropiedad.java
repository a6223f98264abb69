// Sustituto de la biblioteca jEner: propiedad con nombre, componente dueño y valor. Tras cada
// cambio de valor llama a propiedadCambiada del dueño y avisa a los campos de edición conectados.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class JePropiedad {

    private final String nombre;
    private final JeComponente componente;
    protected Object valor;
    private boolean editable = true;
    private final PropertyChangeSupport oyentes = new PropertyChangeSupport(this);

    protected JePropiedad(String nombre, JeComponente componente, Object valor) {
        this.nombre = nombre;
        this.componente = componente;
        this.valor = valor;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        oyentes.firePropertyChange("editable", null, editable);
    }

    /** Campos conectados: se les avisa de "valor" y de "editable". */
    public void addOyente(PropertyChangeListener oyente) {
        oyentes.addPropertyChangeListener(oyente);
    }

    protected void setValorObjeto(Object nuevo) {
        valor = nuevo;
        componente.propiedadCambiada(this);
        oyentes.firePropertyChange("valor", null, nuevo);
    }

    /** Convierte un texto en un valor del tipo de la propiedad. */
    protected abstract Object interpretar(String texto);

    public void setValorTexto(String texto) {
        setValorObjeto(interpretar(texto));
    }

    /** Valor escrito por el usuario: se registra como edición que se puede deshacer. */
    public void setValorEditado(String texto) {
        Object viejo = valor;
        Object nuevo = interpretar(texto);
        if (nuevo.equals(viejo)) return;
        setValorObjeto(nuevo);
        componente.getAplicacion().addEdicion(() -> setValorObjeto(viejo), () -> setValorObjeto(nuevo));
    }

    @Override
    public String toString() {
        return String.valueOf(valor);
    }
}
