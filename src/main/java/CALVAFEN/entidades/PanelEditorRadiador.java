/*
 * Builds the edit form for a Radiador: five labelled text fields plus the inherited name field,
 * each bound by a connector to one of the radiator's properties. Of the properties Radiador
 * registers, tipo, clase and imagen get no widget, so this form neither shows nor edits them.
 */
package CALVAFEN.entidades;

import jEner.gui.JeConectorNombreJTextField;
import jEner.gui.JeConectorPropFloatJTextField;
import jEner.gui.JeConectorPropStringJTextField;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadString;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Panel editor de un Radiador: nombre, capacidades, temperaturas del agua y espacio.
 */
public class PanelEditorRadiador extends PanelEditorEntidad
{
  private Radiador                       radiador;
  private JeConectorNombreJTextField     conectorNombre = new JeConectorNombreJTextField();
  private JeConectorPropFloatJTextField  conectorCapRef = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorCapCal = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorTempEntAguaRef = new JeConectorPropFloatJTextField();
  private JeConectorPropFloatJTextField  conectorTempEntAguaCal = new JeConectorPropFloatJTextField();
  private JeConectorPropStringJTextField conectorEspacio = new JeConectorPropStringJTextField();
  private JTextField                     txtCapRef = new JTextField();
  private JTextField                     txtCapCal = new JTextField();
  private JTextField                     txtTempEntAguaRef = new JTextField();
  private JTextField                     txtTempEntAguaCal = new JTextField();

  public PanelEditorRadiador(Radiador e)
  {
    radiador=e;
    // Labels and components pair by index. For example, "Capacidad refrigeración (kW):" goes with
    // txtCapRef, which is bound below to the capRef property.
    initComponents(new String[] {
      "Capacidad refrigeración (kW):", "Capacidad calefacción (kW):",
      "Temperatura entrada agua refrigeración (ºC):", "Temperatura entrada agua calefacción (ºC):",
      "Nombre del espacio en CALENER:"},
      new JComponent[] {txtCapRef, txtCapCal, txtTempEntAguaRef, txtTempEntAguaCal, txtEspacio});
    conectorNombre.conectar(radiador,txtNombre);
    // These keys match the names Radiador gives its JePropiedadFloat properties, and the casts
    // match those types. In Radiador, tempEntAguaRef starts at 7.0 and tempEntAguaCal at 45.0.
    conectorCapRef.conectar((JePropiedadFloat)radiador.getPropiedad("capRef"),txtCapRef);
    conectorCapCal.conectar((JePropiedadFloat)radiador.getPropiedad("capCal"),txtCapCal);
    conectorTempEntAguaRef.conectar((JePropiedadFloat)radiador.getPropiedad("tempEntAguaRef"),txtTempEntAguaRef);
    conectorTempEntAguaCal.conectar((JePropiedadFloat)radiador.getPropiedad("tempEntAguaCal"),txtTempEntAguaCal);
    conectorEspacio.conectar((JePropiedadString)radiador.getPropiedad("espacio"),txtEspacio);
  }

}
