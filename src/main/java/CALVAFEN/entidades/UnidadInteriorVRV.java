/*
 * Models one indoor VRV unit as a project entity. The constructor registers nine properties, their
 * display formats and a context menu. Values then arrive either from one CSV row
 * (cargarPropiedadesArchivoCsv) or from another unit (crearCopia). cargarEditor shows most of them
 * as an HTML table with an image. escribirXmlVyp writes them as a UT_ED_UnidadInterior element
 * under the building's UnidadesTerminales container, first removing any element with the same
 * name. The heating capacity it writes depends on the parent component in the CALENER tree.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.PanelVisor;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import javax.swing.ImageIcon;

public class UnidadInteriorVRV extends EntidadCalenerBD
{
  /**
   * Loaded once for the class and shared by every instance as its tree icon.
   */
  private static final ImageIcon ICONO_16 = JeUtil.cargarImagen ("/CALVAFEN/imagenes/UnidadInteriorVRV.png");

  private JePropiedadString tipo, categoria;
  private JePropiedadFloat capRefTot, capRefSen, capCal, caudalVent, potVent, potEspVent;
  private JePropiedadString imagen;


  public UnidadInteriorVRV (ProyectoCalenerBD p)
  {
    super (p);

    setIcono (ICONO_16);
    addArchivoRecursos ("CALVAFEN/entidades/UnidadInteriorVRV");

    // The first argument is the name that escribirXmlVyp later passes to getPropiedad, so these
    // strings and those lookups must stay in step.
    addPropiedad (tipo = new JePropiedadString ("tipo", this, "tipo"));
    addPropiedad (categoria = new JePropiedadString ("categoria", this, "categoria"));
    addPropiedad (capRefTot = new JePropiedadFloat ("capRefTot", this, 0));
    addPropiedad (capRefSen = new JePropiedadFloat ("capRefSen", this, 0));
    addPropiedad (capCal = new JePropiedadFloat ("capCal", this, 0));
    addPropiedad (caudalVent = new JePropiedadFloat ("caudalVent", this, 0));
    addPropiedad (potVent = new JePropiedadFloat ("potVent", this, 0));
    addPropiedad (potEspVent = new JePropiedadFloat ("potEspVent", this, 0));
    addPropiedad (imagen = new JePropiedadString ("imagen", this, "imagen"));

    // The patterns fix the decimals that toString gives, and toString is what both cargarEditor
    // and escribirXmlVyp output: one decimal for capacities, none for airflow and fan power, three
    // for specific fan power.
    capRefTot.setFormato ("0.0");
    capRefSen.setFormato ("0.0");
    capCal.setFormato ("0.0");
    caudalVent.setFormato ("0");
    potVent.setFormato ("0");
    potEspVent.setFormato ("0.000");

    // The menu entries reuse the application-wide actions and labels, looked up by resource key.
    addMenuAccion (getAplicacion ().getRecurso ("copiar"), null, null,
                   getAplicacion ().getAccion ("copiar"), -1);
    addMenuAccion (getAplicacion ().getRecurso ("pegar"), null, null,
                   getAplicacion ().getAccion ("pegar"), -1);
    addMenuAccion (getAplicacion ().getRecurso ("moverPapelera"), null, null,
                   getAplicacion ().getAccion ("moverPapelera"), -1);
    addMenuSeparador (null, null, -1);
    addMenuAccion (getAplicacion ().getRecurso ("cambiarNombre"), null, null,
                   getAplicacion ().getAccion ("cambiarNombre"), -1);
  }

  /**
   * Expects one CSV row laid out as: name, tipo, categoria, then the six numeric fields in field
   * order (columns 3 to 8), then the image in column 9. A non-numeric value makes Float.parseFloat
   * throw to the caller, and fields set before it keep their new values.
   */
  @Override
  public void cargarPropiedadesArchivoCsv (JeArchivoCsv archivo, int pos) throws Exception
  {
    try
    {
      setNombre (archivo.getCampo (pos, 0));
      tipo.setValor (archivo.getCampo (pos, 1));
      categoria.setValor (archivo.getCampo (pos, 2));
      capRefTot.setValor (Float.parseFloat (archivo.getCampo (pos, 3)));
      capRefSen.setValor (Float.parseFloat (archivo.getCampo (pos, 4)));
      capCal.setValor (Float.parseFloat (archivo.getCampo (pos, 5)));
      caudalVent.setValor (Float.parseFloat (archivo.getCampo (pos, 6)));
      potVent.setValor (Float.parseFloat (archivo.getCampo (pos, 7)));
      potEspVent.setValor (Float.parseFloat (archivo.getCampo (pos, 8)));
      imagen.setValor (archivo.getCampo (pos, 9));

    }
    catch (Exception ex)
    {
      throw ex;
    }
  }

  @Override
  public void cargarEditor (AreaScroll editor)
  {
    PanelVisor panel = new PanelVisor ();

    panel.setTitulo ("Unidad Interior VRV: " + this.toString ());
    String desc = new String ();
    // Only categoria, the three capacities, the airflow and the fan power are listed; tipo and
    // potEspVent are not shown.
    desc += "<html><table><tbody>";
    desc += "<tr><td><b>Categoria</b></td><td>" + categoria.toString () + "</td></tr>";
    desc += "<tr><td><b>Capacidad de refrigeraci&oacute;n total (kW)</b></td><td>" + capRefTot.toString () + "</td></tr>";
    desc += "<tr><td><b>Capacidad de refrigeraci&oacute;n sensible (kW)</b></td><td>" + capRefSen.toString () + "</td></tr>";
    desc += "<tr><td><b>Capacidad de calefacci&oacute;n (kW)</b></td><td>" + capCal.toString () + "</td></tr>";
    desc += "<tr><td><b>Caudal de aire (m&sup3;/h)</b></td><td>" + caudalVent.toString () + "</td></tr>";
    desc += "<tr><td><b>Potencia del ventilador (W)</b></td><td>" + potVent.toString () + "</td></tr>";
    desc += "</html>";
    panel.setPropiedades (desc);
    panel.setImagen (imagen.getValor ());
    editor.addPanel (panel);
  }

  /**
   * Crea una copia de esta entidad y la añade al proyecto pasado como argumento.
   *
   * @param proy JeProyecto,
   *    donde se añade la copia de la entidad,
   * @return JeComponente,
   *    copia creada.
   */
  public JeComponente crearCopia (JeProyecto proy)
  {
    // crearEntidad adds the new unit at the end of the project, so the copy is fetched at index
    // getNumEntidades() - 1.
    proy.crearEntidad ("UnidadInteriorVRV");
    UnidadInteriorVRV copia = (UnidadInteriorVRV) proy.getEntidad (proy.getNumEntidades () - 1);
    copia.setNombre (toString ());
    // If any setValor fails, an error naming this unit is shown, but the partly filled copy stays
    // in the project and is still returned.
    try
    {
      copia.tipo.setValor (tipo.getValor ());
      copia.categoria.setValor (categoria.getValor ());
      copia.capRefTot.setValor (capRefTot.getValor ());
      copia.capRefSen.setValor (capRefSen.getValor ());
      copia.capCal.setValor (capCal.getValor ());
      copia.caudalVent.setValor (caudalVent.getValor ());
      copia.potVent.setValor (potVent.getValor ());
      copia.potEspVent.setValor (potEspVent.getValor ());
      copia.imagen.setValor (imagen.getValor ());
      // conectar comes from the base entity and is copied along with this class's own properties.
      copia.conectar.setValor (conectar.getValor ());
    }
    catch (Exception ex)
    {
      JeUtil.mostrarMensajeError (getAplicacion (),
                                  getAplicacion ().getRecurso ("msgErrorCopiando") + toString ());
    }
    return copia;
  }

  @Override
  public void escribirInp(JeArchivoInp archivoInp)
  {

  }

  @Override
  public void escribirXmlVyp(JeXmlObjeto edificio)
  {
    // Looking up an element with the same name first means that exporting again replaces the unit
    // instead of adding a duplicate.
    JeXmlObjeto buscado = edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").getKid ("UT_ED_UnidadInterior", "nombre", toString ());
    if(buscado != null)
      edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").removeKid (buscado);

    // The parent in the CALENER tree must expose a float property named capCal.
    JePropiedadFloat capCalPadre = (JePropiedadFloat) getAplicacionCalenerBD ().getArbolCalener ().getPadre (this).getPropiedad("capCal");

    JeXmlObjeto miXml = new JeXmlObjeto ("UT_ED_UnidadInterior");
    miXml.setNombre (toString ());
    // The zone and the fixed values below (no ventilation airflow, thermostat difference 1,
    // multiplier 1) do not come from this unit's properties.
    miXml.addKid (new JeXmlObjeto ("zona", "\"Sin definir\""));
    miXml.addKid (new JeXmlObjeto ("capTotRefNom", getPropiedad ("capRefTot").toString ()));
    miXml.addKid (new JeXmlObjeto ("capSenRefNom", getPropiedad ("capRefSen").toString ()));
    // A parent capCal of 0 or below forces capCalNom to "0.0". For example, a unit with capCal 2.5
    // under a parent with capCal 0 exports "0.0".
    if(capCalPadre.getValor () > 0)
      miXml.addKid (new JeXmlObjeto ("capCalNom", getPropiedad ("capCal").toString ()));
    else
      miXml.addKid (new JeXmlObjeto ("capCalNom", "0.0"));
    miXml.addKid (new JeXmlObjeto ("vImpulsionNom", getPropiedad ("caudalVent").toString ()));
    miXml.addKid (new JeXmlObjeto ("vVentilacion", "0"));
    miXml.addKid (new JeXmlObjeto ("dtTermostato", "1"));
    miXml.addKid (new JeXmlObjeto ("multiplicador", "1"));
    edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").addKid (miXml);
  }
}
