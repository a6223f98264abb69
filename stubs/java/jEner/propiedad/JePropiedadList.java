// Sustituto de la biblioteca jEner: propiedad que elige una opción de una lista; el valor es el
// índice y el texto es el de la opción.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

import java.util.Arrays;

public class JePropiedadList extends JePropiedad {

    private final String[] opciones;

    public JePropiedadList(String nombre, JeComponente componente, int indice, String[] opciones) {
        super(nombre, componente, indice);
        this.opciones = opciones;
    }

    public int getValor() {
        return (Integer) valor;
    }

    public void setValor(int indice) {
        setValorObjeto(indice);
    }

    /** Elige la opción por su texto; un texto que no está en la lista lanza una excepción. */
    public void setValorOpcion(String opcion) {
        setValorTexto(opcion);
    }

    public String[] getOpciones() {
        return opciones;
    }

    @Override
    protected Object interpretar(String texto) {
        int indice = Arrays.asList(opciones).indexOf(texto);
        if (indice < 0) throw new IllegalArgumentException(getNombre() + ": " + texto);
        return indice;
    }

    @Override
    public String toString() {
        return opciones[getValor()];
    }
}
