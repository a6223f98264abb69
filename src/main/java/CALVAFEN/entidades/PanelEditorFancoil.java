/*
 * Builds the Swing form that edits one Fancoil. It lays out nine labelled widgets through the
 * inherited initComponents, then ties each widget to the fancoil property with the same key
 * through a connector object. The name field txtNombre and the space field txtEspacio are not
 * declared here, so they come from PanelEditorEntidad. Every other widget and connector is created
 * along with the panel.
 */
package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropListJComboBox;
import jEner.gui.JeConectorPropStringJTextField;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Panel editor de un Fancoil: nombre, tipo, capacidades, ventilador, caudal, temperaturas del
 * agua y espacio.
 */
public class PanelEditorFancoil extends PanelEditorEntidad
{
  /**
   * The entity being edited. It is set once in the constructor and used only there to look up its
   * properties.
   */
  private Fancoil                        fancoil;
  private JeConectorNombreJTextField     conectorNombre = new JeConectorNombreJTextField();
  /**
   * Only the type uses a list connector with a combo box; every numeric value uses a float
   * connector with a text field.
   */
  private JeConectorPropListJComboBox    conectorTipo = new JeConectorPropListJComboBox();
  private JeConectorPropFloatJTextField  conectorCapRefTot = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorCapRefSen = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorCapCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorConVentInt = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorCaudalImp = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorTempEntAguaRef = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorTempEntAguaCal = new JeConectorPropFloatJTextField();
  private JeConectorPropStringJTextField conectorEspacio = new JeConectorPropStringJTextField();
  private JComboBox                      cmbTipo = new JComboBox();
  private JTextField                     txtCapRefTot = new JTextField();
  private JTextField                     txtCapRefSen = new JTextField();
  private JTextField                     txtCapCal = new JTextField();
  private JTextField                     txtConVentInt = new JTextField();
  private JTextField                     txtCaudalImp = new JTextField();
  private JTextField                     txtTempEntAguaRef = new JTextField();
  private JTextField                     txtTempEntAguaCal = new JTextField();

  public PanelEditorFancoil(Fancoil e)
  {
    fancoil=e;
    // The label array and the component array are matched by index, nine of each. So "Tipo de
    // fancoil:" goes with cmbTipo and "Nombre del espacio en CALENER:" with txtEspacio, and a new
    // row must go in both arrays at the same position. The name field takes no label from these
    // arrays.
    initComponents(new String[] {
      "Tipo de fancoil:", "Capacidad refrigeración total (kW):",
      "Capacidad refrigeración sensible (kW):", "Capacidad calefacción (kW):",
      "Consumo ventilador interior (W):", "Caudal aire interior (m³/h):",
      "Temperatura entrada agua refrigeración (ºC):", "Temperatura entrada agua calefacción (ºC):",
      "Nombre del espacio en CALENER:"},
      new JComponent[] {
        cmbTipo, txtCapRefTot, txtCapRefSen, txtCapCal, txtConVentInt, txtCaudalImp,
        txtTempEntAguaRef, txtTempEntAguaCal, txtEspacio});
    conectorNombre.conectar(fancoil,txtNombre);
    // Each key must name a fancoil property of the type in the cast. A property of another type
    // raises a ClassCastException here, which ends the constructor.
    conectorTipo.conectar((JePropiedadList)fancoil.getPropiedad("tipo"),cmbTipo);
    conectorCapRefTot.conectar((JePropiedadFloat)fancoil.getPropiedad("capRefTot"),txtCapRefTot);
    conectorCapRefSen.conectar((JePropiedadFloat)fancoil.getPropiedad("capRefSen"),txtCapRefSen);
    conectorCapCal.conectar((JePropiedadFloat)fancoil.getPropiedad("capCal"),txtCapCal);
    conectorConVentInt.conectar((JePropiedadFloat)fancoil.getPropiedad("conVentInt"),txtConVentInt);
    conectorCaudalImp.conectar((JePropiedadFloat)fancoil.getPropiedad("caudalImp"),txtCaudalImp);
    conectorTempEntAguaRef.conectar((JePropiedadFloat)fancoil.getPropiedad("tempEntAguaRef"),txtTempEntAguaRef);
    conectorTempEntAguaCal.conectar((JePropiedadFloat)fancoil.getPropiedad("tempEntAguaCal"),txtTempEntAguaCal);
    // The space is a free text value, so it takes the string connector rather than the float one.
    conectorEspacio.conectar((JePropiedadString)fancoil.getPropiedad("espacio"),txtEspacio);
  }

}
