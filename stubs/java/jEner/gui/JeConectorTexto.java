// Sustituto de la biblioteca jEner: base de los conectores entre una propiedad y un campo de
// texto. Muestra el valor, escribe lo que teclea el usuario (Intro o al salir del campo) como
// edición que se puede deshacer, y sigue los cambios del valor y de setEditable.
package jEner.gui;

import jEner.propiedad.JePropiedad;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

abstract class JeConectorTexto {

    void conectarTexto(JePropiedad propiedad, JTextField campo) {
        Runnable mostrar = () -> {
            campo.setText(propiedad.toString());
            campo.setEditable(propiedad.isEditable());
        };
        Runnable escribir = () -> {
            if (!campo.getText().equals(propiedad.toString())) {
                try {
                    propiedad.setValorEditado(campo.getText());
                } catch (RuntimeException ex) {
                    // Un texto que no vale deja el valor como estaba
                }
            }
            campo.setText(propiedad.toString());
        };
        mostrar.run();
        propiedad.addOyente(e -> mostrar.run());
        campo.addActionListener(e -> escribir.run());
        campo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                escribir.run();
            }
        });
    }
}
