/*
 * Builds the edit form for a UEAutonomo: a type combo box and six numeric text fields, plus the
 * inherited name field. Each widget is bound by a connector to the unit's property with the same
 * key. Unlike the water terminal panels, it places and binds no space field.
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
 * Panel editor de una UEAutonomo: nombre, tipo, capacidades, consumos, EER y COP.
 */
public class PanelEditorUEAutonomo extends PanelEditorEntidad
{
  /**
   * Held so the constructor can look up properties; within this class it is assigned only once.
   */
  private UEAutonomo                    unidad;
  private JeConectorNombreJTextField    conectorNombre = new JeConectorNombreJTextField();
  private JeConectorPropListJComboBox   conectorTipo = new JeConectorPropListJComboBox();
  private JeConectorPropFloatJTextField conectorCapRef = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCapCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorConRef = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorConCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorEer = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField conectorCop = new JeConectorPropFloatJTextField();
  private JComboBox                     cmbTipo = new JComboBox();
  private JTextField                    txtCapRef = new JTextField();
  private JTextField                    txtCapCal = new JTextField();
  private JTextField                    txtConRef = new JTextField();
  private JTextField                    txtConCal = new JTextField();
  private JTextField                    txtEer = new JTextField();
  private JTextField                    txtCop = new JTextField();

  public PanelEditorUEAutonomo(UEAutonomo e)
  {
    unidad=e;
    // Seven labels pair by index with seven components, so "EER:" goes with txtEer and "COP:" with
    // txtCop.
    initComponents(new String[] {
      "Tipo de unidad exterior:", "Capacidad refrigeración (kW):", "Capacidad calefacción (kW):",
      "Consumo total en refrigeración (kW):", "Consumo total en calefacción (kW):", "EER:", "COP:"},
      new JComponent[] {
        cmbTipo, txtCapRef, txtCapCal, txtConRef, txtConCal, txtEer, txtCop});
    conectorNombre.conectar(unidad,txtNombre);
    // The type is a list property shown in a combo box. If the unit's "tipo" is not a
    // JePropiedadList, the cast throws a ClassCastException and the constructor ends.
    conectorTipo.conectar((JePropiedadList)unidad.getPropiedad("tipo"),cmbTipo);
    conectorCapRef.conectar((JePropiedadFloat)unidad.getPropiedad("capRef"),txtCapRef);
    conectorCapCal.conectar((JePropiedadFloat)unidad.getPropiedad("capCal"),txtCapCal);
    conectorConRef.conectar((JePropiedadFloat)unidad.getPropiedad("conRef"),txtConRef);
    conectorConCal.conectar((JePropiedadFloat)unidad.getPropiedad("conCal"),txtConCal);
    // EER and COP are bound as properties of their own, next to the capacities and consumptions;
    // this panel does no calculation between them.
    conectorEer.conectar((JePropiedadFloat)unidad.getPropiedad("eer"),txtEer);
    conectorCop.conectar((JePropiedadFloat)unidad.getPropiedad("cop"),txtCop);
  }

}
