// Sustituto de la biblioteca jEner: propiedad de texto.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

public class JePropiedadString extends JePropiedad {

    public JePropiedadString(String nombre, JeComponente componente, String valor) {
        super(nombre, componente, valor);
    }

    public String getValor() {
        return (String) valor;
    }

    public void setValor(String valor) {
        setValorObjeto(valor);
    }

    @Override
    protected Object interpretar(String texto) {
        return texto;
    }
}
