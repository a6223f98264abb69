/*
 * Shared layout for entity editor panels. A subclass creates its fields, then calls initComponents
 * with matching label texts and components. The result is a grey header with the name field, a
 * two-column grid of labels and fields, and an image area below. Text i labels component i, and
 * array order is the top-to-bottom row order.
 */
package CALVAFEN.entidades;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Base de los paneles editores de una entidad: cabecera con el nombre, una fila etiqueta/campo por
 * propiedad y la imagen, con la disposición de PanelEditorAutonomo.
 */
abstract class PanelEditorEntidad extends JPanel
{
  /**
   * Starts with blank text so the label has a non-zero height before any icon is set.
   */
  protected JLabel     imagen = new JLabel(" ");
  protected JTextField txtNombre = new JTextField();
  /** Campo del nombre del espacio, más ancho que el resto (solo en los paneles que lo tienen). */
  protected JTextField txtEspacio = new JTextField();

  /**
   * Pone la imagen editada en el panel
   */
  public void setImagen(String archivo)
  {
    // Only null clears the icon; any other string is handed to ImageIcon as a file path.
    imagen.setIcon(archivo!=null ? new ImageIcon(archivo) : null);
  }

  // Cabecera gris con el nombre, una fila etiqueta/campo por propiedad y la imagen debajo
  protected void initComponents(String[] textos, JComponent[] campos)
  {
    // textos must be at least as long as campos, because the loop indexes both arrays up to
    // campos.length.
    setBackground(new java.awt.Color(255, 255, 255));
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 2));

    JPanel pnlCabecera = new JPanel();
    pnlCabecera.setBackground(new java.awt.Color(204, 204, 204));
    JLabel titulo = new JLabel("Nombre:");
    titulo.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 14));
    // The name field uses a font one point larger than its default.
    txtNombre.setFont(txtNombre.getFont().deriveFont(txtNombre.getFont().getSize()+1f));
    GroupLayout cabecera = new GroupLayout(pnlCabecera);
    pnlCabecera.setLayout(cabecera);
    // The name field is fixed at 306 pixels wide, and the trailing gap with a Short.MAX_VALUE
    // maximum absorbs any extra header width.
    cabecera.setHorizontalGroup(cabecera.createSequentialGroup()
      .addContainerGap()
      .addComponent(titulo)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    cabecera.setVerticalGroup(cabecera.createSequentialGroup()
      .addGap(8)
      .addGroup(cabecera.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(titulo))
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

    imagen.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Etiquetas alineadas a la derecha en una columna, campos a la izquierda en la siguiente
    GroupLayout.ParallelGroup etiquetas = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
    GroupLayout.ParallelGroup controles = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    // The vertical sequence starts with the header fixed at 38 pixels, and the loop appends one
    // baseline-aligned label/field row per component.
    GroupLayout.SequentialGroup filas = layout.createSequentialGroup()
      .addComponent(pnlCabecera, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE);
    for(int i=0; i<campos.length; i++)
    {
      JLabel etiqueta = new JLabel(textos[i]);
      etiqueta.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14));
      etiquetas.addComponent(etiqueta);
      // Widths are fixed at the preferred size: 293 pixels for txtEspacio, 180 for any JComboBox
      // and 117 for every other component.
      controles.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, campos[i]==txtEspacio ? 293 : campos[i] instanceof JComboBox ? 180 : 117, GroupLayout.PREFERRED_SIZE);
      // The first row is set off from the header by the larger UNRELATED gap, and each later row
      // by the smaller RELATED gap.
      filas.addPreferredGap(i==0 ? LayoutStyle.ComponentPlacement.UNRELATED : LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(etiqueta));
    }
    // The image row starts 16 pixels from the left edge, prefers 600 pixels of width and grows
    // with the panel.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(pnlCabecera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(etiquetas)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controles)
        .addContainerGap(56, Short.MAX_VALUE))
      .addGroup(layout.createSequentialGroup()
        .addGap(16)
        .addComponent(imagen, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        .addContainerGap()));
    // The row sequence is reused as the vertical group, ending with an 18-pixel gap and the image,
    // which prefers 300 pixels of height and can grow to fill the space left.
    layout.setVerticalGroup(filas
      .addGap(18)
      .addComponent(imagen, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
      .addContainerGap());
  }
}
