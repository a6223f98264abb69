/*
 * A reusable modal selection dialog: callers fill the label and combo through the getters, show
 * it, then read the chosen index. Accept stores the combo's selected index and hides the dialog.
 * Cancel hides it without storing anything. Each time it is shown, the choice resets to -1.
 */
package CALVAFEN;

import jEner.nucleo.JeAplicacion;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diálogo modal para elegir una opción de una lista desplegable.
 */
public class DialogoListaOpciones extends JDialog {

    private final JLabel label = new JLabel();
    private final JComboBox<String> combo = new JComboBox<>();
    private int opcionSeleccionada = -1;

    public DialogoListaOpciones(JeAplicacion aplicacion) {
        super(aplicacion.getFrame(), aplicacion.getFrame().getTitle(), true);
        JButton aceptar = new JButton(aplicacion.getRecurso("aceptar"));
        JButton cancelar = new JButton(aplicacion.getRecurso("cancelar"));
        aceptar.addActionListener(e -> {
            // getSelectedIndex returns -1 when the combo is empty, so accepting an empty list also
            // reports no choice.
            opcionSeleccionada = combo.getSelectedIndex();
            // Hiding instead of disposing keeps the dialog, its label and its combo available for
            // the next use.
            setVisible(false);
        });
        cancelar.addActionListener(e -> setVisible(false));

        JPanel botones = new JPanel();
        botones.add(aceptar);
        botones.add(cancelar);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(label, BorderLayout.NORTH);
        panel.add(combo, BorderLayout.CENTER);
        panel.add(botones, BorderLayout.SOUTH);
        setContentPane(panel);
        getRootPane().setDefaultButton(aceptar);
    }

    /** Al mostrarse, la selección vuelve a -1: cerrar o cancelar la deja así. */
    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            opcionSeleccionada = -1;
            // The dialog is centred over its owner on every show, not only once in the
            // constructor.
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    public JLabel getLabel() {
        return label;
    }

    public JComboBox<String> getCombo() {
        return combo;
    }

    /** Índice elegido al aceptar; -1 si se canceló o cerró. */
    public int getOpcionSeleccionada() {
        return opcionSeleccionada;
    }
}
