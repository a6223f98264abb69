// Sustituto de la biblioteca jEner: propiedad real con formato de presentación; el texto lleva
// siempre '.' como separador decimal, sea cual sea la configuración regional.
package jEner.propiedad;

import jEner.nucleo.JeComponente;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class JePropiedadFloat extends JePropiedad {

    private String formato;

    public JePropiedadFloat(String nombre, JeComponente componente, float valor) {
        super(nombre, componente, valor);
    }

    public float getValor() {
        return (Float) valor;
    }

    public void setValor(float valor) {
        setValorObjeto(valor);
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    @Override
    protected Object interpretar(String texto) {
        return Float.parseFloat(texto.trim().replace(',', '.'));
    }

    @Override
    public String toString() {
        if (formato == null) return super.toString();
        return new DecimalFormat(formato, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(getValor());
    }
}
