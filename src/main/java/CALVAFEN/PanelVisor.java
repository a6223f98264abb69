/*
 * Read-only panel with a white body and a grey header holding a bold title, with an HTML
 * properties label and an image label stacked below. Callers fill it through three setters.
 * GroupLayout stretches the header across the full width, while the body labels stay left-aligned
 * at their preferred size and spare space collects to the right and bottom.
 */
package CALVAFEN;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Visor de solo lectura: cabecera gris con el título, las propiedades en HTML y la imagen.
 */
public class PanelVisor extends JPanel {

    private final JLabel titulo = new JLabel();
    private final JLabel propiedades = new JLabel();
    // Un espacio da altura a la etiqueta vacía antes de poner el icono
    private final JLabel imagen = new JLabel(" ");

    public PanelVisor() {
        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 2));
        titulo.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 14));

        JPanel pnlCabecera = new JPanel();
        pnlCabecera.setBackground(new java.awt.Color(204, 204, 204));
        GroupLayout pnlCabeceraLayout = new GroupLayout(pnlCabecera);
        pnlCabecera.setLayout(pnlCabeceraLayout);
        pnlCabeceraLayout.setAutoCreateContainerGaps(true);
        // Automatic container gaps in the header layout pad the title on every side.
        pnlCabeceraLayout.setHorizontalGroup(pnlCabeceraLayout.createSequentialGroup().addComponent(titulo));
        pnlCabeceraLayout.setVerticalGroup(pnlCabeceraLayout.createSequentialGroup().addComponent(titulo));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // A maximum of Short.MAX_VALUE lets the header stretch across the whole panel. The
        // trailing container gap absorbs extra width, so the two labels keep their preferred
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlCabecera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(propiedades)
                    .addComponent(imagen))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(pnlCabecera, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
            .addGap(12, 12, 12)
            .addComponent(propiedades)
            .addGap(18, 18, 18)
            .addComponent(imagen)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    public void setTitulo(String texto) {
        titulo.setText(texto);
    }

    /** Texto HTML con la tabla de propiedades. */
    public void setPropiedades(String html) {
        // JLabel renders text that starts with <html> as HTML, which is how the properties table
        // is drawn.
        propiedades.setText(html);
    }

    /** Imagen del archivo indicado; ninguna si el archivo no existe. */
    public void setImagen(String ruta) {
        // A path to a missing file clears the icon rather than leaving the previous image in
        // place.
        imagen.setIcon(new File(ruta).exists() ? new ImageIcon(ruta) : null);
    }
}
