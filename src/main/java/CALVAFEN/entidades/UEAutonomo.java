/*
 * Models the outdoor unit of an autonomous air-conditioning system as a project entity built from
 * typed properties. The constructor registers those properties, cargarPropiedadesArchivoCsv fills
 * them from one CSV row, and propiedadCambiada keeps editability and the derived eer and cop
 * ratios in step as values change. escribirXmlVyp walks the connected UIAutonomo units and their
 * ZonaAirzone children to write one EQ_ED_UnidadExterior equipment object, its matching curves and
 * one SIS_MULTIZONA_ED system into the building XML. crearCopia clones the stored properties into
 * a new entity of the same class in a target project.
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
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;

import javax.swing.ImageIcon;

//**************************************************************************************************
//         UE
//**************************************************************************************************
public class UEAutonomo extends EntidadCalenerBD
{  
  /**
   * Shared by every instance, so the image is loaded once when the class initialises.
   */
  private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/UEAutonomo.png");

  private JePropiedadString      clase;
  private JePropiedadList        tipo;
  /**
   * Index 0 is heat pump and index 1 is cooling only; propiedadCambiada compares tipo against
   * these indices, so reordering the array changes which heating fields can be edited.
   */
  private static final String [] TIPO = {"Bomba de calor", "Sólo frío"};
  private JePropiedadBoolean     editable;
  private JePropiedadFloat       capRef;
  private JePropiedadFloat       capCal;
  private JePropiedadFloat       conRef;
  private JePropiedadFloat       conCal;
  /**
   * eer and cop are never typed by the user: the constructor makes them read-only and
   * propiedadCambiada recomputes them as capRef/conRef and capCal/conCal, or 0 when the divisor is
   * not positive.
   */
  private JePropiedadFloat       eer;
  private JePropiedadFloat       cop;  
  private JePropiedadString      curvasDOE2;
  private JePropiedadString      curvasESTO2;
  private JePropiedadString      imagen;
  
  /**
   * Created on the first cargarEditor call and reused after that.
   */
  private PanelEditorUEAutonomo panel = null;
  
  //--------------------------------------------------------------------------------------------------    
  public UEAutonomo(ProyectoCalenerBD p)
  {
    super(p);
    setIcono(ICONO_16);
    addArchivoRecursos("CALVAFEN/entidades/UEAutonomo");
    addPropiedad(clase=new JePropiedadString("clase", this, "UEAutonomo"));
    try
    {
      // The list constructor can throw; a failure is reported to the user instead of aborting
      // construction of the entity.
      addPropiedad(tipo=new JePropiedadList("tipo", this, 0, TIPO));
    }
    catch(Exception ex)
    {
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCreando")+toString());
    }
    // Defaults to true, and a CSV row whose flag is neither TRUE nor FALSE keeps this default.
    addPropiedad(editable=new JePropiedadBoolean("editable", this, true));
    addPropiedad(capRef=new JePropiedadFloat("capRef", this, 0f));
    addPropiedad(capCal=new JePropiedadFloat("capCal", this, 0f));
    addPropiedad(conRef=new JePropiedadFloat("conRef", this, 0f));
    addPropiedad(conCal=new JePropiedadFloat("conCal", this, 0f));
    addPropiedad(eer=new JePropiedadFloat("eer", this, 0f));
    addPropiedad(cop=new JePropiedadFloat("cop", this, 0f));
    addPropiedad(curvasDOE2=new JePropiedadString("curvasDOE2", this, "curvasDOE2"));
    addPropiedad(curvasESTO2=new JePropiedadString("curvasESTO2", this, "curvasESTO2"));
    addPropiedad(imagen=new JePropiedadString("imagen", this, "imagen"));
    capRef.setFormato("0.0");
    capCal.setFormato("0.0");
    conRef.setFormato("0.0");
    conCal.setFormato("0.0");
    eer.setFormato("0.00");
    cop.setFormato("0.00");
    eer.setEditable(false);
    cop.setEditable(false);
    addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
    addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
    addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
    addMenuSeparador(null, null, -1);
    addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1); 
  }
  //--------------------------------------------------------------------------------------------------    
  public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception
  {    
    try
    {
      // CSV row layout: 0 name, 1 clase, 2 editable flag, 3 tipo option text, 4 to 7 capRef,
      // capCal, conRef, conCal, then 8 curvasESTO2 before 9 curvasDOE2, and 10 imagen.
      setNombre(archivo.getCampo(pos, 0));      
      clase.setValor(archivo.getCampo(pos, 1));
      String edit = archivo.getCampo(pos, 2);
      // Only the exact uppercase texts change the flag; any other value leaves editable as it was.
      if(edit.equals("TRUE")) editable.setValor(true);
      else if(edit.equals("FALSE")) editable.setValor(false);
      // tipo is matched by option text, not by index, so the text must equal an entry of TIPO.
      tipo.setValorOpcion(archivo.getCampo(pos, 3));
      // An empty or non-numeric field makes Float.parseFloat throw NumberFormatException, which
      // reaches the caller through the rethrow below.
      capRef.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
      capCal.setValor(Float.parseFloat(archivo.getCampo(pos, 5)));
      conRef.setValor(Float.parseFloat(archivo.getCampo(pos, 6)));
      conCal.setValor(Float.parseFloat(archivo.getCampo(pos, 7)));
      curvasESTO2.setValor(archivo.getCampo(pos, 8));
      curvasDOE2.setValor(archivo.getCampo(pos, 9));
      imagen.setValor(archivo.getCampo(pos, 10));
    }
    catch(Exception ex)
    {
      throw ex;
    }
  }
  //-------------------------------------------------------------------------------------------------     
  public void propiedadCambiada(JePropiedad propiedad)
  {
    // The base class handles the change first, then this class adjusts editability and the derived
    // ratios.
    super.propiedadCambiada(propiedad);
    if(propiedad.equals(editable))
    {
      // With editing on, tipo and the cooling fields unlock; the heating fields unlock only for
      // tipo 0 and stay locked for tipo 1.
      if(editable.getValor())
      {
        tipo.setEditable(true);
        capRef.setEditable(true);
        conRef.setEditable(true);
        if(tipo.getValor()==0)
        {
          capCal.setEditable(true);
          conCal.setEditable(true);        
        }
        else if(tipo.getValor()==1)
        {
          capCal.setEditable(false);
          conCal.setEditable(false);
        }        
      }
      else
      {
        // With editing off, all five user values lock regardless of tipo.
        tipo.setEditable(false);
        capRef.setEditable(false);
        capCal.setEditable(false);
        conRef.setEditable(false);
        conCal.setEditable(false);       
      }      
    }
    else if(propiedad.equals(tipo))
    {
      // Switching to tipo 0 unlocks heating only if editing is on; switching to tipo 1 zeroes
      // capCal and conCal and locks them even when editing is on, so a cooling-only unit exports
      // no heating capacity.
      if(tipo.getValor()==0 && editable.getValor())
      {
        capCal.setEditable(true);
        conCal.setEditable(true);
      }
      else if(tipo.getValor()==1)
      {
        try
        {
          capCal.setValor(0f);
          conCal.setValor(0f);
          capCal.setEditable(false);
          conCal.setEditable(false);        
        }
        catch(Exception ex)
        {
          JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCalculandoPropiedad")+toString());      
        }
      }    
    }  
    // A separate if rather than else-if, so it also runs after the branches above. Example: capRef
    // 5.0 and conRef 1.6 give eer 3.125, shown as 3.13 by the 0.00 format; conRef 0 gives eer 0
    // instead of a division by zero.
    if(propiedad.equals(capRef) || propiedad.equals(conRef))
    {
      try
      {
        if(conRef.getValor()>0f) eer.setValor(capRef.getValor()/conRef.getValor());
        else                     eer.setValor(0f);
      }
      catch(Exception ex)
      {
        JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCalculandoPropiedad")+toString()+":"+eer.toString());      
      }      
    }
    if(propiedad.equals(capCal) || propiedad.equals(conCal))
    {
      try
      {
        if(conCal.getValor()>0f) cop.setValor(capCal.getValor()/conCal.getValor());
        else                     cop.setValor(0f);
      }
      catch(Exception ex)
      {
        JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCalculandoPropiedad")+toString()+":"+cop.toString());      
      }      
    }    
  }
  //-------------------------------------------------------------------------------------------------
  public void cargarEditor(AreaScroll editor)
  {
    // Both branches refresh the image and add the panel again, so a reused panel still shows the
    // current imagen value.
    if(panel==null)
    {
      panel = new PanelEditorUEAutonomo(this);
      panel.setImagen(imagen.getValor());
      editor.addPanel(panel);
    }
    else
    {
      panel.setImagen(imagen.getValor());
      editor.addPanel(panel);
    }
  }
  //--------------------------------------------------------------------------------------------------
  public JeComponente crearCopia(JeProyecto proy)
  {
    // The new entity is fetched as the project's last one, so the cast relies on
    // crearEntidad("UEAutonomo") having just appended an instance of this class.
    proy.crearEntidad("UEAutonomo");
    UEAutonomo copia=(UEAutonomo)proy.getUltimaEntidad();
    copia.setNombre(toString());
    try
    {
      copia.clase.setValor(clase.getValor());
      copia.editable.setValor(editable.getValor());
      copia.tipo.setValor(tipo.getValor());
      copia.capRef.setValor(capRef.getValor());
      copia.capCal.setValor(capCal.getValor());
      copia.conRef.setValor(conRef.getValor());
      copia.conCal.setValor(conCal.getValor());
      copia.curvasDOE2.setValor(curvasDOE2.getValor());
      copia.curvasESTO2.setValor(curvasESTO2.getValor());
      copia.imagen.setValor(imagen.getValor());
      // conectar is inherited from EntidadCalenerBD and is copied along with this class's own
      // properties.
      copia.conectar.setValor(conectar.getValor());
    }
    catch(Exception ex)
    {
      // A failing setValor skips the remaining properties, yet the partly filled copy is still
      // returned.
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCopiando")+toString());
    }    
    return copia;
  }
  //--------------------------------------------------------------------------------------------------
  public void escribirInp(JeArchivoInp archivoInp)
  {
    // Always shows an error message and writes nothing to the INP file.
    JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorNoEnCalenerGt")+toString());
  } 
  //--------------------------------------------------------------------------------------------------
  public void escribirXmlVyp(JeXmlObjeto edificio) throws Exception
  {    
    //obtiene todas las entidades gráficas conectadas a esta
    ArrayList<JeComponente> listaHijos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(this);
    // Default prefix for the system name; it becomes AIRZONE_ when any connected indoor unit has
    // tipo 6.
    String prefijo = "SIS_";
    // No child list means nothing is connected; after the message, the Cancel exception stops the
    // caller's export.
    if(listaHijos==null)
    {
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorSinHijos")+toString());
      throw new Exception("Cancel");
    }
    //borra la unidad exterior con este nombre si ya existía
    JeXmlObjeto buscado = edificio.getKid("Contenedor","nombre","Equipos").getKid("EQ_ED_UnidadExterior","nombre", toString());
    // Removing a same-named equipment object first makes repeated exports replace it rather than
    // duplicate it.
    if(buscado!=null) edificio.getKid("Contenedor","nombre","Equipos").removeKid(buscado);
    
    //Calcula el consumo de los ventiladores para sumarlo al consumo de la unidad exterior
    float conVentiladores = 0f;
    // Only UIAutonomo children count; other connected entities add no fan consumption and do not
    // affect the prefix.
    for(int i=0; i<listaHijos.size(); i++)
    {
      if(listaHijos.get(i) instanceof UIAutonomo)
      {
        UIAutonomo uniInt = (UIAutonomo)listaHijos.get(i);
        conVentiladores += ((JePropiedadFloat)uniInt.getPropiedad("conVentInt")).getValor();
        //selecciona por si hay AIRZONE
        if(((JePropiedadList)uniInt.getPropiedad("tipo")).getValor()==6)
        {
          prefijo = "AIRZONE_"; 
        }
      }
    }
    //crea el xmlObjeto de la unidad exterior
    JeXmlObjeto miXml = new JeXmlObjeto("EQ_ED_UnidadExterior");
    miXml.setNombre(toString());
    //escribe las propiedades de la unidad exterior
    miXml.addKid(new JeXmlObjeto("capTotRefNom", capRef.toString()));
    // Fan consumption is divided by 1000 before being added. Example: conRef 2.0 with two units at
    // conVentInt 50 and 70 gives 2.0 + 120/1000 = 2.12.
    float consumoRef = ((JePropiedadFloat)getPropiedad("conRef")).getValor()+conVentiladores/1000f; 
    miXml.addKid(new JeXmlObjeto("conRefNom", JeUtil.formatear(consumoRef, "0.00", '.')));
    miXml.addKid(new JeXmlObjeto("capCalNom", capCal.toString()));
    float consumoCal = 0f;
    // Heating consumption is written only when capCal is positive, so a cooling-only unit gets
    // 0.00 even if fans are connected; the '.' argument fixes the decimal separator.
    if(capCal.getValor()>0f) consumoCal = ((JePropiedadFloat)getPropiedad("conCal")).getValor()+conVentiladores/1000f; 
    miXml.addKid(new JeXmlObjeto("conCalNom", JeUtil.formatear(consumoCal, "0.00", '.')));
    //Añade las curvas    
    for(int i=0; i<getAplicacion().getNumProyectos(); i++)
      for(int j=0; j<getAplicacion().getProyecto(i).getNumEntidades(); j++)
      {
        // Scans every entity of every open project; each CurvaESTO2 whose conjuntoCurvas text
        // equals curvasESTO2 is referenced by a child named after its tipoPropiedad holding its
        // quoted name, and it also writes its own object into edificio.
        JeEntidad curva = getAplicacion().getProyecto(i).getEntidad(j);
        if(curva instanceof CurvaESTO2)
          if(curva.getPropiedad("conjuntoCurvas").toString().equals(curvasESTO2.toString()))
            {
              miXml.addKid(new JeXmlObjeto(curva.getPropiedad("tipoPropiedad").toString(),
                              "\""+curva.toString()+"\""));
              ((CurvaESTO2)curva).escribirXmlVyp(edificio);
            }
      }
    // The equipment is added after the loop, so it carries every matched curve reference.
    edificio.getKid("Contenedor","nombre","Equipos").addKid(miXml);
    
    //Añade el sistema
    JeXmlObjeto buscado1 = edificio.getKid("Contenedor","nombre","Sistemas").getKid("SIS_MULTIZONA_ED","nombre", prefijo+toString());
    // The system name includes the prefix, so only an earlier system with the same prefix and name
    // is replaced.
    if(buscado1!=null) edificio.getKid("Contenedor","nombre","Sistemas").removeKid(buscado1);
    // The system refers to the equipment by this entity's name, with multiplier 1.
    JeXmlObjeto scXml = new JeXmlObjeto("SIS_MULTIZONA_ED");
    scXml.setNombre(prefijo+toString());
    scXml.addKid(new JeXmlObjeto("Equipo", toString()));
    scXml.addKid(new JeXmlObjeto("multiplicador", "1"));
    JeXmlObjeto utXml = new JeXmlObjeto("UnidadesTerminales");
    JeXmlObjeto zonXml = new JeXmlObjeto("Zonas");
    // Each ZonaAirzone grandchild adds one Terminal and one Zona in the same iteration, so the nth
    // Terminal pairs with the nth Zona.
    for(int i=0; i<listaHijos.size(); i++)
    {
      if(listaHijos.get(i) instanceof UIAutonomo)
      {
        ArrayList<JeComponente> listaNietos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(listaHijos.get(i));
        for(int j=0; j<listaNietos.size(); j++)
          if(listaNietos.get(j) instanceof ZonaAirzone)
          {
            utXml.addKid(new JeXmlObjeto("Terminal", ((ZonaAirzone)listaNietos.get(j)).getNombreVyp()));
            zonXml.addKid(new JeXmlObjeto("Zona", listaNietos.get(j).getPropiedad("espacio").toString()));
          }
      }
    }
    scXml.addKid(utXml);
    scXml.addKid(zonXml);    
    edificio.getKid("Contenedor","nombre","Sistemas").addKid(scXml);
  }  
}
