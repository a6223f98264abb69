/*
 * Represents one heat-pump unit in the equipment database, holding its nominal capacities,
 * consumptions, EER, COP, curve-set names and an image name. It can be loaded from one CSV row,
 * shown as an HTML property panel, and copied into another project. It exports to a DOE-2 INP file
 * as a CHILLER command plus a DW-HEATER command, and to an XML building model as an outdoor unit,
 * an air-water heat-pump unit, a multizone system and a mixed system, built from the unit's child
 * terminals. Each export asks the user for a loop or demand and throws Exception "Cancel" when
 * nothing is chosen. Each export also deletes earlier objects with the same generated names first,
 * so exporting again replaces them.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.DialogoListaOpciones;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.PanelVisor;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.DOE22.archivo.JeCommandInp;
import jEner.DOE22.archivo.JeCommentInp;
import jEner.DOE22.archivo.JeKeywordInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadInt;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Performance curves are not held here; both exports find them by scanning every entity of every
 * open project and matching the curve-set name stored in curvasDOE2 or curvasESTO2.
 */
public class MiniEnfriadora extends EntidadCalenerBD{    
    /**
     * Loaded once and shared by every instance as the tree icon.
     */
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/MiniEnfriadora.png");
    private JePropiedadString clase;
    private JePropiedadFloat capRef;
    private JePropiedadFloat capCal;
    private JePropiedadFloat conRef;
    private JePropiedadFloat conCal;
    private JePropiedadFloat eer;
    private JePropiedadFloat cop;
    /**
     * Both curve-set fields default to "NO" and are compared as plain text against each curve's
     * conjuntoCurvas. With the default, only curves whose set is literally named "NO" (or
     * "NO_C"/"NO_A" for DOE-2) would be attached.
     */
    private JePropiedadString curvasESTO2;
    private JePropiedadString curvasDOE2;
    private JePropiedadString imagen;
    
    public MiniEnfriadora(ProyectoCalenerBD p){
        super(p);
        setIcono(ICONO_16);
        
        addArchivoRecursos("CALVAFEN/entidades/MiniEnfriadora");
        
        // Property names are also lookup keys: escribirInp reads "capCal", "cop" and "capRef"
        // through getPropiedad, so renaming one breaks the export.
        addPropiedad(clase = new JePropiedadString("clase", this, "Enfriadora"));
        addPropiedad(capRef = new JePropiedadFloat("capRef", this, 0.0f));
        addPropiedad(capCal = new JePropiedadFloat("capCal", this, 0.0f));
        addPropiedad(conRef = new JePropiedadFloat("conRef", this, 0.0f));
        addPropiedad(conCal = new JePropiedadFloat("conCal", this, 0.0f));
        addPropiedad(eer = new JePropiedadFloat("eer", this, 0.0f));
        addPropiedad(cop = new JePropiedadFloat("cop", this, 0.0f));
        addPropiedad(curvasESTO2 = new JePropiedadString("curvasESTO2", this, "NO"));
        addPropiedad(curvasDOE2 = new JePropiedadString("curvasDOE2", this, "NO"));
        addPropiedad(imagen = new JePropiedadString("imagen", this, "imagen"));
        
        // Capacities and consumptions get one decimal and the EER and COP get two. The exports
        // write these properties through toString, so the format may also shape the exported text.
        capRef.setFormato("0.0");
        capCal.setFormato("0.0");
        conRef.setFormato("0.0");
        conCal.setFormato("0.0");
        eer.setFormato("0.00");
        cop.setFormato("0.00");
        
        // The context menu reuses application-wide actions looked up by key, with a separator
        // before rename. The -1 argument is passed for every entry, so they keep the order of
        // these calls.
        addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
        addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
        addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
    }
    
    /**
     * Reads row pos with fixed column order: name, class, the six numbers (columns 2 to 7), the
     * ESTO2 and DOE-2 set names, then the image. A non-numeric field makes Float.parseFloat throw
     * and the exception propagates. Fields set before the failing column keep their new values.
     */
    @Override
    public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception {
        try{
            setNombre(archivo.getCampo(pos, 0));
            clase.setValor(archivo.getCampo(pos, 1));
            capRef.setValor(Float.parseFloat(archivo.getCampo(pos,2)));
            capCal.setValor(Float.parseFloat(archivo.getCampo(pos,3)));
            conRef.setValor(Float.parseFloat(archivo.getCampo(pos,4)));
            conCal.setValor(Float.parseFloat(archivo.getCampo(pos,5)));
            eer.setValor(Float.parseFloat(archivo.getCampo(pos,6)));
            cop.setValor(Float.parseFloat(archivo.getCampo(pos,7)));
            curvasESTO2.setValor(archivo.getCampo(pos, 8));
            curvasDOE2.setValor(archivo.getCampo(pos, 9));
            imagen.setValor(archivo.getCampo(pos, 10));
        }catch(Exception ex){
            throw ex;
        }
    }
    
    /**
     * Builds an HTML table of the six numeric values, with the entity name as the title and the
     * stored image name, then appends it as one panel to the editor.
     */
    @Override
    public void cargarEditor(AreaScroll editor){
        String desc=new String();
        
        PanelVisor panel = new PanelVisor();
        panel.setTitulo(toString());
        
        desc+="<html><table><tbody>";
        desc+="<tr><td><b>Capacidad de refrigeraci&oacute;n (kW)</b></td><td>"+capRef.toString()+"</td></tr>";
        desc+="<tr><td><b>Capacidad de calefacci&oacute;n (kW)</b></td><td>"+capCal.toString()+"</td></tr>";
        desc+="<tr><td><b>Consumo de refrigeraci&oacute;n (kW)</b></td><td>"+conRef.toString()+"</td></tr>";
        desc+="<tr><td><b>Consumo de calefacci&oacute;n (kW)</b></td><td>"+conCal.toString()+"</td></tr>";
        desc+="<tr><td><b>EER (adim)</b></td><td>"+eer.toString()+"</td></tr>";
        desc+="<tr><td><b>COP (adim)</b></td><td>"+cop.toString()+"</td></tr>";
        desc+="</table></html>";
        
        panel.setPropiedades(desc);
        panel.setImagen(imagen.getValor());
        editor.addPanel(panel);
    }
    
    /**
     * Copies are created through the target project by entity type name and then fetched as its
     * last entity. This relies on crearEntidad appending the new entity at the end.
     */
    public JeComponente crearCopia(JeProyecto proy){
        proy.crearEntidad("MiniEnfriadora");
        MiniEnfriadora copia = (MiniEnfriadora)proy.getUltimaEntidad();
        // The copy takes this entity's name unchanged, so both projects hold an entity with the
        // same name.
        copia.setNombre(toString());
        try{
            copia.clase.setValor(this.clase.getValor());
            copia.capRef.setValor(this.capRef.getValor());
            copia.capCal.setValor(this.capCal.getValor());
            copia.conRef.setValor(this.conRef.getValor());
            copia.conCal.setValor(this.conCal.getValor());
            copia.eer.setValor(this.eer.getValor());
            copia.cop.setValor(this.cop.getValor());
            copia.curvasESTO2.setValor(this.curvasESTO2.getValor());
            copia.curvasDOE2.setValor(this.curvasDOE2.getValor());
            copia.imagen.setValor(this.imagen.getValor());
            // The inherited conectar property is copied as well as the ten own properties.
            copia.conectar.setValor(this.conectar.getValor());
        }catch(Exception ex){
            // On any failure the user sees an error and the partly filled copy is still returned,
            // so properties after the failing one keep their defaults.
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando")+toString());
        }
        return copia;
    }
    
    /**
     * Writes the heating/cooling side first, then asks for a second loop and writes the DHW side.
     * A cancel at the second prompt leaves the CHILLER already added to the file.
     */
    @Override
    public void escribirInp(JeArchivoInp archivoInp) throws Exception{
        JeCommandInp ultimo;
        JeCommandInp borrar;
        JeCommentInp comentario;
        int indice;
        
        // One dialog serves both prompts; its combo is filled once with every CIRCULATION-LOOP
        // name.
        DialogoListaOpciones dialogo=new DialogoListaOpciones(getAplicacion());
        
        ArrayList<JeCommandInp> circuitos = archivoInp.getInpCommands("CIRCULATION-LOOP");
        
        dialogo.getCombo().removeAllItems();
        dialogo.getLabel().setText(getRecurso("seleccionar_circuito_clima") + toString());
        for (int i=0;i<circuitos.size();i++){
            dialogo.getCombo().addItem(circuitos.get(i).getUname());
        }
        dialogo.pack();
        dialogo.setVisible(true);
        // The returned index is used directly into circuitos, so combo order must match the list
        // order.
        int circuitoClimaSel = dialogo.getOpcionSeleccionada();
        if(circuitoClimaSel == -1)
            throw new Exception("Cancel");
        
        // The DOE-2 name is the entity name plus "_C" in quotes. For an entity named ME1 the
        // command is CHILLER "ME1_C".
        JeCommandInp enf = new JeCommandInp(archivoInp, "CHILLER", "\""+toString()+"_C\"");
        
        enf.addKeyword(new JeKeywordInp(enf,"TYPE", true, "HEAT-PUMP"));
        enf.addKeyword(new JeKeywordInp(enf,"CONDENSER-TYPE", true, "AIR-COOLED"));
        enf.addKeyword(new JeKeywordInp(enf,"C-DESIGN-KW", true, getPropiedad("capCal").toString()));
        enf.addKeyword(new JeKeywordInp(enf,"C-COP", true, getPropiedad("cop").toString()));
        enf.addKeyword(new JeKeywordInp(enf,"CHW-LOOP", true, circuitos.get(circuitoClimaSel).getUname()));
        enf.addKeyword(new JeKeywordInp(enf,"C-C-CAPACITY", true, getPropiedad("capRef").toString()));
        enf.addKeyword(new JeKeywordInp(enf,"C-NUM-OF-UNITS", true, "1"));
        
        // Attaches each DOE-2 curve whose set equals curvasDOE2 plus "_C" under the curve's own
        // keyword, and has the curve write its own command. With curvasDOE2 = X, only curves in
        // set X_C match.
        for (int x=0;x<getAplicacion().getNumProyectos();x++){
            for(int y=0; y<getAplicacion().getProyecto(x).getNumEntidades();y++){
                JeComponente curva = getAplicacion().getProyecto(x).getEntidad(y);
                if (curva instanceof CurvaDOE2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasDOE2.toString()+"_C")){
                    enf.addKeyword(new JeKeywordInp(enf,curva.getPropiedad("keyword").toString(), true, "\""+curva.toString()+"\""));
                    ((CurvaDOE2)curva).escribirInp(archivoInp);
                }
            }
        }
        
        // Removes an existing CHILLER with the same name, so a repeated export replaces the
        // command instead of duplicating it.
        borrar = archivoInp.findInpCommand(enf.getCommand(), enf.getUname());
        if (borrar != null)
            archivoInp.del(borrar);
            
        // The new command goes right after the last CHILLER. If there is none, it goes two
        // positions after the "Chillers" comment; a comment at index 40 gives index 42.
        ultimo=archivoInp.findLastInpCommand(enf.getCommand());
        if (ultimo==null){
            comentario = archivoInp.findInpComment("Chillers");
            indice = archivoInp.indexOf(comentario)+2;
        }
        else{
            indice=archivoInp.indexOf(ultimo)+1;
        }
        
        archivoInp.add(indice,enf);
        
        dialogo.getLabel().setText(getRecurso("seleccionar_circuito_ACS") + toString());
        // The combo still holds the circulation-loop names, so the DHW loop is picked from the
        // same list; the selection is reset to the first entry before showing it again.
        dialogo.getCombo().setSelectedIndex(0);
        dialogo.pack();
        dialogo.setVisible(true);
        int circuitoACSSel = dialogo.getOpcionSeleccionada();
        if(circuitoACSSel == -1)
            throw new Exception("Cancel");
        
        // The heater is named with suffix "_A", and its curves are matched against curvasDOE2 plus
        // "_A", kept apart from the chiller curves.
        JeCommandInp bdcAcs = new JeCommandInp(archivoInp, "DW-HEATER", "\""+toString()+"_A\"");
        
        bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,"TYPE", true, "HEAT-PUMP"));
        bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,"C-C-CAPACITY", true, getPropiedad("capCal").toString()));
        bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,"C-STBY-LOSS-FRAC", true, getPropiedad("cop").toString()));
        bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,"DHW-LOOP", true, circuitos.get(circuitoACSSel).getUname()));
        bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,"HP-SUPP-CAPACITY", true, "0.0"));
        
        for (int x=0;x<getAplicacion().getNumProyectos();x++){
            for(int y=0; y<getAplicacion().getProyecto(x).getNumEntidades();y++){
                JeComponente curva = getAplicacion().getProyecto(x).getEntidad(y);
                if (curva instanceof CurvaDOE2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasDOE2.toString()+"_A")){
                    bdcAcs.addKeyword(new JeKeywordInp(bdcAcs,curva.getPropiedad("keyword").toString(), true, "\""+curva.toString()+"\""));
                    ((CurvaDOE2)curva).escribirInp(archivoInp);
                }
            }
        }
        
        // The same replace-then-insert steps as for the chiller, using the "Domestic Water
        // Heaters" comment as the anchor when no DW-HEATER exists yet.
        borrar = archivoInp.findInpCommand(bdcAcs.getCommand(), bdcAcs.getUname());
        if (borrar != null)
            archivoInp.del(borrar);
            
        ultimo=archivoInp.findLastInpCommand(bdcAcs.getCommand());
        if (ultimo==null){
            comentario = archivoInp.findInpComment("Domestic Water Heaters");
            indice = archivoInp.indexOf(comentario)+2;
        }
        else{
            indice=archivoInp.indexOf(ultimo)+1;
        }
        
        archivoInp.add(indice,bdcAcs);
    }
    
    /**
     * Needs at least one child terminal in the tree; with none it reports an error and cancels
     * before touching the model. The four generated names are EF_, EM_, SC_ and SM_ followed by
     * the entity name.
     */
    @Override
    public void escribirXmlVyp(JeXmlObjeto edificio) throws Exception{
        ArrayList<JeComponente> listaHijos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(this);
        if(listaHijos.isEmpty()){
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorSinHijos") + toString());
            throw new Exception("Cancel");
        }
        
        DialogoListaOpciones dialogo=new DialogoListaOpciones(getAplicacion());
        JeXmlObjeto buscado;
        
        // Assumes the model has containers named DemandasACS, Equipos and Sistemas; the chosen
        // demand's nombre attribute is written into the mixed system.
        List<JeXmlObjeto> demandas = edificio.getKid("Contenedor","nombre","DemandasACS").getKids("DemandaACS");
        dialogo.getCombo().removeAllItems();
        dialogo.getLabel().setText(getRecurso("seleccionar_demandaACS") + toString());
        for (int i=0;i<demandas.size();i++){
            dialogo.getCombo().addItem(demandas.get(i).getAttribute("nombre"));
        }
        dialogo.pack();
        dialogo.setVisible(true);
        int demandaSeleccionada = dialogo.getOpcionSeleccionada();
        if(demandaSeleccionada == -1)
            throw new Exception("Cancel");
        
        
        // Deletes earlier objects with the generated names, so a repeated export leaves one copy.
        // This runs before any check, so when no child cools, the old outdoor unit and multizone
        // system are removed and not recreated.
        buscado = edificio.getKid("Contenedor","nombre","Equipos").getKid("EQ_ED_UnidadExterior", "nombre", "EF_"+toString());
        if(buscado != null)
            edificio.getKid("Contenedor","nombre","Equipos").removeKid(buscado);
        buscado = edificio.getKid("Contenedor","nombre","Sistemas").getKid("SIS_MULTIZONA_ED", "nombre", "SC_"+toString());
        if(buscado != null)
            edificio.getKid("Contenedor","nombre","Sistemas").removeKid(buscado);
        
    
        buscado = edificio.getKid("Contenedor","nombre","Equipos").getKid("EQ_ED_AireAgua_BDC", "nombre", "EM_"+toString());
        if(buscado != null)
            edificio.getKid("Contenedor","nombre","Equipos").removeKid(buscado);
        buscado = edificio.getKid("Contenedor","nombre","Sistemas").getKid("SIS_MIXTO", "nombre", "SM_"+toString());
        if(buscado != null)
            edificio.getKid("Contenedor","nombre","Sistemas").removeKid(buscado);
        
        
        // One pass over the children sums fan power, counts cooling-capable terminals, and finds
        // the supply-temperature range.
        float conVentiladores = 0.0f;
        // Both temperature bounds start at 30. tImpMin can only drop below 30 and tImpMax can only
        // rise above it. For example, cooling inlets of 7 and 12 give tImpMin 7, while heating
        // inlets all at 25 leave tImpMax at 30.
        float tImpMin = 30.0f;
        float tImpMax = 30.0f;
        int nUnidadesFrio = 0;
        for (int i=0;i<listaHijos.size();i++){
            if (listaHijos.get(i) instanceof Fancoil){
                Fancoil ui = (Fancoil)listaHijos.get(i);
                // Only Fancoil children add fan power and are counted by total cooling capacity
                // capRefTot. Every other child is counted by its capRef, and must therefore expose
                // a float capRef.
                conVentiladores+=((JePropiedadFloat)ui.getPropiedad("conVentInt")).getValor();
                if (((JePropiedadFloat)ui.getPropiedad("capRefTot")).getValor()>0.0f)
                    nUnidadesFrio++;
            }
            else{
                if (((JePropiedadFloat)listaHijos.get(i).getPropiedad("capRef")).getValor()>0.0f)
                    nUnidadesFrio++;
            }
            // Every child, of any type, must expose float tempEntAguaRef and tempEntAguaCal
            // properties, or the cast fails.
            float tImpRef = ((JePropiedadFloat)listaHijos.get(i).getPropiedad("tempEntAguaRef")).getValor();
            if (tImpRef<tImpMin)
                tImpMin=tImpRef;
            float tImpCal = ((JePropiedadFloat)listaHijos.get(i).getPropiedad("tempEntAguaCal")).getValor();
            if (tImpCal>tImpMax)
                tImpMax=tImpCal;
        }
        // The outdoor cooling unit, and the multizone system that uses it, are written only when
        // at least one child has positive cooling capacity; the heat pump and the mixed system are
        // always written.
        if(nUnidadesFrio>0){
            JeXmlObjeto ueXml = new JeXmlObjeto("EQ_ED_UnidadExterior");
            ueXml.setNombre("EF_" + toString());
            ueXml.addKid(new JeXmlObjeto("capTotRefNom", capRef.toString()));
            // The summed fan power is scaled by 1/1000 and added to the cooling consumption. For
            // example, conRef 3.5 with fans of 200 and 150 gives 3.5 + 0.35, written as "3.85".
            float consumoRef=conRef.getValor()+conVentiladores/1000.0f;
            ueXml.addKid(new JeXmlObjeto("conRefNom", JeUtil.formatear(consumoRef, "0.00", '.')));
            ueXml.addKid(new JeXmlObjeto("capCalNom", "0.0"));
            ueXml.addKid(new JeXmlObjeto("conCalNom", "0.0"));
            // Outdoor-unit curves match both the ESTO2 set name and tipoObjeto
            // EQ_ED_UnidadExterior. The unit's heating capacity and consumption are written as
            // zero, leaving heating to the heat-pump object.
            for (int i=0;i<getAplicacion().getNumProyectos();i++){
                for(int j=0; j<getAplicacion().getProyecto(i).getNumEntidades();j++){
                    JeEntidad curva = getAplicacion().getProyecto(i).getEntidad(j);
                    if (curva instanceof CurvaESTO2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasESTO2.toString()) && curva.getPropiedad("tipoObjeto").toString().equals("EQ_ED_UnidadExterior")){
                        ueXml.addKid(new JeXmlObjeto(curva.getPropiedad("tipoPropiedad").toString(), "\""+curva.toString()+"\""));
                        ((CurvaESTO2)curva).setValorV1(tImpMin); // Se escribe la curva con la temperatura minima de todas las unidades terminales
                        ((CurvaESTO2)curva).escribirXmlVyp(edificio);
                    }
                }
            }
            edificio.getKid("Contenedor","nombre","Equipos").addKid(ueXml);
        }
        // The heat-pump object is always written with the heating capacity and the heating
        // consumption plus the same scaled fan power.
        JeXmlObjeto bdcXml = new JeXmlObjeto("EQ_ED_AireAgua_BDC");
        bdcXml.setNombre("EM_" + toString());
        bdcXml.addKid(new JeXmlObjeto("capNom", capCal.toString()));
        float consumoCal=conCal.getValor()+conVentiladores/1000.0f;
        bdcXml.addKid(new JeXmlObjeto("conNom", JeUtil.formatear(consumoCal, "0.00", '.')));
        // Heat-pump curves are matched by tipoObjeto EQ_ED_AireAgua_BDC and written without
        // changing their first variable, unlike the outdoor-unit curves.
        for (int i=0;i<getAplicacion().getNumProyectos();i++){
            for(int j=0; j<getAplicacion().getProyecto(i).getNumEntidades();j++){
                JeEntidad curva = getAplicacion().getProyecto(i).getEntidad(j);
                if (curva instanceof CurvaESTO2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasESTO2.toString()) && curva.getPropiedad("tipoObjeto").toString().equals("EQ_ED_AireAgua_BDC")){
                    bdcXml.addKid(new JeXmlObjeto(curva.getPropiedad("tipoPropiedad").toString(), "\""+curva.toString()+"\""));
                    ((CurvaESTO2)curva).escribirXmlVyp(edificio);
                }
            }
        }
        edificio.getKid("Contenedor","nombre","Equipos").addKid(bdcXml);
        
        // The multizone system points to the outdoor unit by its EF_ name and is built even when
        // it will not be added.
        JeXmlObjeto scXml = new JeXmlObjeto("SIS_MULTIZONA_ED");
        scXml.setNombre("SC_" + toString());
        scXml.addKid(new JeXmlObjeto("Equipo", "EF_" + toString()));
        scXml.addKid(new JeXmlObjeto("multiplicador", "1"));
        
        JeXmlObjeto utXml = new JeXmlObjeto("UnidadesTerminales");
        JeXmlObjeto zonXml = new JeXmlObjeto("Zonas");
        // Only Fancoils and Radiators whose tipo is 2 become X_ terminals here, each paired with
        // its espacio zone; children of other types are skipped.
        for (int i=0;i<listaHijos.size();i++){
            if (listaHijos.get(i) instanceof Fancoil){
                utXml.addKid(new JeXmlObjeto("Terminal", "X_"+listaHijos.get(i).toString()));
                zonXml.addKid(new JeXmlObjeto("Zona", listaHijos.get(i).getPropiedad("espacio").toString()));
            }
            else if (listaHijos.get(i) instanceof Radiador){
                int tipo = ((JePropiedadInt)listaHijos.get(i).getPropiedad("tipo")).getValor();
                if(tipo==2){ //Tipo caso 2 tubos
                    utXml.addKid(new JeXmlObjeto("Terminal", "X_"+listaHijos.get(i).toString()));
                    zonXml.addKid(new JeXmlObjeto("Zona", listaHijos.get(i).getPropiedad("espacio").toString()));
                }
            }
        }
        scXml.addKid(utXml);
        scXml.addKid(zonXml);
        // The multizone system is added under the same condition as its outdoor unit, so it never
        // references an EF_ unit that was not written.
        if(nUnidadesFrio>0)
            edificio.getKid("Contenedor","nombre","Sistemas").addKid(scXml);
        
        // The mixed system has no storage tank, a multiplier of 1, 0 percent solar share and 60 as
        // DHW supply temperature.
        JeXmlObjeto saXml = new JeXmlObjeto("SIS_MIXTO");
        saXml.setNombre("SM_" + toString());
        saXml.addKid(new JeXmlObjeto("EquipoAcumulador", "ninguno"));
        saXml.addKid(new JeXmlObjeto("multiplicador", "1"));
        saXml.addKid(new JeXmlObjeto("porcentajeES", "0"));
        saXml.addKid(new JeXmlObjeto("tImpulsionACS", "60"));
        // The heating supply temperature is the highest heating inlet temperature found among the
        // children, formatted with one decimal and a dot, for example 50 written as "50.0".
        saXml.addKid(new JeXmlObjeto("tImpulsionCal", JeUtil.formatear(tImpMax, "0.0", '.')));
        
        JeXmlObjeto eqXml = new JeXmlObjeto("Equipos");
        eqXml.addKid(new JeXmlObjeto("Equipo", "EM_" + toString()));
        JeXmlObjeto demXml = new JeXmlObjeto("DemandasACS");
        demXml.addKid(new JeXmlObjeto("DemandaACS", demandas.get(demandaSeleccionada).getAttribute("nombre")));
        JeXmlObjeto ut2Xml = new JeXmlObjeto("UnidadesTerminales");
        JeXmlObjeto zon2Xml = new JeXmlObjeto("Zonas");
        // Unlike the multizone list, every child becomes a W_ terminal here whatever its type,
        // each with its espacio zone.
        for (int i=0;i<listaHijos.size();i++){
            ut2Xml.addKid(new JeXmlObjeto("Terminal", "W_"+listaHijos.get(i).toString()));
            zon2Xml.addKid(new JeXmlObjeto("Zona", listaHijos.get(i).getPropiedad("espacio").toString()));
        }
        saXml.addKid(eqXml);
        saXml.addKid(demXml);
        saXml.addKid(ut2Xml);
        saXml.addKid(zon2Xml);
        edificio.getKid("Contenedor","nombre","Sistemas").addKid(saXml);
    }
}
