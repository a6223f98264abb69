/*
 * Builds a modal About dialog over the application frame. It shows the frame title with the
 * application icon, a version line and a close button, and closing the window or pressing the
 * button disposes it.
 */
package CALVAFEN;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Diálogo modal "Acerca de": título del programa, versión e icono.
 */
public class DialogoAcercaDe extends JDialog {

    public DialogoAcercaDe(AplicacionCalenerBD aplicacion) {
        // The third argument true makes the dialog modal, so it blocks input to the frame while it
        // is shown.
        super(aplicacion.getFrame(), aplicacion.getRecurso("mostrarAcercaDe"), true);
        JLabel titulo = new JLabel(aplicacion.getFrame().getTitle(), aplicacion.getIcono(), SwingConstants.CENTER);
        // The title font is four points larger than the label's default font.
        titulo.setFont(titulo.getFont().deriveFont(titulo.getFont().getSize()+4f));
        JLabel version = new JLabel("Versión " + AplicacionCalenerBD.VERSION, SwingConstants.CENTER);
        JButton cerrar = new JButton(aplicacion.getRecurso("cerrar"));
        cerrar.addActionListener(e -> dispose());
        JPanel botones = new JPanel();
        botones.add(cerrar);

        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(16, 24, 10, 24));
        panel.add(titulo, BorderLayout.NORTH);
        panel.add(version, BorderLayout.CENTER);
        panel.add(botones, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Pressing Enter anywhere in the dialog activates the close button.
        getRootPane().setDefaultButton(cerrar);
        // Centrado en la ventana principal una vez que tiene su tamaño
        pack();
        setLocationRelativeTo(aplicacion.getFrame());
    }
}
