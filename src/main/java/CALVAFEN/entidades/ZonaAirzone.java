/*
 * Models a zone fed by a parent air unit. It holds a nominal airflow, a CALENER space name, an
 * editable flag and three image paths, filled from a CSV row or by copying. The editable flag
 * controls whether the airflow can be edited. The editor panel is built once and then reused; its
 * image depends on the project's esBdD flag and on the parent's type. XML export scales the
 * parent's capacities by the zone's share of the parent's supply airflow and uses a name derived
 * from the parent. INP export only reports an error.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedad;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import javax.swing.ImageIcon;

public class ZonaAirzone extends EntidadCalenerBD
{
  private static final ImageIcon ICONO_16 = JeUtil.cargarImagen ("/CALVAFEN/imagenes/Difusor.png");

  private JePropiedadString clase;
  private JePropiedadBoolean editable;
  private JePropiedadFloat caudalNominal;
  private JePropiedadString espacio;
  /**
   * Three image variants: cargarEditor picks imagenBD, imagenAU or imagenUI depending on the
   * project mode and the parent type.
   */
  private JePropiedadString imagenBD, imagenAU, imagenUI;

  /**
   * Created on the first cargarEditor call and kept, so later calls show the same panel instance.
   */
  private PanelEditorZonaAirzone panel = null;


  public ZonaAirzone (ProyectoCalenerBD p)
  {
    super (p);

    setIcono (ICONO_16);
    addArchivoRecursos ("CALVAFEN/entidades/ZonaAirzone");

    addPropiedad (clase = new JePropiedadString ("clase", this, "ZonaAirzone"));
    addPropiedad (editable = new JePropiedadBoolean ("editable", this, true));
    addPropiedad (caudalNominal = new JePropiedadFloat ("caudalNominal", this, 0));
    addPropiedad (espacio = new JePropiedadString ("espacio", this, "Nombre del espacio en CALENER"));
    addPropiedad (imagenBD = new JePropiedadString ("imagenBD", this, "imagenBD"));
    addPropiedad (imagenAU = new JePropiedadString ("imagenAU", this, "imagen"));
    addPropiedad (imagenUI = new JePropiedadString ("imagenUI", this, "imagen"));

    caudalNominal.setFormato ("0");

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

  @Override
  public void cargarPropiedadesArchivoCsv (JeArchivoCsv archivo, int pos) throws Exception
  {
    try
    {
      // Expects a CSV row laid out as: name, clase, editable flag, nominal airflow, space name,
      // then the three images in columns 5 to 7.
      setNombre(archivo.getCampo (pos, 0));
      clase.setValor(archivo.getCampo (pos, 1));
      String edit = archivo.getCampo (pos, 2);
      // Only the exact texts "TRUE" and "FALSE" change the flag. Any other text, such as "true" or
      // an empty field, leaves the current value, which starts as true.
      if(edit.equals ("TRUE"))
        editable.setValor (true);
      else if(edit.equals ("FALSE"))
        editable.setValor (false);
      // A non-numeric airflow makes Float.parseFloat throw to the caller after the earlier fields
      // have already been set.
      caudalNominal.setValor (Float.parseFloat (archivo.getCampo (pos, 3)));
      espacio.setValor (archivo.getCampo (pos, 4));
      imagenBD.setValor (archivo.getCampo (pos, 5));
      imagenAU.setValor (archivo.getCampo (pos, 6));
      imagenUI.setValor (archivo.getCampo (pos, 7));

    }
    catch(Exception ex)
    {
      throw ex;
    }
  }

  @Override
  public void propiedadCambiada (JePropiedad propiedad)
  {
    // The base handling runs first. The only extra effect here is that caudalNominal's editability
    // follows the new value of editable.
    super.propiedadCambiada (propiedad);
    if(propiedad.equals (editable))
    {
      if(editable.getValor ())
        caudalNominal.setEditable (true);
      else
        caudalNominal.setEditable (false);
    }
  }

  @Override
  public void cargarEditor (AreaScroll editor)
  {
    JePropiedadString imagen;
    // In database mode imagenBD is always used. Otherwise an Autonomo parent selects imagenAU, a
    // UIAutonomo parent selects imagenUI, and any other parent falls back to imagenBD.
    boolean esBdD = ((JePropiedadBoolean)getProyectoCalenerBD ().getPropiedad ("esBdD")).getValor ();
    if(esBdD)
      imagen = imagenBD;
    else
    {
      JeComponente padre = getAplicacionCalenerBD ().getArbolCalener ().getPadre (this);
      if(padre instanceof Autonomo)
        imagen = imagenAU;
      else if(padre instanceof UIAutonomo)
        imagen = imagenUI;
      else
        imagen = imagenBD;
    }
    // On later calls only the image is refreshed before the cached panel is added again, so it
    // reflects a mode or parent that has changed since.
    if(panel == null)
    {
      panel = new PanelEditorZonaAirzone (this);
      panel.setImagen (imagen.getValor ());
      editor.addPanel (panel);
    }
    else
    {
      panel.setImagen (imagen.getValor ());
      editor.addPanel (panel);
    }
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
    proy.crearEntidad ("ZonaAirzone");
    // The newly created zone is taken as the project's last entity.
    ZonaAirzone copia = (ZonaAirzone) proy.getUltimaEntidad ();
    copia.setNombre (toString ());
    try
    {
      copia.clase.setValor (clase.getValor ());
      copia.editable.setValor (editable.getValor ());
      copia.caudalNominal.setValor (caudalNominal.getValor ());
      copia.espacio.setValor (espacio.getValor ());
      copia.imagenBD.setValor (imagenBD.getValor ());
      copia.imagenAU.setValor (imagenAU.getValor ());
      copia.imagenUI.setValor (imagenUI.getValor ());
      // conectar belongs to the base entity and is copied along with the zone's own properties.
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
    // Writes nothing to the INP file and shows an error that names this zone.
    JeUtil.mostrarMensajeError (getAplicacion (),
                                getAplicacion ().getRecurso ("msgErrorNoEnCalenerGt") + toString ());
  }

  @Override
  public void escribirXmlVyp(JeXmlObjeto edificio)
  {
    // The same derived name is used for the lookup and for the new element, so exporting again
    // replaces the earlier element.
    String nombreVyp = getNombreVyp ();
    JeXmlObjeto buscado = edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").getKid ("UT_ED_UnidadInterior", "nombre", nombreVyp);
    if(buscado != null)
      edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").removeKid (buscado);

    // Capacities are read only from an Autonomo or UIAutonomo parent with a supply airflow; with
    // any other parent, or with no airflow, they all stay 0.
    JeComponente padre = getAplicacionCalenerBD ().getArbolCalener ().getPadre (this);
    float capRefTotPadre = 0;
    float capRefSenPadre = 0;
    float capCalPadre = 0;
    float caudalImpPadre = 0;
    if(padre instanceof Autonomo || padre instanceof UIAutonomo)
    {
      capRefTotPadre = ((JePropiedadFloat) padre.getPropiedad ("capRefTot")).getValor ();
      capRefSenPadre = ((JePropiedadFloat) padre.getPropiedad ("capRefSen")).getValor ();
      capCalPadre = ((JePropiedadFloat) padre.getPropiedad ("capCal")).getValor ();
      caudalImpPadre = ((JePropiedadFloat) padre.getPropiedad ("caudalImp")).getValor ();
    }
    // Las capacidades de la zona son las del equipo padre en proporcion a su caudal
    float ratio = caudalImpPadre > 0 ? caudalNominal.getValor () / caudalImpPadre : 0;

    JeXmlObjeto miXml = new JeXmlObjeto ("UT_ED_UnidadInterior");
    miXml.setNombre (nombreVyp);
    // The zone is the free-text CALENER space name stored in espacio.
    miXml.addKid (new JeXmlObjeto ("zona", espacio.toString ()));
    miXml.addKid (new JeXmlObjeto ("capTotRefNom", JeUtil.formatear (capRefTotPadre * ratio, "0.00", '.')));
    miXml.addKid (new JeXmlObjeto ("capSenRefNom", JeUtil.formatear (capRefSenPadre * ratio, "0.00", '.')));
    miXml.addKid (new JeXmlObjeto ("capCalNom", JeUtil.formatear (capCalPadre * ratio, "0.00", '.')));
    // The airflow is written unscaled, using the "0" format set in the constructor.
    miXml.addKid (new JeXmlObjeto ("vImpulsionNom", caudalNominal.toString ()));
    miXml.addKid (new JeXmlObjeto ("vVentilacion", "0"));
    miXml.addKid (new JeXmlObjeto ("dtTermostato", "1"));
    miXml.addKid (new JeXmlObjeto ("multiplicador", "1"));
    edificio.getKid ("Contenedor", "nombre", "UnidadesTerminales").addKid (miXml);
  }

  /**
   * Prefixes the parent's name so that zones with the same name under different parents get
   * distinct element names. For example, zone "Z1" under "AU1" becomes "AU1-AIRZONE-Z1", and
   * without a parent it is just "Z1".
   */
  public String getNombreVyp()
  {
    JeComponente padre = getAplicacionCalenerBD ().getArbolCalener ().getPadre (this);
    if(padre == null)
      return toString ();
    else
      return padre.toString () + "-AIRZONE-" + toString ();
  }
}
