// Sustituto de la biblioteca jEner: propiedad lógica.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

public class JePropiedadBoolean extends JePropiedad {

    public JePropiedadBoolean(String nombre, JeComponente componente, boolean valor) {
        super(nombre, componente, valor);
    }

    public boolean getValor() {
        return (Boolean) valor;
    }

    public void setValor(boolean valor) {
        setValorObjeto(valor);
    }

    @Override
    protected Object interpretar(String texto) {
        return Boolean.parseBoolean(texto.trim());
    }
}
