// Sustituto de la biblioteca jEner: propiedad entera.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

public class JePropiedadInt extends JePropiedad {

    public JePropiedadInt(String nombre, JeComponente componente, int valor) {
        super(nombre, componente, valor);
    }

    public int getValor() {
        return (Integer) valor;
    }

    public void setValor(int valor) {
        setValorObjeto(valor);
    }

    @Override
    protected Object interpretar(String texto) {
        return Integer.parseInt(texto.trim());
    }
}
