// Sustituto de la biblioteca jEner: ventana principal con barra de menús, barra de herramientas,
// panel central y línea de estado.
package jEner.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class JeVentana extends JFrame {

    private final JPanel panelCentral = new JPanel(new BorderLayout());
    private final JToolBar barraHerramientas = new JToolBar();
    private final JLabel estado = new JLabel(" ");

    public JeVentana() {
        setJMenuBar(new JMenuBar());
        barraHerramientas.setFloatable(false);
        estado.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        add(barraHerramientas, BorderLayout.NORTH);
        add(panelCentral, BorderLayout.CENTER);
        add(estado, BorderLayout.SOUTH);
    }

    public JPanel getPanelCentral() {
        return panelCentral;
    }

    public JToolBar getBarraHerramientas() {
        return barraHerramientas;
    }

    public void setEstado(String texto) {
        estado.setText(texto);
    }
}
