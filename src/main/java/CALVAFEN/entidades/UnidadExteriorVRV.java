/*
 * Represents an outdoor VRV unit: it holds a name plus eleven properties (type, category,
 * capacities, consumptions, EER, COP, two curve-set keys, image), loads them from a CSV row, shows
 * them in a viewer panel and copies itself into another project. Its children in the application
 * tree are indoor units. escribirInp writes one PTAC SYSTEM and one conditioned ZONE per child
 * into a DOE-2 INP file, and advances a space counter shared on the application. escribirXmlVyp
 * replaces one EQ_ED_UnidadExterior element under the "Equipos" container with values totalled
 * over the children. Both writers scan every open project for curve entities whose conjuntoCurvas
 * equals this unit's curve key, and have them write themselves too.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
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
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class UnidadExteriorVRV extends EntidadCalenerBD{
    /**
     * Loaded once for the class and shared by every instance as the tree icon.
     */
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/UnidadExteriorVRV.png");
    
    private JePropiedadString tipo;          // tipo de la unidad vrv
    private JePropiedadString categoria;     // categoria del fabricante a la que pertenece
    private JePropiedadFloat capRef;         // capacidad total de refrigeración
    private JePropiedadFloat capCal;         // capacidad total de calefacción
    private JePropiedadFloat conRef;         // consumo de la unidad exterior vrv en refrigeración
    private JePropiedadFloat conCal;         // consumo de la unidad exterior vrv en calefacción
    private JePropiedadFloat eer;            // eficiencia energética de refrigeración
    private JePropiedadFloat cop;            // eficiencia energética de calefacción
    /**
     * Matched by exact text against the conjuntoCurvas of each CurvaESTO2 in escribirXmlVyp, as
     * curvasDOE2 is against each CurvaDOE2 in escribirInp.
     */
    private JePropiedadString curvasESTO2;    // Se pueden obtener desde XML
    private JePropiedadString curvasDOE2;    // Se pueden obtener desde INP
    private JePropiedadString imagen;        // imagen de la unidad exterior vrv

    public UnidadExteriorVRV (ProyectoCalenerBD p) {
        super (p);
        // Editor
        setIcono(ICONO_16);
        addArchivoRecursos("CALVAFEN/entidades/UnidadExteriorVRV");
        
        // Propiedades y columnas asociadas
        addPropiedad (tipo = new JePropiedadString("tipo", this, "tipo"));
        addPropiedad (categoria = new JePropiedadString("categoria", this, "categoria"));
        // Numeric properties start at 0; a capCal left at 0 makes escribirInp treat the unit as
        // cooling only.
        addPropiedad (capRef = new JePropiedadFloat("capRef", this, 0));
        addPropiedad (capCal = new JePropiedadFloat("capCal", this, 0));
        addPropiedad (conRef = new JePropiedadFloat("conRef", this, 0));
        addPropiedad (conCal = new JePropiedadFloat("conCal", this, 0));
        addPropiedad (eer = new JePropiedadFloat("eer", this, 0));
        addPropiedad (cop = new JePropiedadFloat("cop", this, 0));
        addPropiedad (curvasESTO2 = new JePropiedadString("curvasESTO2", this, "curvasESTO2"));
        addPropiedad (curvasDOE2 = new JePropiedadString("curvasDOE2", this, "curvasDOE2"));
        addPropiedad (imagen = new JePropiedadString("imagen", this, "imagen"));
        
        // Patrones de edición
        capRef.setFormato("0.0");
        capCal.setFormato("0.0");
        conRef.setFormato("0.0");
        conCal.setFormato("0.0");
        eer.setFormato("0.00");
        cop.setFormato("0.00");
        
        // Menú contextual
        addMenuAccion (getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
        addMenuAccion (getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
        addMenuAccion (getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion (getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
    }
    
    @Override
    public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception {
        // Column order of row pos is 0 name, 1 tipo, 2 categoria, 3 to 8 the six numbers, 9 and 10
        // the curve keys, 11 imagen. A non-numeric cell in columns 3 to 8 makes Float.parseFloat
        // throw, and the exception is rethrown unchanged, with the earlier fields already set.
        try {
            setNombre(archivo.getCampo(pos,0));
            tipo.setValor(archivo.getCampo(pos,1));
            categoria.setValor(archivo.getCampo(pos,2));
            capRef.setValor(Float.parseFloat(archivo.getCampo(pos,3)));
            capCal.setValor(Float.parseFloat(archivo.getCampo(pos,4)));
            conRef.setValor(Float.parseFloat(archivo.getCampo(pos,5)));
            conCal.setValor(Float.parseFloat(archivo.getCampo(pos,6)));
            eer.setValor(Float.parseFloat(archivo.getCampo(pos,7)));
            cop.setValor(Float.parseFloat(archivo.getCampo(pos,8)));
            curvasESTO2.setValor(archivo.getCampo(pos,9));
            curvasDOE2.setValor(archivo.getCampo(pos,10));
            imagen.setValor(archivo.getCampo(pos,11));
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void cargarEditor(AreaScroll editor) {
        // A new panel is built on each call, so it always reflects the current property values.
        PanelVisor panel = new PanelVisor();
        
        // Titulo del panel
        panel.setTitulo("Unidad Exterior VRV: " + toString());
        
        // Tabla descriptiva de propiedades
        String desc = new String();
        // Only the category and the six numeric values are listed; tipo and the curve keys are not
        // shown.
        desc += "<html><table><tbody>";
        desc += "<tr><td><b>Categoria</b></td><td>" + categoria.toString() + "</td></tr>";
        desc += "<tr><td><b>Capacidad de refrigeraci&oacute;n (kW)</b></td><td>" + capRef.toString() + "</td></tr>";
        desc += "<tr><td><b>Capacidad de calefacci&oacute;n (kW)</b></td><td>" + capCal.toString() + "</td></tr>";
        desc += "<tr><td><b>Consumo de refrigeraci&oacute;n (kW)</b></td><td>" + conRef.toString() + "</td></tr>";
        desc += "<tr><td><b>Consumo de calefacci&oacute;n (kW)</b></td><td>" + conCal.toString() + "</td></tr>";
        desc += "<tr><td><b>EER (adim)</b></td><td>" + eer.toString() + "</td></tr>";
        desc += "<tr><td><b>COP (adim)</b></td><td>" + cop.toString() + "</td></tr>";
        desc += "</html>";
        panel.setPropiedades(desc);
        
        // Imagen de la unidad exterior vrv
        panel.setImagen(imagen.getValor());
        
        editor.addPanel(panel);
    }
    
    /**
     * The copy is created through the target project by type name and is assumed to be appended
     * last, so the entity at index getNumEntidades()-1 is taken as the new one; if any other type
     * sat there, the cast would throw.
     */
    public JeComponente crearCopia (JeProyecto proy) {
        // Crear una copia
        proy.crearEntidad("UnidadExteriorVRV");
        UnidadExteriorVRV copia = (UnidadExteriorVRV)proy.getEntidad(proy.getNumEntidades()-1);
        copia.setNombre(toString());
        try {
            copia.tipo.setValor(tipo.getValor());
            copia.categoria.setValor(categoria.getValor());
            copia.capRef.setValor(capRef.getValor());
            copia.capCal.setValor(capCal.getValor());
            copia.conRef.setValor(conRef.getValor());
            copia.conCal.setValor(conCal.getValor());
            copia.eer.setValor(eer.getValor());
            copia.cop.setValor(cop.getValor());
            copia.curvasESTO2.setValor(curvasESTO2.getValor());
            copia.curvasDOE2.setValor(curvasDOE2.getValor());
            copia.imagen.setValor(imagen.getValor());
            // conectar is inherited from EntidadCalenerBD and is copied along with this class's
            // own properties.
            copia.conectar.setValor(conectar.getValor());
        } catch (Exception ex) {
            // A failure while copying values only shows a message; the partly filled copy is still
            // returned.
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando") + toString());
        }
        return copia;
    }
    
    @Override
    public void escribirInp(JeArchivoInp archivoInp) {
        boolean soloFrio = false; // Solo tiene capacidad frigorífica
        // Only a heating capacity of exactly 0 marks the unit as cooling only.
        if (capCal.getValor() == 0) {
            soloFrio = true;
        }
        
        ArrayList<JeComponente> listaHijos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(this);
        // With no children nothing is written; an empty list also writes nothing, since the loop
        // does not run.
        if (listaHijos == null) {
            return;
        }
        
        // Se genera un system diferente por cada unidad interior conectada
        for (int i=0; i < listaHijos.size(); i++) {
            // Every child is assumed to be an indoor VRV unit; any other child type makes this
            // cast throw.
            UnidadInteriorVRV uniInt = (UnidadInteriorVRV) listaHijos.get(i);
            
            // PTAC (Packaged terminal air conditioner)
            JeCommandInp uniExt = new JeCommandInp(archivoInp, "SYSTEM", "\"" + toString() +
                    "_" + (i+1) + "\"");
            
            // Cooling capacities and fan data come from the indoor unit, while EER and COP come
            // from this outdoor unit.
            uniExt.addKeyword(new JeKeywordInp(uniExt, "TYPE", true, "PTAC"));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-SUBTYPE-E1", true, "6"));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-COOL-CAP", true, uniInt.getPropiedad("capRefTot").toString()));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-COOL-SH-CAP", true, uniInt.getPropiedad("capRefSen").toString()));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-SUP-KW/FLOW", true, uniInt.getPropiedad("potEspVent").toString()));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-SUPPLY-FLOW", true, uniInt.getPropiedad("caudalVent").toString()));
            uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-EER", true, eer.toString()));
            // A cooling-only unit gets a different zone heat source code and no heat capacity, COP
            // or defrost keywords.
            if (soloFrio) {
                uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-ZONE-H-SOUR", true, "10"));
            }
            else {
                uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-ZONE-H-SOUR", true, "4"));
                uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-HEAT-CAP", true, uniInt.getPropiedad("capCal").toString()));
                uniExt.addKeyword(new JeKeywordInp(uniExt, "C-C-COP", true, cop.toString()));
                uniExt.addKeyword(new JeKeywordInp(uniExt, "DEFROST-TYPE", true, "REVERSE-CYCLE"));
            }
            
            // Curvas DOE2
            for (int x=0; x < getAplicacion().getNumProyectos(); x++) {
                for (int y=0; y < getAplicacion().getProyecto(x).getNumEntidades(); y++) {
                    JeComponente curva = getAplicacion().getProyecto(x).getEntidad(y);
                    if (curva instanceof CurvaDOE2) {
                        if (curva.getPropiedad("conjuntoCurvas").toString().equals(curvasDOE2.toString())) {
                            uniExt.addKeyword(new JeKeywordInp(uniExt, curva.getPropiedad("keyword").toString(), true,
                                    "\"" + curva.toString() + "\""));
                            ((CurvaDOE2) curva).escribirInp(archivoInp);
                        }
                    }
                }
            }
            
            // Add zone conditioned to uniInt
            JeCommandInp coUniInt = new JeCommandInp(archivoInp, "ZONE", "\"" + uniInt.toString() + "\"");
            coUniInt.addKeyword(new JeKeywordInp(coUniInt, "TYPE", true, "CONDITIONED"));
            // The space name uses the shared counter, which is then advanced: a counter of 3 gives
            // ELEGIR_ESPACIO_3 and leaves 4 for the next zone, across all outdoor units written.
            coUniInt.addKeyword(new JeKeywordInp(coUniInt, "SPACE", true, "ELEGIR_ESPACIO_" + getAplicacionCalenerBD().getContadorEspacios()));
            getAplicacionCalenerBD().incrementarContadorEspacios();
            
            // Borrar system y zone existentes
            JeCommandInp borrar = archivoInp.findInpCommand(uniExt.getCommand(),uniExt.getUname());
            if (borrar != null) archivoInp.del(borrar);
            borrar = archivoInp.findInpCommand(coUniInt.getCommand(),coUniInt.getUname());
            if (borrar != null) archivoInp.del(borrar);
            
            // New commands go after the last ZONE in the file or, when there is none, three
            // positions after the "HVAC Systems / Zones" comment.
            JeCommandInp ultimo = archivoInp.findLastInpCommand(coUniInt.getCommand());
            int indice;
            if (ultimo == null) {
                JeCommentInp comentario = archivoInp.findInpComment("HVAC Systems / Zones");
                indice = archivoInp.indexOf(comentario) + 3;
            }
            else {
                indice = archivoInp.indexOf(ultimo) + 1;
            }
            // SYSTEM goes at indice and its ZONE right after it. In the next iteration this ZONE
            // is the last one found, so the pairs stay in child order.
            archivoInp.add(indice, uniExt);
            archivoInp.add(indice + 1, coUniInt);
        }
    }

    @Override
    public void escribirXmlVyp(JeXmlObjeto edificio) {
        // Lista de hijos de la unidad exterior VRV
        ArrayList<JeComponente> listaHijos = getAplicacionCalenerBD().getArbolCalener().getListaHijos(this);
        // With no children, nothing is written and any existing element is kept.
        if (listaHijos == null) {
            return;
        }
        
        // Borrar elemento unidad exterior existente
        JeXmlObjeto buscado = edificio.getKid("Contenedor", "nombre", "Equipos").getKid("EQ_ED_UnidadExterior", "nombre", toString());
        if (buscado != null) {
            edificio.getKid("Contenedor", "nombre", "Equipos").removeKid(buscado);
        }
        
        // Calcular ratio de capacidad sensible
        float capacidadTotal = 0;
        float capacidadSensible = 0;
        float conVentiladores = 0;
        for (int i=0; i < listaHijos.size(); i++) {
            UnidadInteriorVRV uniInt = (UnidadInteriorVRV) listaHijos.get(i);
            capacidadTotal += ((JePropiedadFloat)uniInt.getPropiedad("capRefTot")).getValor();
            capacidadSensible += ((JePropiedadFloat)uniInt.getPropiedad("capRefSen")).getValor();
            conVentiladores += ((JePropiedadFloat)uniInt.getPropiedad("potVent")).getValor();
        }
        // The sensible ratio stays 1 when the total capacity is 0, which avoids dividing by zero.
        // With children totalling 10 total and 7 sensible, fcs is 0.7, and a capRef of 12 gives
        // capSenRefNom 8.40.
        float fcs = 1;
        if (capacidadTotal > 0) {
            fcs = capacidadSensible / capacidadTotal;
        }
        
        // Añadir nuevo elemento unidad exterior
        JeXmlObjeto miXml = new JeXmlObjeto("EQ_ED_UnidadExterior");
        miXml.setNombre(toString());
        miXml.addKid(new JeXmlObjeto("capTotRefNom", getPropiedad("capRef").toString()));
        
        capacidadSensible = ((JePropiedadFloat)getPropiedad("capRef")).getValor() * fcs;
        miXml.addKid(new JeXmlObjeto("capSenRefNom", JeUtil.formatear(capacidadSensible, "0.00", '.')));
        
        // Fan power is divided by 1000 before it is added. With conRef 3.5 and fans of 200 and
        // 150, the result is 3.5 + 0.35 = 3.85.
        float consumoRef = ((JePropiedadFloat)getPropiedad("conRef")).getValor() + conVentiladores/1000;
        miXml.addKid(new JeXmlObjeto("conRefNom", JeUtil.formatear(consumoRef, "0.00", '.')));
        
        miXml.addKid(new JeXmlObjeto("capCalNom", getPropiedad("capCal").toString()));
        // For a unit without heating capacity, heating consumption stays 0 and fan power is not
        // added.
        float consumoCal = 0;
        if (capCal.getValor() > 0) {
            consumoCal = ((JePropiedadFloat)getPropiedad("conCal")).getValor() + conVentiladores/1000;
        }
        miXml.addKid(new JeXmlObjeto("conCalNom", JeUtil.formatear(consumoCal, "0.00", '.')));
        
        // Añadir curvas ESTO2
        for (int i=0; i < getAplicacion().getNumProyectos(); i++) {
            for (int j=0; j < getAplicacion().getProyecto(i).getNumEntidades(); j++) {
                JeEntidad curva = getAplicacion().getProyecto(i).getEntidad(j);
                if (curva instanceof CurvaESTO2) {
                    if (curva.getPropiedad("conjuntoCurvas").toString().equals(curvasESTO2.toString())) {
                        miXml.addKid(new JeXmlObjeto(curva.getPropiedad("tipoPropiedad").toString(), "\"" + curva.toString() + "\""));
                        ((CurvaESTO2) curva).escribirXmlVyp(edificio);
                    }
                }
            }
        }
        
        // The new element is appended at the end of the Equipos container.
        edificio.getKid("Contenedor", "nombre", "Equipos").addKid(miXml);
    }
}
