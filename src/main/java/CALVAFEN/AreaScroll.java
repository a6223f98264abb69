package CALVAFEN;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Área con barras de desplazamiento que muestra un único panel cada vez.
 */
public class AreaScroll extends JScrollPane {

    public AreaScroll(Component c) {
        super(c);
    }

    /** Deja el área vacía. */
    public void vaciar() {
        addPanel(null);
    }

    /** Muestra el panel como único contenido del área. */
    public void addPanel(JPanel panel) {
        // A null panel leaves the area empty.
        setViewportView(panel);
        // Changing the viewport view needs a new layout and repaint before it shows on screen.
        revalidate();
        repaint();
    }
}
