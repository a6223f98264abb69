// Sustituto de la biblioteca jEner: diálogo no modal con un mensaje y una barra de progreso.
package jEner.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class JeDialogoProgreso extends JDialog {

    private final JProgressBar barra;

    public JeDialogoProgreso(Frame padre, String titulo, ImageIcon icono, String boton, String mensaje, int min, int max) {
        super(padre, titulo, false);
        barra = new JProgressBar(min, max);
        JButton btn = new JButton(boton);
        btn.addActionListener(e -> setVisible(false));
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(mensaje, icono, JLabel.LEADING), BorderLayout.NORTH);
        panel.add(barra, BorderLayout.CENTER);
        panel.add(btn, BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(padre);
    }

    public void setValor(int valor) {
        barra.setValue(valor);
    }
}
