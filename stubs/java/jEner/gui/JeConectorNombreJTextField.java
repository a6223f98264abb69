// Sustituto de la biblioteca jEner: conecta el nombre de un componente con un campo de texto;
// el cambio de nombre se puede deshacer y los árboles lo muestran.
package jEner.gui;

import jEner.nucleo.JeComponente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class JeConectorNombreJTextField {

    public void conectar(JeComponente componente, JTextField campo) {
        campo.setText(componente.toString());
        componente.getAplicacion().addOyenteAplicacion(c -> {
            if (c == componente) campo.setText(componente.toString());
        });
        Runnable escribir = () -> {
            if (!campo.getText().isEmpty() && !campo.getText().equals(componente.toString())) {
                componente.getAplicacion().renombrar(componente, campo.getText());
            }
            campo.setText(componente.toString());
        };
        campo.addActionListener(e -> escribir.run());
        campo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                escribir.run();
            }
        });
    }
}
