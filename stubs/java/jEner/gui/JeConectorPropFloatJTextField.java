// Sustituto de la biblioteca jEner: conecta una propiedad Float con un campo de texto.
package jEner.gui;

import jEner.propiedad.JePropiedadFloat;

import javax.swing.JTextField;

public class JeConectorPropFloatJTextField extends JeConectorTexto {

    public void conectar(JePropiedadFloat propiedad, JTextField campo) {
        conectarTexto(propiedad, campo);
    }
}
