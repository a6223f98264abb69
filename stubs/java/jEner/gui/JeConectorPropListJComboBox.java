// Sustituto de la biblioteca jEner: conecta una propiedad de lista con una lista desplegable.
package jEner.gui;

import jEner.propiedad.JePropiedadList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class JeConectorPropListJComboBox {

    public void conectar(JePropiedadList propiedad, JComboBox combo) {
        combo.setModel(new DefaultComboBoxModel(propiedad.getOpciones()));
        Runnable mostrar = () -> {
            combo.setSelectedIndex(propiedad.getValor());
            combo.setEnabled(propiedad.isEditable());
        };
        mostrar.run();
        propiedad.addOyente(e -> mostrar.run());
        combo.addActionListener(e -> {
            if (combo.getSelectedIndex() >= 0) propiedad.setValorEditado(propiedad.getOpciones()[combo.getSelectedIndex()]);
        });
    }
}
