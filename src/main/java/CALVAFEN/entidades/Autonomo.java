/*
 * A packaged air-conditioning unit in the CALENER project. It is loaded from a CSV row, edited in
 * a lazily built panel, copied into another project and exported to the VYP XML as an outdoor-unit
 * equipment plus a multizone system. EER and COP are derived in propiedadCambiada from the
 * capacities and consumptions and are never read from the CSV. INP export only reports an error.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedad;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;

import javax.swing.ImageIcon;

//**************************************************************************************************
// Autonomo: equipo compacto, unidad exterior e interior en uno (UEAutonomo + UIAutonomo)
// Columnas CSV: 0 nombre, 1 clase, 2 tipo, 3 tipoDist, 4 capRefTot, 5 capRefSen, 6 capCal,
// 7 conRef, 8 conCal, 9 conVentInt, 10 caudalImp, 11 curvasESTO2, 12 imagen
// (eer y cop no se leen: se calculan como en UEAutonomo)
//**************************************************************************************************
public class Autonomo extends EntidadCalenerBD
{
  /**
   * Loaded once for the class and shared by every instance as its tree icon.
   */
  private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/Autonomo.png");

  private JePropiedadString      clase;
  private JePropiedadList        tipo;
  /**
   * The CSV loader matches these options by their text through setValorOpcion, while crearCopia
   * copies the stored value directly.
   */
  private static final String [] TIPO = {"Bomba de calor", "Sólo frío"};
  private JePropiedadList        tipoDist;
  // El índice 2 (Airzone conductos) admite zonas Airzone (sePuedePegar): mantener este orden
  private static final String [] TIPO_DIST = {"Descarga directa", "Red de conductos", "Airzone conductos"};
  private JePropiedadFloat       capRefTot;
  private JePropiedadFloat       capRefSen;
  private JePropiedadFloat       capCal;
  private JePropiedadFloat       conRef;
  private JePropiedadFloat       conCal;
  private JePropiedadFloat       conVentInt;  // en W
  private JePropiedadFloat       caudalImp;
  private JePropiedadFloat       eer;
  private JePropiedadFloat       cop;
  private JePropiedadString      curvasESTO2;
  private JePropiedadString      imagen;

  /**
   * Built on the first cargarEditor call and reused by every later call for this entity.
   */
  private PanelEditorAutonomo panel = null;

  //--------------------------------------------------------------------------------------------------
  public Autonomo(ProyectoCalenerBD p)
  {
    super(p);
    setIcono(ICONO_16);
    addPropiedad(clase=new JePropiedadString("clase", this, "Autonomo"));
    // If building either list property throws, an error message naming this entity is shown and
    // construction goes on with the remaining properties.
    try
    {
      addPropiedad(tipo=new JePropiedadList("tipo", this, 0, TIPO));
      addPropiedad(tipoDist=new JePropiedadList("tipoDist", this, 0, TIPO_DIST));
    }
    catch(Exception ex)
    {
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCreando")+toString());
    }
    addPropiedad(capRefTot=new JePropiedadFloat("capRefTot", this, 0f));
    addPropiedad(capRefSen=new JePropiedadFloat("capRefSen", this, 0f));
    addPropiedad(capCal=new JePropiedadFloat("capCal", this, 0f));
    addPropiedad(conRef=new JePropiedadFloat("conRef", this, 0f));
    addPropiedad(conCal=new JePropiedadFloat("conCal", this, 0f));
    addPropiedad(conVentInt=new JePropiedadFloat("conVentInt", this, 0f));
    addPropiedad(caudalImp=new JePropiedadFloat("caudalImp", this, 0f));
    addPropiedad(eer=new JePropiedadFloat("eer", this, 0f));
    addPropiedad(cop=new JePropiedadFloat("cop", this, 0f));
    addPropiedad(curvasESTO2=new JePropiedadString("curvasESTO2", this, "curvasESTO2"));
    addPropiedad(imagen=new JePropiedadString("imagen", this, "imagen"));
    // The formats give one decimal for capacities and consumptions, none for flow and two for the
    // derived ratios.
    capRefTot.setFormato("0.0");
    capRefSen.setFormato("0.0");
    capCal.setFormato("0.0");
    conRef.setFormato("0.0");
    conCal.setFormato("0.0");
    conVentInt.setFormato("0.0");
    caudalImp.setFormato("0");
    eer.setFormato("0.00");
    cop.setFormato("0.00");
    // eer y cop se calculan en propiedadCambiada
    eer.setEditable(false);
    cop.setEditable(false);
    // The context menu lists copy, paste, move to trash, a separator and rename, each bound to the
    // application's shared action.
    addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
    addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
    addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
    addMenuSeparador(null, null, -1);
    addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
  }
  //--------------------------------------------------------------------------------------------------
  public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception
  {
    // Each field is read by a fixed column index, so the CSV layout must match the column list
    // above. Float.parseFloat throws NumberFormatException on a non-numeric cell, and that
    // exception propagates to the caller.
    setNombre(archivo.getCampo(pos, 0));
    clase.setValor(archivo.getCampo(pos, 1));
    tipo.setValorOpcion(archivo.getCampo(pos, 2));
    tipoDist.setValorOpcion(archivo.getCampo(pos, 3));
    capRefTot.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
    capRefSen.setValor(Float.parseFloat(archivo.getCampo(pos, 5)));
    capCal.setValor(Float.parseFloat(archivo.getCampo(pos, 6)));
    conRef.setValor(Float.parseFloat(archivo.getCampo(pos, 7)));
    conCal.setValor(Float.parseFloat(archivo.getCampo(pos, 8)));
    conVentInt.setValor(Float.parseFloat(archivo.getCampo(pos, 9)));
    caudalImp.setValor(Float.parseFloat(archivo.getCampo(pos, 10)));
    curvasESTO2.setValor(archivo.getCampo(pos, 11));
    imagen.setValor(archivo.getCampo(pos, 12));
  }
  //-------------------------------------------------------------------------------------------------
  public void propiedadCambiada(JePropiedad propiedad)
  {
    // Only a change to one of the four inputs recomputes a ratio. For example, capRefTot 7.0 and
    // conRef 2.5 give eer 2.8, and capCal 5.0 and conCal 2.0 give cop 2.5.
    super.propiedadCambiada(propiedad);
    // eer = capRefTot/conRef y cop = capCal/conCal; 0 si el consumo es 0
    if(propiedad.equals(capRefTot) || propiedad.equals(conRef))
      eer.setValor(conRef.getValor()>0f ? capRefTot.getValor()/conRef.getValor() : 0f);
    if(propiedad.equals(capCal) || propiedad.equals(conCal))
      cop.setValor(conCal.getValor()>0f ? capCal.getValor()/conCal.getValor() : 0f);
  }
  //--------------------------------------------------------------------------------------------------
  public void cargarEditor(AreaScroll editor)
  {
    // The image is set again on every load, so a changed imagen value shows even when the panel is
    // reused.
    if(panel==null) panel = new PanelEditorAutonomo(this);
    panel.setImagen(imagen.getValor());
    editor.addPanel(panel);
  }
  //--------------------------------------------------------------------------------------------------
  public JeComponente crearCopia(JeProyecto proy)
  {
    // The copy is created through the target project's factory, which appends it, so
    // getUltimaEntidad returns the new Autonomo.
    proy.crearEntidad("Autonomo");
    Autonomo copia=(Autonomo)proy.getUltimaEntidad();
    copia.setNombre(toString());
    try
    {
      copia.clase.setValor(clase.getValor());
      copia.tipo.setValor(tipo.getValor());
      copia.tipoDist.setValor(tipoDist.getValor());
      copia.capRefTot.setValor(capRefTot.getValor());
      copia.capRefSen.setValor(capRefSen.getValor());
      copia.capCal.setValor(capCal.getValor());
      copia.conRef.setValor(conRef.getValor());
      copia.conCal.setValor(conCal.getValor());
      copia.conVentInt.setValor(conVentInt.getValor());
      copia.caudalImp.setValor(caudalImp.getValor());
      copia.curvasESTO2.setValor(curvasESTO2.getValor());
      copia.imagen.setValor(imagen.getValor());
      // conectar is inherited from the base class and is copied too, so the copy keeps the same
      // connection group.
      copia.conectar.setValor(conectar.getValor());
    }
    catch(Exception ex)
    {
      // On failure the copy is still returned, holding only the values set before the exception.
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCopiando")+toString());
    }
    return copia;
  }
  //--------------------------------------------------------------------------------------------------
  public void escribirInp(JeArchivoInp archivoInp)
  //Calener_GT no lee este equipo
  {
    // Only an error message is shown: nothing is added to the INP and no exception is thrown, so
    // ProyectoCalenerBD's tree walk goes on with the next entity.
    JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorNoEnCalenerGt")+toString());
  }
  //--------------------------------------------------------------------------------------------------
  // Escribe el equipo (unidad exterior con sus curvas ESTO2) y el sistema multizona con sus zonas
  // Airzone; cada ZonaAirzone escribe su propia unidad terminal.
  public void escribirXmlVyp(JeXmlObjeto edificio) throws Exception
  {
    // The children come from the CALENER tree. A null list shows an error and aborts the export by
    // throwing an exception with the message "Cancel".
    ArrayList<JeComponente> listaHijos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(this);
    if(listaHijos==null)
    {
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorSinHijos")+toString());
      throw new Exception("Cancel");
    }
    // Any outdoor unit already exported under this name is removed first, so repeated exports
    // replace it instead of duplicating it.
    JeXmlObjeto equipos = edificio.getKid("Contenedor","nombre","Equipos");
    JeXmlObjeto buscado = equipos.getKid("EQ_ED_UnidadExterior","nombre", toString());
    if(buscado!=null) equipos.removeKid(buscado);

    JeXmlObjeto miXml = new JeXmlObjeto("EQ_ED_UnidadExterior");
    miXml.setNombre(toString());
    miXml.addKid(new JeXmlObjeto("capTotRefNom", capRefTot.toString()));
    // El ventilador interior (W) se suma en kW a los consumos
    miXml.addKid(new JeXmlObjeto("conRefNom", JeUtil.formatear(conRef.getValor()+conVentInt.getValor()/1000f, "0.00", '.')));
    miXml.addKid(new JeXmlObjeto("capCalNom", capCal.toString()));
    float consumoCal = 0f;
    // With no heating capacity the heating consumption stays 0 and is written as "0.00", whatever
    // conCal and the fan power hold.
    if(capCal.getValor()>0f) consumoCal = conCal.getValor()+conVentInt.getValor()/1000f;
    miXml.addKid(new JeXmlObjeto("conCalNom", JeUtil.formatear(consumoCal, "0.00", '.')));
    //Añade las curvas
    for(int i=0; i<getAplicacion().getNumProyectos(); i++)
      for(int j=0; j<getAplicacion().getProyecto(i).getNumEntidades(); j++)
      {
        // Every entity of every loaded project is scanned. Each CurvaESTO2 whose conjuntoCurvas
        // equals this unit's curvasESTO2 is referenced under its tipoPropiedad tag with its quoted
        // name, and also writes itself into the building.
        JeEntidad curva = getAplicacion().getProyecto(i).getEntidad(j);
        if(curva instanceof CurvaESTO2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasESTO2.toString()))
        {
          miXml.addKid(new JeXmlObjeto(curva.getPropiedad("tipoPropiedad").toString(), "\""+curva.toString()+"\""));
          ((CurvaESTO2)curva).escribirXmlVyp(edificio);
        }
      }
    equipos.addKid(miXml);

    //Añade el sistema
    String nombreSis = (tipoDist.getValor()==2 ? "AIRZONE_" : "SIS_")+toString();
    // The system name depends on tipoDist. Index 2 gives "AIRZONE_" plus the unit name, and any
    // other index gives "SIS_" plus the name, so a unit "A1" with ducts becomes "SIS_A1". An
    // existing system with that name is replaced.
    JeXmlObjeto sistemas = edificio.getKid("Contenedor","nombre","Sistemas");
    buscado = sistemas.getKid("SIS_MULTIZONA_ED","nombre", nombreSis);
    if(buscado!=null) sistemas.removeKid(buscado);
    JeXmlObjeto scXml = new JeXmlObjeto("SIS_MULTIZONA_ED");
    scXml.setNombre(nombreSis);
    scXml.addKid(new JeXmlObjeto("Equipo", toString()));
    // The multiplier is always written as 1.
    scXml.addKid(new JeXmlObjeto("multiplicador", "1"));
    JeXmlObjeto utXml = new JeXmlObjeto("UnidadesTerminales");
    JeXmlObjeto zonXml = new JeXmlObjeto("Zonas");
    // Only ZonaAirzone children become terminals and zones, in tree order, so terminal i and zone
    // i come from the same child. Any other child is skipped, and both lists stay empty if there
    // are no zones.
    for(int i=0; i<listaHijos.size(); i++)
      if(listaHijos.get(i) instanceof ZonaAirzone)
      {
        utXml.addKid(new JeXmlObjeto("Terminal", ((ZonaAirzone)listaHijos.get(i)).getNombreVyp()));
        zonXml.addKid(new JeXmlObjeto("Zona", listaHijos.get(i).getPropiedad("espacio").toString()));
      }
    scXml.addKid(utXml);
    scXml.addKid(zonXml);
    sistemas.addKid(scXml);
  }
}
