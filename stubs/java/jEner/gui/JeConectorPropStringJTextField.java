// Sustituto de la biblioteca jEner: conecta una propiedad String con un campo de texto.
package jEner.gui;

import jEner.propiedad.JePropiedadString;

import javax.swing.JTextField;

public class JeConectorPropStringJTextField extends JeConectorTexto {

    public void conectar(JePropiedadString propiedad, JTextField campo) {
        conectarTexto(propiedad, campo);
    }
}
