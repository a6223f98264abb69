/*
 * Builds an editing form for one Autonomo: a header row with its name, a grid of labelled inputs
 * for two list-valued choices and nine numeric figures, and an image area below. The constructor
 * first creates one connector per input. It then has initComponents build and lay out the Swing
 * widgets, and only after that hands each widget to its connector together with the entity
 * property looked up by key. The connectors are therefore what link the form to the entity's data,
 * and setImagen can be called afterwards at any time to swap or clear the picture shown under the
 * fields.
 */
package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropListJComboBox;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PanelEditorAutonomo extends JPanel
{
  /**
   * Entity being edited; its getPropiedad lookups in the constructor supply every property the
   * connectors bind, and the object itself goes to conectorNombre.
   */
  private Autonomo                     autonomo;
  /**
   * One connector per input widget, kept as fields so each lives as long as the panel. The name
   * connector takes the entity itself, the two list connectors take JePropiedadList properties
   * with a combo box, and the nine float connectors take JePropiedadFloat properties with a text
   * field.
   */
  private JeConectorNombreJTextField   conectorNombre;
  private JeConectorPropListJComboBox  conectorTipo;
  private JeConectorPropListJComboBox  conectorTipoDist;
  private JeConectorPropFloatJTextField conectorCapRefTot;
  private JeConectorPropFloatJTextField conectorCapRefSen;
  private JeConectorPropFloatJTextField conectorCapCal;
  private JeConectorPropFloatJTextField conectorConRef;
  private JeConectorPropFloatJTextField conectorConCal;
  private JeConectorPropFloatJTextField conectorConVentInt;
  private JeConectorPropFloatJTextField conectorCaudalImp;
  private JeConectorPropFloatJTextField conectorEer;
  private JeConectorPropFloatJTextField conectorCop;
  /**
   * Every widget field below is null until initComponents assigns it, which is why the constructor
   * wires the connectors only after that call.
   */
  private JComboBox                    cmbTipo;
  private JComboBox                    cmbTipoDist;
  private JLabel                       imagen;
  private JLabel                       lblCapCal;
  private JLabel                       lblCapRefSen;
  private JLabel                       lblCapRefTot;
  private JLabel                       lblCaudalImp;
  private JLabel                       lblConCal;
  private JLabel                       lblConRef;
  private JLabel                       lblConVentInt;
  private JLabel                       lblCop;
  private JLabel                       lblEer;
  private JLabel                       lblTipo;
  private JLabel                       lblTipoDist;
  private JPanel                       pnlCabecera;
  private JLabel                       titulo;
  private JTextField                   txtCapCal;
  private JTextField                   txtCapRefSen;
  private JTextField                   txtCapRefTot;
  private JTextField                   txtCaudalImp;
  private JTextField                   txtConCal;
  private JTextField                   txtConRef;
  private JTextField                   txtConVentInt;
  private JTextField                   txtCop;
  private JTextField                   txtEer;
  private JTextField                   txtNombre;

  /**
   * Each property found under the keys used here must be of the class its cast names; a property
   * of another class makes the cast throw ClassCastException and construction fails.
   */
  public PanelEditorAutonomo(Autonomo aut)
  {
    autonomo=aut;
    conectorNombre=new JeConectorNombreJTextField();
    conectorTipo=new JeConectorPropListJComboBox();
    conectorTipoDist=new JeConectorPropListJComboBox();
    conectorCapRefTot=new JeConectorPropFloatJTextField();
    conectorCapRefSen=new JeConectorPropFloatJTextField();
    conectorCapCal=new JeConectorPropFloatJTextField();
    conectorConRef=new JeConectorPropFloatJTextField();
    conectorConCal=new JeConectorPropFloatJTextField();
    conectorConVentInt=new JeConectorPropFloatJTextField();
    conectorCaudalImp=new JeConectorPropFloatJTextField();
    conectorEer=new JeConectorPropFloatJTextField();
    conectorCop=new JeConectorPropFloatJTextField();

    // Must run before any conectar call: handing over txtNombre or any other widget earlier would
    // give the connectors null instead of a component.
    initComponents();
    // The name is bound through the entity object itself rather than through a looked-up property,
    // using the dedicated name connector.
    conectorNombre.conectar(autonomo,txtNombre);
    // The keys "tipo" and "tipoDist" select list properties, each paired with its own combo box;
    // swapping the widget arguments would bind each choice under the wrong label.
    conectorTipo.conectar((JePropiedadList)autonomo.getPropiedad("tipo"),cmbTipo);
    conectorTipoDist.conectar((JePropiedadList)autonomo.getPropiedad("tipoDist"),cmbTipoDist);
    // Nine float properties follow, each key paired with the text field whose label in
    // initComponents names the same quantity, for example "capRefTot" with the field labelled as
    // total cooling capacity in kW.
    conectorCapRefTot.conectar((JePropiedadFloat)autonomo.getPropiedad("capRefTot"),txtCapRefTot);
    conectorCapRefSen.conectar((JePropiedadFloat)autonomo.getPropiedad("capRefSen"),txtCapRefSen);
    conectorCapCal.conectar((JePropiedadFloat)autonomo.getPropiedad("capCal"),txtCapCal);
    conectorConRef.conectar((JePropiedadFloat)autonomo.getPropiedad("conRef"),txtConRef);
    conectorConCal.conectar((JePropiedadFloat)autonomo.getPropiedad("conCal"),txtConCal);
    conectorConVentInt.conectar((JePropiedadFloat)autonomo.getPropiedad("conVentInt"),txtConVentInt);
    conectorCaudalImp.conectar((JePropiedadFloat)autonomo.getPropiedad("caudalImp"),txtCaudalImp);
    conectorEer.conectar((JePropiedadFloat)autonomo.getPropiedad("eer"),txtEer);
    conectorCop.conectar((JePropiedadFloat)autonomo.getPropiedad("cop"),txtCop);    
  }
  
  /**
   * Pone la imagen editada en el panel
   */
  public void setImagen(String archivo)
  {
    // A null path clears the picture rather than leaving the previous one in place.
    if(archivo!=null)
    {
      // Any non-null string is treated as a file path and loaded into a new ImageIcon on every
      // call; nothing is cached between calls.
      imagen.setIcon(new ImageIcon(archivo));
    }
    else
    {
      imagen.setIcon(null);
    }
  }  

  /**
   * Creates every widget, sets fonts, captions and initial text, and arranges them with two
   * GroupLayouts: one inside the grey header panel and one for the whole panel.
   */
  private void initComponents() 
  {
    pnlCabecera = new javax.swing.JPanel();
    titulo = new javax.swing.JLabel();
    txtNombre = new javax.swing.JTextField();
    lblCapRefTot = new javax.swing.JLabel();
    imagen = new javax.swing.JLabel();
    txtCapRefTot = new javax.swing.JTextField();
    lblCapRefSen = new javax.swing.JLabel();
    txtCapRefSen = new javax.swing.JTextField();
    lblCapCal = new javax.swing.JLabel();
    txtCapCal = new javax.swing.JTextField();
    lblConRef = new javax.swing.JLabel();
    txtConRef = new javax.swing.JTextField();
    lblConCal = new javax.swing.JLabel();
    txtConCal = new javax.swing.JTextField();
    lblConVentInt = new javax.swing.JLabel();
    txtConVentInt = new javax.swing.JTextField();
    lblCaudalImp = new javax.swing.JLabel();
    txtCaudalImp = new javax.swing.JTextField();
    lblTipo = new javax.swing.JLabel();
    cmbTipo = new javax.swing.JComboBox();
    cmbTipoDist = new javax.swing.JComboBox();
    lblTipoDist = new javax.swing.JLabel();
    txtCop = new javax.swing.JTextField();
    lblCop = new javax.swing.JLabel();
    txtEer = new javax.swing.JTextField();
    lblEer = new javax.swing.JLabel();

    // A white background with a 2-pixel dark grey line border frames the whole form; the header
    // panel then gets its own light grey background.
    setBackground(new java.awt.Color(255, 255, 255));
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 2));

    pnlCabecera.setBackground(new java.awt.Color(204, 204, 204));

    // The bold header caption stands out from the plain field labels below.
    titulo.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 14)); // NOI18N
    titulo.setText("Nombre:");

    // The name field uses the default text-field font enlarged by one point, e.g. a 13-point
    // default becomes 14; deriveFont with a float argument changes only the size.
    txtNombre.setFont(txtNombre.getFont().deriveFont(txtNombre.getFont().getSize()+1f));
    // Initial text only; the name connector is attached after this method returns.
    txtNombre.setText("jTextField1");

    // Header layout puts the caption and then a 306-pixel name field on one row, with a trailing
    // gap of 242 pixels preferred that can stretch without limit, so extra width goes to the right
    // of the field rather than widening it.
    GroupLayout pnlCabeceraLayout = new GroupLayout(pnlCabecera);
    pnlCabecera.setLayout(pnlCabeceraLayout);
    pnlCabeceraLayout.setHorizontalGroup(
      pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlCabeceraLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(titulo)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(242, Short.MAX_VALUE))
    );
    // Vertically the caption and field share a baseline 8 pixels from the top, with a stretchable
    // gap beneath them.
    pnlCabeceraLayout.setVerticalGroup(
      pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlCabeceraLayout.createSequentialGroup()
        .addGap(8, 8, 8)
        .addGroup(pnlCabeceraLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(titulo))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // Field labels use a plain 14-point font; each caption and unit identifies which entity
    // property the constructor binds to the matching input.
    lblCapRefTot.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblCapRefTot.setText("Capacidad refrigeración total (kW):");

    // A single space keeps the image label non-empty before any icon is set; top vertical
    // alignment pins a loaded picture to the top of its area, and any text sits left of the icon.
    imagen.setText(" ");
    imagen.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    imagen.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

    txtCapRefTot.setText("jTextField1");

    lblCapRefSen.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblCapRefSen.setText("Capacidad refrigeración sensible (kW):");

    txtCapRefSen.setText("jTextField1");

    lblCapCal.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblCapCal.setText("Capacidad calefacción (kW):");

    txtCapCal.setText("jTextField1");

    lblConRef.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblConRef.setText("Consumo total en refrigeración (kW):");

    txtConRef.setText("jTextField1");

    lblConCal.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblConCal.setText("Consumo total en calefacción (kW):");

    txtConCal.setText("jTextField1");

    lblConVentInt.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblConVentInt.setText("Consumo ventilador interior (W):");

    txtConVentInt.setText("jTextField1");

    lblCaudalImp.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblCaudalImp.setText("Caudal aire interior (m³/h):");

    txtCaudalImp.setText("jTextField1");

    lblTipo.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblTipo.setText("Tipo de autónomo:");

    // Both combo boxes start with the same four-entry string model.
    cmbTipo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    cmbTipoDist.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    lblTipoDist.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblTipoDist.setText("Tipo de distribución de aire:");

    txtCop.setText("jTextField1");

    lblCop.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblCop.setText("COP:");

    txtEer.setText("jTextField1");

    lblEer.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 14)); // NOI18N
    lblEer.setText("EER:");

    // Main layout places labels in one right-aligned column and inputs in a left-aligned column
    // next to it, text fields 117 pixels wide and combo boxes 180. Inside the input column, COP
    // and EER get their own label and field columns to the right of the consumption fields, and
    // the header spans the full width above everything.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The 56-pixel trailing gap can grow without limit, so widening the panel adds space to the
    // right of the inputs, while the image row, starting 16 pixels in with a 600-pixel preferred
    // width, stretches to fill it.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(pnlCabecera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(lblConCal)
          .addComponent(lblTipoDist)
          .addComponent(lblTipo)
          .addComponent(lblCapRefTot)
          .addComponent(lblCapRefSen)
          .addComponent(lblCapCal)
          .addComponent(lblConRef)
          .addComponent(lblCaudalImp)
          .addComponent(lblConVentInt))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtCaudalImp, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtConVentInt, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCapRefTot, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCapRefSen, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCapCal, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbTipoDist, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(txtConRef, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtConCal, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(lblCop)
              .addComponent(lblEer))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(txtCop, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtEer, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))))
        .addContainerGap(56, Short.MAX_VALUE))
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGap(16, 16, 16)
        .addComponent(imagen, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        .addContainerGap())
    );
    // Vertical order: header fixed at 38 pixels, then the two combos and the three capacity rows,
    // then two stacks starting on the same line, EER above COP beside consumption, fan and airflow
    // rows; the taller stack decides where the image begins 18 pixels lower, with a 300-pixel
    // preferred height that can grow to take extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(pnlCabecera, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblTipo))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmbTipoDist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblTipoDist))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCapRefTot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblCapRefTot))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCapRefSen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblCapRefSen))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCapCal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblCapCal))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtEer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblEer))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtCop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblCop)))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtConRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblConRef))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtConCal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblConCal))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtConVentInt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblConVentInt))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(txtCaudalImp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblCaudalImp))))
        .addGap(18, 18, 18)
        .addComponent(imagen, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        .addContainerGap())
    );
  }     

}
