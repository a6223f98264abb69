/*
 * Builds the edit form for a UIAutonomo: a type combo box and five numeric text fields, plus the
 * inherited name field, each bound by a connector to the unit's property with the same key. Its
 * six rows match the first six rows of the fancoil form in the same order, but it has no water
 * temperatures and no space field.
 */
package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropListJComboBox;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Panel editor de una UIAutonomo: nombre, tipo, capacidades, ventilador y caudal.
 */
public class PanelEditorUIAutonomo extends PanelEditorEntidad
{
  private UIAutonomo                    unidad;
  private JeConectorNombreJTextField    conectorNombre = new JeConectorNombreJTextField();
  private JeConectorPropListJComboBox   conectorTipo = new JeConectorPropListJComboBox();
  private JeConectorPropFloatJTextField conectorCapRefTot = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCapRefSen = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCapCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorConVentInt = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCaudalImp = new JeConectorPropFloatJTextField();
  private JComboBox                     cmbTipo = new JComboBox();
  private JTextField                    txtCapRefTot = new JTextField();
  private JTextField                    txtCapRefSen = new JTextField();
  private JTextField                    txtCapCal = new JTextField();
  private JTextField                    txtConVentInt = new JTextField();
  private JTextField                    txtCaudalImp = new JTextField();

  public PanelEditorUIAutonomo(UIAutonomo e)
  {
    unidad=e;
    // Labels and components pair by index, six of each, from "Tipo de unidad interior:" with
    // cmbTipo to "Caudal aire interior (m³/h):" with txtCaudalImp. The fan consumption is labelled
    // in W while the capacities are in kW.
    initComponents(new String[] {
      "Tipo de unidad interior:", "Capacidad refrigeración total (kW):",
      "Capacidad refrigeración sensible (kW):", "Capacidad calefacción (kW):",
      "Consumo ventilador interior (W):", "Caudal aire interior (m³/h):"},
      new JComponent[] {
        cmbTipo, txtCapRefTot, txtCapRefSen, txtCapCal, txtConVentInt, txtCaudalImp});
    // The name has its own connector, which takes the entity itself rather than a property object.
    conectorNombre.conectar(unidad,txtNombre);
    conectorTipo.conectar((JePropiedadList)unidad.getPropiedad("tipo"),cmbTipo);
    // Total and sensible cooling capacity are separate properties, each with its own field.
    conectorCapRefTot.conectar((JePropiedadFloat)unidad.getPropiedad("capRefTot"),txtCapRefTot);
    conectorCapRefSen.conectar((JePropiedadFloat)unidad.getPropiedad("capRefSen"),txtCapRefSen);
    conectorCapCal.conectar((JePropiedadFloat)unidad.getPropiedad("capCal"),txtCapCal);
    conectorConVentInt.conectar((JePropiedadFloat)unidad.getPropiedad("conVentInt"),txtConVentInt);
    conectorCaudalImp.conectar((JePropiedadFloat)unidad.getPropiedad("caudalImp"),txtCaudalImp);
  }

}
