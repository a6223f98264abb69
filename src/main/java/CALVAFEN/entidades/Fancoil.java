package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.DialogoListaOpciones;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.DOE22.archivo.JeCommandInp;
import jEner.DOE22.archivo.JeCommentInp;
import jEner.DOE22.archivo.JeKeywordInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedad;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Clase que define un fancoil como entidad CALVAFEN describiendo la misma 
 * y modificando el comportamiento sobreescrito de entidad.
 * 
 */
public class Fancoil extends EntidadCalenerBD {

	private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/Fancoil.png");
        
	/**
	 * Propiedad que indica la clase de equipo.
	 */
	private JePropiedadString clase;
	/**
	 * Propiedad que indica el tipo de equipo. 
	 * 0 -> Cassette 4 vias
	 * 1 -> Cassette 2 Vias
	 * 2 -> Pared
	 * 3 -> Techo
	 * 4 -> Suelo
	 * 5 -> Red de conductos
	 * 6 -> Otros
	 */
        private JePropiedadList tipo;
        private static final String[] TIPO = {"Cassette 4 vías",
                                              "Cassette 2 Vías",
                                              "Pared",
                                              "Techo",
                                              "Suelo",
                                              "Red de conductos",
                                              "Otros"};
	/**
	 * Propiedad que indica la capacidad de refrigeracion.
	 */
	private JePropiedadFloat capRefTot;
	/**
	 * Propiedad que indica la capacidad sensible de refrigeracion.
	 */
	private JePropiedadFloat capRefSen;
	/**
	 * Propiedad que indica la capacidad de calefaccion.
	 */
	private JePropiedadFloat capCal;
	/**
	 * Propiedad que indica el consumo del ventilador interior.
	 */
	private JePropiedadFloat conVentInt;
	/**
	 * Propiedad que indica el caudal de impulsion.
	 */
	private JePropiedadFloat caudalImp;
	/**
	 * Propiedad que indica el conjunto de curvas DOE2 asociado a este fancoil.
	 */
	private JePropiedadString curvasDOE2;
        /**
	 * Propiedad que indica el conjunto de curvas ESTO2 asociado a este fancoil.
	 */
	private JePropiedadString curvasESTO2;
        /**
	 * Propiedad que guarda el nombre del archivo de imagen a cargar.
	 */
        private JePropiedadString imagen;
        /**
	 * Propiedad que indica la temperatura de refrigeracion del agua de entrada.
	 */
	private JePropiedadFloat tempEntAguaRef;
	/**
	 * Propiedad que indica la temperatura de calefaccion del agua de entrada.
	 */
	private JePropiedadFloat tempEntAguaCal;
	/**
	 * Propiedad que indica el nombre del espacio en CALENER.
	 */
	private JePropiedadString espacio;
        /**
	 * Panel editor de la entidad.
	 */
	private PanelEditorFancoil panel = null;

	/**
	 * Constructor.
	 * @param p (ProyectoCalenerBD) Proyecto al que pertenece.
	 */
	public Fancoil(ProyectoCalenerBD p) {
		super(p);
		setIcono(ICONO_16);
                addArchivoRecursos("CALVAFEN/entidades/Fancoil");
                //CREAR PROPIEDADES
                addPropiedad(clase = new JePropiedadString("clase",this,"Fancoil"));
                        // If the type list cannot be created, an error is shown and construction
                        // goes on with tipo left null. Later uses of tipo would then fail.
                        try {
                            addPropiedad(tipo = new JePropiedadList("tipo",this,0,TIPO));
                        } catch (Exception ex) {
                            JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCreando")+toString());
                        }
		addPropiedad(capRefTot = new JePropiedadFloat("capRefTot",this,0.0F));
		addPropiedad(capRefSen = new JePropiedadFloat("capRefSen",this,0.0F));
		addPropiedad(capCal = new JePropiedadFloat("capCal",this,0.0F));
		addPropiedad(conVentInt = new JePropiedadFloat("conVentInt",this,0.0F));
		addPropiedad(caudalImp = new JePropiedadFloat("caudalImp",this,0.0F));
                addPropiedad(curvasDOE2 = new JePropiedadString("curvasDOE2",this,"curvasDOE2"));
                addPropiedad(curvasESTO2 = new JePropiedadString("curvasESTO2",this,"curvasESTO2"));
                addPropiedad(imagen = new JePropiedadString("imagen",this,"imagen"));
		// Default inlet water temperatures are 7.0 for cooling and 45.0 for heating.
		addPropiedad(tempEntAguaRef = new JePropiedadFloat("tempEntAguaRef",this,7.0F));
		addPropiedad(tempEntAguaCal = new JePropiedadFloat("tempEntAguaCal",this,45.0F));
		addPropiedad(espacio = new JePropiedadString("espacio",this,"Nombre del espacio en CALENER"));
		
                //PONER FORMATOS
		capRefTot.setFormato("0.00");
		capRefSen.setFormato("0.00");
		capCal.setFormato("0.00");
		conVentInt.setFormato("0.0");
		caudalImp.setFormato("0");
		tempEntAguaRef.setFormato("0.0");
		tempEntAguaCal.setFormato("0.0");
                
		//METER MENUS
		addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
		addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
		addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
		addMenuSeparador(null, null, -1);
		addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
	}
        
        /**
	 * Lee propiedades de un archivo CSV.
	 * @param archivo (JeArchivoCsv) Archivo CSV con datos
	 * @param pos (int) Posicion de la linea de datos.
	 * @throws Exception
	 */
	@Override
	public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception{
		// Fields are read by fixed column, from 0 for the name to 13 for the image. The order
		// differs from the constructor: ESTO2 curves are in column 11 and DOE2 curves in column
		// 12. A non-numeric value in columns 3 to 9 throws NumberFormatException to the caller.
		try{
                    setNombre(archivo.getCampo(pos,0));
                    clase.setValor(archivo.getCampo(pos,1));
                    // The type is set by option text, so the CSV must carry one of the TIPO
                    // labels.
                    tipo.setValorOpcion(archivo.getCampo(pos,2));
                    capRefTot.setValor(Float.parseFloat(archivo.getCampo(pos,3)));
                    capRefSen.setValor(Float.parseFloat(archivo.getCampo(pos,4)));
                    capCal.setValor(Float.parseFloat(archivo.getCampo(pos,5)));
                    conVentInt.setValor(Float.parseFloat(archivo.getCampo(pos,6)));
                    caudalImp.setValor(Float.parseFloat(archivo.getCampo(pos,7)));
                    tempEntAguaRef.setValor(Float.parseFloat(archivo.getCampo(pos,8)));
                    tempEntAguaCal.setValor(Float.parseFloat(archivo.getCampo(pos,9)));
                    espacio.setValor(archivo.getCampo(pos,10));
                    curvasESTO2.setValor(archivo.getCampo(pos,11));
                    curvasDOE2.setValor(archivo.getCampo(pos,12));
                    imagen.setValor(archivo.getCampo(pos,13));
		}catch(Exception ex){
			throw ex;
		}
	}
	/**
        * Metodo llamado cuando una de las propiedades de la entidad cambia. Sobreescrito de entidad.
        * @param p (JePropiedad) Propiedad que ha cambiado.
        */
       @Override
        public void propiedadCambiada(JePropiedad p){
            super.propiedadCambiada(p);
        }
        /**
	 * Carga el panel editor de esta entidad en el area de paneles
	 * @param editor (AreaScroll) Area de paneles.
	 */
	@Override
	public void cargarEditor(AreaScroll editor){
		// The panel is created once and reused. Each load sets the image again from the stored
		// property so that later changes to imagen are shown.
		if (panel == null){
			//SI NO EXISTE PANEL: CREARLO
			panel = new PanelEditorFancoil(this);
                        //CARGAR LA IMAGEN
                        panel.setImagen(imagen.getValor());
			editor.addPanel(panel);
		}
		else{
                    //SI EXISTE PANEL: CARGAR LA IMAGEN GUARDADA
                    panel.setImagen(imagen.getValor());
                    editor.addPanel(panel);
		}
	}
	/**
	 * Crea una copia de la entidad en el proyecto proyCopia.
	 * @param proyCopia (JeProyecto) Proyecto destino.
	 * @return (JeComponente) Copia de la entidad.
	 */
	public JeComponente crearCopia(JeProyecto proyCopia){
		// The copy is made through the target project and fetched as its last entity, so this
		// relies on crearEntidad appending the new entity at the end.
		proyCopia.crearEntidad("Fancoil");
		Fancoil copia = (Fancoil)proyCopia.getUltimaEntidad();
		// The copy takes this entity's name as returned by toString.
		copia.setNombre(this.toString());
		try{
                    copia.clase.setValor(this.clase.getValor());
                    copia.tipo.setValor(this.tipo.getValor());
                    copia.capRefTot.setValor(this.capRefTot.getValor());
                    copia.capRefSen.setValor(this.capRefSen.getValor());
                    copia.capCal.setValor(this.capCal.getValor());
                    copia.conVentInt.setValor(this.conVentInt.getValor());
                    copia.caudalImp.setValor(this.caudalImp.getValor());
                    copia.tempEntAguaCal.setValor(this.tempEntAguaCal.getValor());
                    copia.tempEntAguaRef.setValor(this.tempEntAguaRef.getValor());
                    copia.espacio.setValor(this.espacio.getValor());
                    copia.curvasDOE2.setValor(this.curvasDOE2.getValor());
                    copia.curvasESTO2.setValor(this.curvasESTO2.getValor());
                    copia.imagen.setValor(this.imagen.getValor());
                    // conectar is declared in the parent entity class and is copied along with
                    // this class's own properties.
                    copia.conectar.setValor(this.conectar.getValor());
		}catch(Exception ex){
			// If a property copy fails, an error is shown and the partly filled copy is still
			// returned.
			JeUtil.mostrarMensajeError(getAplicacion(),getAplicacion().getRecurso("msgErrorCopiando")+toString());
		}
		return copia;
	}
        /**
         * Escribe el equipo en el inp
         * @param inp Objeto archivoInp en el que escribir el equipo.
         * @throws Exception 
         */
        @Override
        public void escribirInp(JeArchivoInp inp) throws Exception{
            //Cuadro de dialogo para elegir el circuito
            DialogoListaOpciones dlgCircuito = new DialogoListaOpciones(getAplicacion());
            ArrayList<JeCommandInp> circuitos = inp.getInpCommands("CIRCULATION-LOOP");
            dlgCircuito.getCombo().removeAllItems();
            //Poner el texto indicando a que equipo se le conecta
            //y añadir cada circuito encontrado a la lista de seleccion
            dlgCircuito.getLabel().setText(getRecurso("seleccionar_circuito")+toString());
            // The combo order matches the circuitos list, so the selected index can be used
            // directly on circuitos below.
            for(int i=0;i<circuitos.size();i++){
                dlgCircuito.getCombo().addItem(circuitos.get(i).getUname());
            }
            dlgCircuito.pack();
            dlgCircuito.setVisible(true);
            //Obtener la opcion seleccionada
            int circuitoSel = dlgCircuito.getOpcionSeleccionada();
            // If the dialog is closed without a choice, the method aborts with an exception, and
            // nothing has been added to inp at that point.
            if(circuitoSel==-1)throw new Exception("Cancel");
            
            //CREAR EL SISTEMA FC CON SUS CURVAS ASOCIADAS
            JeCommandInp comando = new JeCommandInp(inp,"SYSTEM","\""+this.toString()+"\"");
            comando.addKeyword(new JeKeywordInp(comando,"TYPE",true,"FC"));
            comando.addKeyword(new JeKeywordInp(comando,"C-C-COOL-CAP",true,capRefTot.toString()));
            comando.addKeyword(new JeKeywordInp(comando,"C-C-COOL-SH-CAP",true,capRefSen.toString()));
            comando.addKeyword(new JeKeywordInp(comando,"C-C-ZONE-H-SOUR",true,"2"));
            comando.addKeyword(new JeKeywordInp(comando,"C-C-HEAT-CAP",true,capCal.toString()));
            // The supply fan value is the fan power divided by the supply flow. For example, 0.15
            // / 500 gives 0.0003 and is written as "0.000". When caudalImp is 0, which is the
            // default, it is written as 0.
            comando.addKeyword(new JeKeywordInp(comando,"C-C-SUP-KW/FLOW",true,JeUtil.formatear(caudalImp.getValor()>0f ? conVentInt.getValor()/caudalImp.getValor() : 0f,"0.000",'.')));
            comando.addKeyword(new JeKeywordInp(comando,"C-C-SUPPLY-FLOW",true,caudalImp.toString()));
            // The same chosen circuit is used for both the chilled water and hot water loops.
            comando.addKeyword(new JeKeywordInp(comando,"CHW-LOOP",true,circuitos.get(circuitoSel).getUname()));
            comando.addKeyword(new JeKeywordInp(comando,"ZONE-HW-LOOP",true,circuitos.get(circuitoSel).getUname()));
            // Curves are looked up in every open project, not only this one. Every CurvaDOE2 whose
            // conjuntoCurvas equals curvasDOE2 adds its keyword to the system and is written to
            // inp itself.
            for(int z=0; z<getAplicacion().getNumProyectos(); z++) {
                for(int j=0; j<getAplicacion().getProyecto(z).getNumEntidades(); j++) {
                    JeComponente curva = getAplicacion().getProyecto(z).getEntidad(j);
                    if(curva instanceof CurvaDOE2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasDOE2.toString())) {
                        comando.addKeyword(new JeKeywordInp(comando,curva.getPropiedad("keyword").toString(),true,"\""+curva.toString()+"\""));
                        ((CurvaDOE2)curva).escribirInp(inp);
                    }
                }
            }
            //COMANDO PARA COLOCAR EL FANCOIL EN EL ESPACIO
            JeCommandInp comandoAuxiliar = new JeCommandInp(inp,"ZONE","\"Z_"+this.toString()+"\"");
            comandoAuxiliar.addKeyword(new JeKeywordInp(comandoAuxiliar,"TYPE",true,"CONDITIONED"));
            comandoAuxiliar.addKeyword(new JeKeywordInp(comandoAuxiliar,"SPACE",true,"\""+espacio.toString()+"\""));
            //ELIMINAR AMBOS COMANDOS SI YA EXISTIESEN
            //PRIMERO EL SYSTEM Y DESPUES LA ZONA
            JeCommandInp elim = inp.findInpCommand(comando.getCommand(), comando.getUname());
            if(elim!=null)
                inp.del(elim);
            elim = inp.findInpCommand(comandoAuxiliar.getCommand(), comandoAuxiliar.getUname());
            if(elim!=null)
                inp.del(elim);
            //BUSCAR LA ULTIMA ZONA; SI NO EXISTE SE USA EL COMENTARIO DE SISTEMAS Y ZONAS
            JeCommandInp ultimo = inp.findLastInpCommand(comandoAuxiliar.getCommand());
            int indice;
            if(ultimo==null){
                //SI NO HAY ZONAS: BUSCAR COMENTARIO
                JeCommentInp comenSistema = inp.findInpComment("HVAC Systems / Zones");
                // With no ZONE command yet, the system and zone go three entries after the "HVAC
                // Systems / Zones" comment. If that comment is absent, indexOf gives the position
                // from a null lookup, so the insertion point depends on how inp handles it.
                indice = inp.indexOf(comenSistema)+3;
            }
            else{
                //SI HAY ZONAS: UBICAR DESPUES DE LA ULTIMA
                indice = inp.indexOf(ultimo)+1;
            }
            //INTRODUCIR SISTEMA Y ZONA EN EL INP
            inp.add(indice, comando);
            // The zone is placed at indice+1, directly after its own SYSTEM command. Swapping the
            // two inserts would reverse that order.
            inp.add(indice+1, comandoAuxiliar);
    }
    /**
	 * Metodo para escribir este equipo en la seccion HCV del fichero vyp XML
	 * @param edificio (JeXmlObjeto) Seccion de HCV
	 */
    @Override
    public void escribirXmlVyp(JeXmlObjeto edificio){
            //Busco el nodo  "X_"
            JeXmlObjeto buscado = edificio.getKid("Contenedor","nombre","UnidadesTerminales").getKid("UT_ED_UnidadInterior", "nombre", "X_"+this.toString());
            if(buscado!=null) edificio.getKid("Contenedor","nombre","UnidadesTerminales").removeKid(buscado);

            //Crear y meter propiedades
            JeXmlObjeto xXml = new JeXmlObjeto("UT_ED_UnidadInterior");
            xXml.setNombre("X_"+this.toString());
            xXml.addKid(new JeXmlObjeto("zona","\""+this.espacio.toString()+"\""));
            xXml.addKid(new JeXmlObjeto("capTotRefNom",this.capRefTot.toString()));
            xXml.addKid(new JeXmlObjeto("capSenRefNom",this.capRefSen.toString()));
            // The indoor unit is written with zero heating capacity. The heating capacity goes on
            // the separate hot water unit "W_" below.
            xXml.addKid(new JeXmlObjeto("capCalNom","0.0"));
            xXml.addKid(new JeXmlObjeto("vImpulsionNom",this.caudalImp.toString()));
            xXml.addKid(new JeXmlObjeto("vVentilacion","0"));
            xXml.addKid(new JeXmlObjeto("dtTermostato","1"));
            xXml.addKid(new JeXmlObjeto("multiplicador","1"));
            //Insertar
            edificio.getKid("Contenedor","nombre","UnidadesTerminales").addKid(xXml);
            
            //Buscar nodo "W_"
            buscado = edificio.getKid("Contenedor","nombre","UnidadesTerminales").getKid("UT_AguaCaliente", "nombre", "W_"+this.toString());
            if(buscado!=null) edificio.getKid("Contenedor","nombre","UnidadesTerminales").removeKid(buscado);

            //Crear y meter propiedades
            JeXmlObjeto wXml = new JeXmlObjeto("UT_AguaCaliente");
            wXml.setNombre("W_"+this.toString());
            wXml.addKid(new JeXmlObjeto("zona","\""+this.espacio.toString()+"\""));
            wXml.addKid(new JeXmlObjeto("capNom",this.capCal.toString()));
            wXml.addKid(new JeXmlObjeto("dtTermostato","1"));
            wXml.addKid(new JeXmlObjeto("multiplicador","1"));

            //Insertar
            edificio.getKid("Contenedor","nombre","UnidadesTerminales").addKid(wXml);
    }
    
}
