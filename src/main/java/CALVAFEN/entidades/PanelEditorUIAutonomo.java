package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropListJComboBox;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Panel editor de una UIAutonomo: nombre, tipo, capacidades, ventilador y caudal.
 */
public class PanelEditorUIAutonomo extends JPanel
{
  private UIAutonomo                    unidad;
  private JeConectorNombreJTextField    conectorNombre = new JeConectorNombreJTextField();
  private JeConectorPropListJComboBox   conectorTipo = new JeConectorPropListJComboBox();
  private JeConectorPropFloatJTextField conectorCapRefTot = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCapRefSen = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCapCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorConVentInt = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCaudalImp = new JeConectorPropFloatJTextField();
  private JLabel                        imagen = new JLabel(" ");
  private JTextField                    txtNombre = new JTextField();
  private JComboBox                     cmbTipo = new JComboBox();
  private JTextField                    txtCapRefTot = new JTextField();
  private JTextField                    txtCapRefSen = new JTextField();
  private JTextField                    txtCapCal = new JTextField();
  private JTextField                    txtConVentInt = new JTextField();
  private JTextField                    txtCaudalImp = new JTextField();

  public PanelEditorUIAutonomo(UIAutonomo e)
  {
    unidad=e;
    initComponents(new String[] {
      "Tipo de unidad interior:", "Capacidad refrigeración total (kW):",
      "Capacidad refrigeración sensible (kW):", "Capacidad calefacción (kW):",
      "Consumo ventilador interior (W):", "Caudal aire interior (m³/h):"},
      new JComponent[] {
        cmbTipo, txtCapRefTot, txtCapRefSen, txtCapCal, txtConVentInt, txtCaudalImp});
    conectorNombre.conectar(unidad,txtNombre);
    conectorTipo.conectar((JePropiedadList)unidad.getPropiedad("tipo"),cmbTipo);
    conectorCapRefTot.conectar((JePropiedadFloat)unidad.getPropiedad("capRefTot"),txtCapRefTot);
    conectorCapRefSen.conectar((JePropiedadFloat)unidad.getPropiedad("capRefSen"),txtCapRefSen);
    conectorCapCal.conectar((JePropiedadFloat)unidad.getPropiedad("capCal"),txtCapCal);
    conectorConVentInt.conectar((JePropiedadFloat)unidad.getPropiedad("conVentInt"),txtConVentInt);
    conectorCaudalImp.conectar((JePropiedadFloat)unidad.getPropiedad("caudalImp"),txtCaudalImp);
  }

  /**
   * Pone la imagen editada en el panel
   */
  public void setImagen(String archivo)
  {
    imagen.setIcon(archivo!=null ? new ImageIcon(archivo) : null);
  }

  // Cabecera gris con el nombre, una fila etiqueta/campo por propiedad y la imagen debajo
  private void initComponents(String[] textos, JComponent[] campos)
  {
    setBackground(new java.awt.Color(255, 255, 255));
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 2));

    JPanel pnlCabecera = new JPanel();
    pnlCabecera.setBackground(new java.awt.Color(204, 204, 204));
    JLabel titulo = new JLabel("Nombre:");
    titulo.setFont(new java.awt.Font("Helvetica", 1, 14));
    txtNombre.setFont(txtNombre.getFont().deriveFont(txtNombre.getFont().getSize()+1f));
    GroupLayout cabecera = new GroupLayout(pnlCabecera);
    pnlCabecera.setLayout(cabecera);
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
    GroupLayout.SequentialGroup filas = layout.createSequentialGroup()
      .addComponent(pnlCabecera, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE);
    for(int i=0; i<campos.length; i++)
    {
      JLabel etiqueta = new JLabel(textos[i]);
      etiqueta.setFont(new java.awt.Font("Lucida Grande", 0, 14));
      etiquetas.addComponent(etiqueta);
      controles.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, campos[i] instanceof JComboBox ? 180 : 117, GroupLayout.PREFERRED_SIZE);
      filas.addPreferredGap(i==0 ? LayoutStyle.ComponentPlacement.UNRELATED : LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(etiqueta));
    }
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
    layout.setVerticalGroup(filas
      .addGap(18)
      .addComponent(imagen, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
      .addContainerGap());
  }
}
