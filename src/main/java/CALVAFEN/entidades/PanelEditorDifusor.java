/*
 * Builds an editing form for one Difusor: a grey header with its name, then a labelled combo box
 * for the diffuser type, a numeric airflow field, a text field for the space name, and a
 * fixed-size image area. The constructor creates the four connectors, lets initComponents build
 * the widgets, and then binds each widget to the entity or to the property fetched under its key;
 * setImagen later swaps or clears the picture.
 */
package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropListJComboBox;
import jEner.gui.JeConectorPropStringJTextField;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PanelEditorDifusor extends JPanel
{
  /**
   * Entity edited by this form; only the constructor reads from it, binding its name and the
   * properties under the keys "tipo", "caudalNominal" and "espacio".
   */
  private Difusor                    difusor;
  /**
   * Connectors stored for the panel's lifetime: one for the name, one list connector for the combo
   * box, and one float and one string connector for the two text fields.
   */
  private JeConectorNombreJTextField  conectorNombre;
  private JeConectorPropListJComboBox conectorTipo;
  private JeConectorPropFloatJTextField  conectorCaudalNominal;
  private JeConectorPropStringJTextField conectorEspacio;
  private JComboBox                   cmbTipo;
  private JLabel                      imagen;
  private JLabel                      lblCaudalNominal;
  private JLabel                      lblEspacio;
  private JLabel                      lblTipo;
  private JPanel                      pnlCabecera;
  private JLabel                      titulo;
  private JTextField                  txtCaudalNominal;
  private JTextField                  txtEspacio;
  private JTextField                  txtNombre;


  /**
   * Each property fetched by key is cast to the class its connector needs, so a property of a
   * different class under "tipo", "caudalNominal" or "espacio" makes construction fail with
   * ClassCastException.
   */
  public PanelEditorDifusor(Difusor dif)
  {
    difusor=dif;
    conectorNombre=new JeConectorNombreJTextField();
    conectorTipo=new JeConectorPropListJComboBox();
        conectorCaudalNominal=new JeConectorPropFloatJTextField();
        conectorEspacio=new JeConectorPropStringJTextField();
        // Widgets are created here; the conectar calls below must come after it, because before
        // this line every widget field is still null.
        initComponents();
    conectorNombre.conectar(difusor,txtNombre);
    conectorTipo.conectar((JePropiedadList)difusor.getPropiedad("tipo"),cmbTipo);
        conectorCaudalNominal.conectar((JePropiedadFloat)difusor.getPropiedad("caudalNominal"),txtCaudalNominal);
        // The space name is the only property bound as a string, through
        // JeConectorPropStringJTextField rather than the float connector.
        conectorEspacio.conectar((JePropiedadString)difusor.getPropiedad("espacio"),txtEspacio);
  }
  
  
  /**
   * Pone la imagen editada en el panel
   */
  public void setImagen(String archivo)
  {
    // A null path removes the icon; any other string is loaded as a file path into a fresh
    // ImageIcon on each call.
    if(archivo!=null)
    {
      imagen.setIcon(new ImageIcon(archivo));
    }
    else
    {
      imagen.setIcon(null);
    }
  }

  /**
   * Creates the widgets with their fonts, captions and initial text, then lays them out with one
   * GroupLayout for the header and one for the panel.
   */
  private void initComponents() 
  {
        imagen = new javax.swing.JLabel();
        lblEspacio = new javax.swing.JLabel();
        txtEspacio = new javax.swing.JTextField();
        lblCaudalNominal = new javax.swing.JLabel();
        txtCaudalNominal = new javax.swing.JTextField();
        lblTipo = new javax.swing.JLabel();
        cmbTipo = new javax.swing.JComboBox();
        pnlCabecera = new javax.swing.JPanel();
        titulo = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 2));

        // The single-space text keeps the image label from being empty while no icon is set.
        imagen.setText(" ");

        lblEspacio.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
        lblEspacio.setText("Nombre del espacio en CALENER:");

        txtEspacio.setText("jTextField1");

        lblCaudalNominal.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
        lblCaudalNominal.setText("Caudal aire interior (m³/h):");

        txtCaudalNominal.setText("jTextField1");

        lblTipo.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
        lblTipo.setText("Tipo de difusor:");

        cmbTipo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        pnlCabecera.setBackground(new java.awt.Color(204, 204, 204));

        titulo.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 14)); // NOI18N
        titulo.setText("Nombre:");

        // The name field's font is the default one grown by one point, e.g. 12 becomes 13.
        txtNombre.setFont(txtNombre.getFont().deriveFont(txtNombre.getFont().getSize()+1f));
        txtNombre.setText("jTextField1");

        // The name field is fixed at 306 pixels; the growable 191-pixel trailing gap takes any
        // extra header width.
        GroupLayout pnlCabeceraLayout = new GroupLayout(pnlCabecera);
        pnlCabecera.setLayout(pnlCabeceraLayout);
        pnlCabeceraLayout.setHorizontalGroup(
            pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCabeceraLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titulo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(191, Short.MAX_VALUE))
        );
        pnlCabeceraLayout.setVerticalGroup(
            pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCabeceraLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(titulo))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share a right-aligned column and inputs a left-aligned one, 117, 180 and 293
        // pixels wide for the airflow, type and space fields; the image row and the header sit in
        // parallel with that block, the header stretching across the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblTipo)
                    .addComponent(lblCaudalNominal)
                    .addComponent(lblEspacio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCaudalNominal, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtEspacio, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(35, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(imagen, GroupLayout.PREFERRED_SIZE, 313, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(252, Short.MAX_VALUE))
            .addComponent(pnlCabecera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The image has PREFERRED_SIZE as both minimum and maximum, so it stays 313 by 223 pixels
        // whatever the panel size, with a fixed 88-pixel gap below it and the 252-pixel gap to its
        // right absorbing extra width.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlCabecera, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTipo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCaudalNominal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCaudalNominal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtEspacio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEspacio))
                .addGap(18, 18, 18)
                .addComponent(imagen, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
                .addGap(88, 88, 88))
        );
    }
                      
}
