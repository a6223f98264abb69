/*
 * Builds the edit form for a ZonaAirzone: a nominal air flow field and a CALENER space name field,
 * both labelled, plus the inherited name field. Each is bound by a connector to the zone's
 * property with the same key.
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
 * Panel editor de una ZonaAirzone: nombre, caudal nominal y espacio.
 */
public class PanelEditorZonaAirzone extends PanelEditorEntidad
{
  private ZonaAirzone                    zona;
  private JeConectorNombreJTextField     conectorNombre = new JeConectorNombreJTextField();
  private JeConectorPropFloatJTextField  conectorCaudalNominal = new JeConectorPropFloatJTextField();
  private JeConectorPropStringJTextField conectorEspacio = new JeConectorPropStringJTextField();
  private JTextField                     txtCaudalNominal = new JTextField();

  public PanelEditorZonaAirzone(ZonaAirzone z)
  {
    zona=z;
    initComponents(new String[] {
      "Caudal aire interior (m³/h):", "Nombre del espacio en CALENER:"},
      new JComponent[] {
        txtCaudalNominal, txtEspacio});
    conectorNombre.conectar(zona,txtNombre);
    // The flow key here is "caudalNominal", while the unit panels bind "caudalImp" under the same
    // label.
    conectorCaudalNominal.conectar((JePropiedadFloat)zona.getPropiedad("caudalNominal"),txtCaudalNominal);
    conectorEspacio.conectar((JePropiedadString)zona.getPropiedad("espacio"),txtEspacio);
  }

}
