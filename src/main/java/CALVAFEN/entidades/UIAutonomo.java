/*
 * Models an indoor unit of an autonomous system: the constructor registers typed, formatted
 * properties and menu actions, cargarPropiedadesArchivoCsv fills them from one CSV row, and
 * propiedadCambiada locks or unlocks all user-entered values together when editable changes. It
 * writes no output of its own. escribirInp only shows an error, and escribirXmlVyp is empty
 * because the connected UEAutonomo reads conVentInt and tipo by property name when it exports the
 * equipment and system, so renaming those properties breaks that lookup.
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
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import javax.swing.ImageIcon;

//**************************************************************************************************
// UI Autonomo
//**************************************************************************************************
public class UIAutonomo extends EntidadCalenerBD
{
  private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/UIAutonomo.png");
 
  private JePropiedadString      clase;
  private JePropiedadList        tipo;
  /**
   * Index 6, Airzone conductos, is the value UEAutonomo tests to switch its system prefix to
   * AIRZONE_, so the order of entries must stay fixed.
   */
  private static final String [] TIPO = {"Cassette 4 vías", "Cassette 2 Vías", "Pared", "Techo", "Suelo", "Red de conductos", "Airzone conductos", "Otros"};
  private JePropiedadBoolean     editable;  //Permite que el usuario edite capacidades, consumos,...
  private JePropiedadFloat       capRefTot;
  private JePropiedadFloat       capRefSen;
  private JePropiedadFloat       capCal;
  /**
   * UEAutonomo adds each connected unit's value, divided by 1000, to its own cooling and heating
   * consumption.
   */
  private JePropiedadFloat       conVentInt;
  private JePropiedadFloat       caudalImp;
  private JePropiedadString      curvasDOE2;
  private JePropiedadString      curvasESTO2;
  private JePropiedadString      imagen;  
  
  /**
   * Created on the first cargarEditor call and reused after that.
   */
  private PanelEditorUIAutonomo panel = null;
  
  //--------------------------------------------------------------------------------------------------    
  public UIAutonomo(ProyectoCalenerBD p)
  {
    super(p);
    setIcono(ICONO_16);
    addArchivoRecursos("CALVAFEN/entidades/UIAutonomo");

    addPropiedad(clase=new JePropiedadString("clase", this, "UIAutonomo"));
    try
    {
      // The list constructor can throw; a failure is reported instead of aborting construction.
      addPropiedad(tipo=new JePropiedadList("tipo", this, 0, TIPO));
    }
    catch(Exception ex)
    {
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCreando")+toString());
    }
    addPropiedad(editable=new JePropiedadBoolean("editable", this, true));
    addPropiedad(capRefTot=new JePropiedadFloat("capRefTot", this, 0f));
    addPropiedad(capRefSen=new JePropiedadFloat("capRefSen", this, 0f));
    addPropiedad(capCal=new JePropiedadFloat("capCal", this, 0f));
    addPropiedad(conVentInt=new JePropiedadFloat("conVentInt", this, 0f));
    addPropiedad(caudalImp=new JePropiedadFloat("caudalImp", this, 0f));
    addPropiedad(curvasDOE2=new JePropiedadString("curvasDOE2", this, "curvasDOE2"));
    addPropiedad(curvasESTO2=new JePropiedadString("curvasESTO2", this, "curvasESTO2"));
    addPropiedad(imagen=new JePropiedadString("imagen", this, "imagen"));
	
    capRefTot.setFormato("0.0");
    capRefSen.setFormato("0.0");
    capCal.setFormato("0.0");
    conVentInt.setFormato("0.0");
    // Whole numbers only, unlike the one-decimal format of the other values.
    caudalImp.setFormato("0");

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
      // CSV row layout: 0 name, 1 clase, 2 editable flag, 3 tipo option text, 4 to 8 capRefTot,
      // capRefSen, capCal, conVentInt, caudalImp, then 9 curvasESTO2, 10 curvasDOE2 and 11 imagen,
      // one column more than a UEAutonomo row.
      setNombre(archivo.getCampo(pos, 0));      
      clase.setValor(archivo.getCampo(pos, 1));
      String edit = archivo.getCampo(pos, 2);
      // Only the exact uppercase texts change the flag; anything else keeps the current value,
      // true by default.
      if(edit.equals("TRUE")) editable.setValor(true);
      else if(edit.equals("FALSE")) editable.setValor(false);
      tipo.setValorOpcion(archivo.getCampo(pos, 3));
      // A non-numeric or empty field throws NumberFormatException, which the rethrow passes to the
      // caller.
      capRefTot.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
      capRefSen.setValor(Float.parseFloat(archivo.getCampo(pos, 5)));
      capCal.setValor(Float.parseFloat(archivo.getCampo(pos, 6)));
      conVentInt.setValor(Float.parseFloat(archivo.getCampo(pos, 7)));
      caudalImp.setValor(Float.parseFloat(archivo.getCampo(pos, 8)));
      curvasESTO2.setValor(archivo.getCampo(pos, 9));
      curvasDOE2.setValor(archivo.getCampo(pos, 10));
      imagen.setValor(archivo.getCampo(pos, 11));      
    }
    catch(Exception ex)
    {
      throw ex;
    } 
  }
  //-------------------------------------------------------------------------------------------------    
  public void propiedadCambiada(JePropiedad propiedad)
  {
    super.propiedadCambiada(propiedad);
    // Unlike UEAutonomo, tipo limits no field and nothing is derived; only the editable flag
    // switches all six user values together.
    if(propiedad.equals(editable))
    {
      if(editable.getValor())
      {
        tipo.setEditable(true);
        capRefTot.setEditable(true);
        capRefSen.setEditable(true);
        capCal.setEditable(true);  
        conVentInt.setEditable(true);
        caudalImp.setEditable(true);
      }
      else
      {
        tipo.setEditable(false);
        capRefTot.setEditable(false);
        capRefSen.setEditable(false);
        capCal.setEditable(false);  
        conVentInt.setEditable(false);
        caudalImp.setEditable(false);
      }      
    }
  }
  //--------------------------------------------------------------------------------------------------
  public void cargarEditor(AreaScroll editor)
  {
    // Both branches refresh the image, so a reused panel shows the current imagen value.
    if(panel==null)
    {
      panel = new PanelEditorUIAutonomo(this);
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
    // The cast relies on crearEntidad having just appended a UIAutonomo as the project's last
    // entity.
    proy.crearEntidad("UIAutonomo");
    UIAutonomo copia=(UIAutonomo)proy.getUltimaEntidad();
    copia.setNombre(toString());
    try
    {
      copia.clase.setValor(clase.getValor());
      copia.tipo.setValor(tipo.getValor());
      copia.editable.setValor(editable.getValor());
      copia.capRefTot.setValor(capRefTot.getValor());
      copia.capRefSen.setValor(capRefSen.getValor());
      copia.capCal.setValor(capCal.getValor());
      copia.conVentInt.setValor(conVentInt.getValor());
      copia.caudalImp.setValor(caudalImp.getValor());
      copia.curvasDOE2.setValor(curvasDOE2.getValor());
      copia.curvasESTO2.setValor(curvasESTO2.getValor());
      copia.imagen.setValor(imagen.getValor());
      // conectar is inherited from EntidadCalenerBD and is copied along with this class's own
      // properties.
      copia.conectar.setValor(conectar.getValor());
    }
    catch(Exception ex)
    {
      // A failing setValor skips the remaining properties, but the partly filled copy is still
      // returned.
      JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCopiando")+toString());
    }    
    return copia;
  }
  //--------------------------------------------------------------------------------------------------
  public void escribirInp(JeArchivoInp archivoInp)
  //Calener_GT no lee este archivo
  {
    JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorNoEnCalenerGt")+toString());
  }  
  //--------------------------------------------------------------------------------------------------
  public void escribirXmlVyp(JeXmlObjeto edificio)
  {
    //No escribe nada: la unidad exterior escribe el equipo y el sistema
  }
}
