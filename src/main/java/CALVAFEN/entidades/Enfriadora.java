/*
 * Models a chiller record of the database project: a set of named properties (type, cooling and
 * heating capacity and consumption, EER, COP, SEEER, a curve-set name and an image path). The
 * record is filled from a CSV row and shown as an HTML summary panel. It can be copied into
 * another project and written to a DOE-2 input file as a CHILLER command. When writing, the user
 * picks a CIRCULATION-LOOP, the type decides which keywords are added, matching curve entities are
 * also written, and any CHILLER with the same name is replaced in place of being duplicated.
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
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Enfriadora extends EntidadCalenerBD {

    /**
     * Loaded once and shared by every instance as its tree icon.
     */
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/Enfriadora.png");
    private JePropiedadString clase;
    private JePropiedadList tipo;
    /**
     * The order of these labels matters: escribirInp maps list index 0, 1 and 2 to DOE-2 type
     * keywords, so reordering or inserting labels changes the generated file.
     */
    private static final String[] TIPO = new String[]{"Sólo frío condensada aire", "BdC condensada aire", "Condensada agua"};
    private JePropiedadFloat capRef;
    private JePropiedadFloat capCal;
    private JePropiedadFloat conRef;
    private JePropiedadFloat conCal;
    private JePropiedadFloat eer;
    private JePropiedadFloat cop;
    private JePropiedadFloat seeer;
    private JePropiedadString curvasDOE2;
    private JePropiedadString imagen;

    public Enfriadora(ProyectoCalenerBD p) {
        super(p);
        setIcono(ICONO_16);
        addArchivoRecursos("CALVAFEN/entidades/Enfriadora");
        addPropiedad(clase = new JePropiedadString("clase", this, "Enfriadora"));
        try {
            // A failure building the list property is only printed, and construction carries on
            // with the remaining properties.
            addPropiedad(tipo = new JePropiedadList("tipo", this, 1, TIPO));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addPropiedad(capRef = new JePropiedadFloat("capRef", this, 0f));
        addPropiedad(capCal = new JePropiedadFloat("capCal", this, 0f));
        addPropiedad(conRef = new JePropiedadFloat("conRef", this, 0f));
        addPropiedad(conCal = new JePropiedadFloat("conCal", this, 0f));
        addPropiedad(eer = new JePropiedadFloat("eer", this, 0f));
        addPropiedad(cop = new JePropiedadFloat("cop", this, 0f));
        addPropiedad(seeer = new JePropiedadFloat("seeer", this, 0f));
        addPropiedad(curvasDOE2 = new JePropiedadString("curvasDOE2", this, "curvasDOE2"));
        addPropiedad(imagen = new JePropiedadString("imagen", this, "imagen"));
        capRef.setFormato("0.0");
        capCal.setFormato("0.0");
        conRef.setFormato("0.0");
        conCal.setFormato("0.0");
        eer.setFormato("0.00");
        cop.setFormato("0.00");
        seeer.setFormato("0.00");
        addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
        addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
        addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
    }

    /**
     * Reads CSV row pos by fixed column: 0 name, 1 clase, 2 type label, 3–9 the seven numbers in
     * field order, 10 curve set, 11 image. A non-numeric or empty number field makes
     * Float.parseFloat throw, which is rethrown unchanged; properties already set before that
     * column keep their new values.
     */
    public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception {
        try {
            setNombre(archivo.getCampo(pos, 0));
            clase.setValor(archivo.getCampo(pos, 1));
            // Matched by label text, so the CSV must use exactly one of the TIPO strings.
            tipo.setValorOpcion(archivo.getCampo(pos, 2));
            capRef.setValor(Float.parseFloat(archivo.getCampo(pos, 3)));
            capCal.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
            conRef.setValor(Float.parseFloat(archivo.getCampo(pos, 5)));
            conCal.setValor(Float.parseFloat(archivo.getCampo(pos, 6)));
            eer.setValor(Float.parseFloat(archivo.getCampo(pos, 7)));
            cop.setValor(Float.parseFloat(archivo.getCampo(pos, 8)));
            seeer.setValor(Float.parseFloat(archivo.getCampo(pos, 9)));
            curvasDOE2.setValor(archivo.getCampo(pos, 10));
            imagen.setValor(archivo.getCampo(pos, 11));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Builds an HTML table from each property's text form and hands it, with the image path, to a
     * new panel appended to the editor.
     */
    public void cargarEditor(AreaScroll editor) {
        String desc = new String();
        PanelVisor panel = new PanelVisor();
        panel.setTitulo("Enfriadora: " + toString());
        desc += "<html><table><tbody>";
        desc += "<tr><td><b>Tipo</b></td><td>" + tipo.toString() + "</td></tr>";
        desc += "<tr><td><b>Capacidad de refrigeraci&oacute;n (kW)</b></td><td>" + capRef.toString() + "</td></tr>";
        desc += "<tr><td><b>Capacidad de calefacci&oacute;n (kW)</b></td><td>" + capCal.toString() + "</td></tr>";
        desc += "<tr><td><b>Consumo de refrigeraci&oacute;n (kW)</b></td><td>" + conRef.toString() + "</td></tr>";
        desc += "<tr><td><b>Consumo de calefacci&oacute;n (kW)</b></td><td>" + conCal.toString() + "</td></tr>";
        desc += "<tr><td><b>EER (adim)</b></td><td>" + eer.toString() + "</td></tr>";
        desc += "<tr><td><b>COP (adim)</b></td><td>" + cop.toString() + "</td></tr>";
        desc += "<tr><td><b>SEEER (adim)</b></td><td>" + seeer.toString() + "</td></tr>";
        desc += "</table></html>";
        panel.setPropiedades(desc);
        panel.setImagen(imagen.getValor());
        editor.addPanel(panel);
    }

    /**
     * Relies on crearEntidad appending the new entity so that getUltimaEntidad returns it. Fields
     * are copied directly because the copy is the same class, including the inherited conectar.
     */
    public JeComponente crearCopia(JeProyecto proy) {
        proy.crearEntidad("Enfriadora");
        Enfriadora copia = (Enfriadora) proy.getUltimaEntidad();
        copia.setNombre(toString());
        try {
            copia.clase.setValor(clase.getValor());
            copia.tipo.setValor(tipo.getValor());
            copia.capRef.setValor(capRef.getValor());
            copia.capCal.setValor(capCal.getValor());
            copia.conRef.setValor(conRef.getValor());
            copia.conCal.setValor(conCal.getValor());
            copia.eer.setValor(eer.getValor());
            copia.cop.setValor(cop.getValor());
            copia.seeer.setValor(seeer.getValor());
            copia.curvasDOE2.setValor(curvasDOE2.getValor());
            copia.imagen.setValor(imagen.getValor());
            copia.conectar.setValor(conectar.getValor());
        } catch (Exception ex) {
            // On failure the error is shown but the partly filled copy is still returned.
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando") + toString());
        }
        return copia;
    }

    /**
     * Shows a modal choice of the CIRCULATION-LOOP commands already in the file; the chosen loop
     * becomes CHW-LOOP.
     */
    public void escribirInp(JeArchivoInp archivoInp) throws Exception {
        DialogoListaOpciones dialogo = new DialogoListaOpciones(getAplicacion());
        ArrayList<JeCommandInp> circuitos = archivoInp.getInpCommands("CIRCULATION-LOOP");
        dialogo.getCombo().removeAllItems();
        dialogo.getLabel().setText(getRecurso("seleccionar_circuito") + toString());
        for (int i = 0; i < circuitos.size(); i++) {
            // Combo entries are added in the same order as circuitos, so the selected index can be
            // used directly on that list.
            dialogo.getCombo().addItem(circuitos.get(i).getUname());
        }
        dialogo.pack();
        dialogo.setVisible(true);
        int circuitoSeleccionado = dialogo.getOpcionSeleccionada();
        // A result of -1 is taken as a cancel; throwing here stops before anything is added to the
        // file.
        if (circuitoSeleccionado == -1) {
            throw new Exception("Cancel");
        }
        // The entity name is wrapped in double quotes to form the command's name.
        JeCommandInp enf = new JeCommandInp(archivoInp, "CHILLER", "\"" + toString() + "\"");
        // Index 0 gives an air-cooled reciprocating chiller, 1 a heat pump that also gets heating
        // capacity and COP, 2 a water-cooled reciprocating chiller; any other value adds no TYPE
        // keyword.
        if (tipo.getValor() == 0) {
            enf.addKeyword(new JeKeywordInp(enf, "TYPE", true, "ELEC-HERM-REC"));
            enf.addKeyword(new JeKeywordInp(enf, "CONDENSER-TYPE", true, "AIR-COOLED"));
        } else if (tipo.getValor() == 1) {
            enf.addKeyword(new JeKeywordInp(enf, "TYPE", true, "HEAT-PUMP"));
            enf.addKeyword(new JeKeywordInp(enf, "CONDENSER-TYPE", true, "AIR-COOLED"));
            enf.addKeyword(new JeKeywordInp(enf, "C-DESIGN-KW", true, getPropiedad("capCal").toString()));
            enf.addKeyword(new JeKeywordInp(enf, "C-COP", true, getPropiedad("cop").toString()));
        } else if (tipo.getValor() == 2) {
            enf.addKeyword(new JeKeywordInp(enf, "TYPE", true, "ELEC-HERM-REC"));
            enf.addKeyword(new JeKeywordInp(enf, "CONDENSER-TYPE", true, "WATER-COOLED"));
        }
        enf.addKeyword(new JeKeywordInp(enf, "CHW-LOOP", true, circuitos.get(circuitoSeleccionado).getUname()));
        enf.addKeyword(new JeKeywordInp(enf, "C-C-CAPACITY", true, getPropiedad("capRef").toString()));
        // Always one unit.
        enf.addKeyword(new JeKeywordInp(enf, "C-NUM-OF-UNITS", true, "1"));
        // Scans every entity of every open project; each CurvaDOE2 whose conjuntoCurvas equals
        // this chiller's curve set adds a keyword named by its own keyword property pointing at
        // the quoted curve name, and is itself written to the file.
        for (int x = 0; x < getAplicacion().getNumProyectos(); x++) {
            for (int y = 0; y < getAplicacion().getProyecto(x).getNumEntidades(); y++) {
                JeComponente curva = getAplicacion().getProyecto(x).getEntidad(y);
                if (curva instanceof CurvaDOE2 && curva.getPropiedad("conjuntoCurvas").toString().equals(curvasDOE2.toString())) {
                    enf.addKeyword(new JeKeywordInp(enf, curva.getPropiedad("keyword").toString(), true, "\"" + curva.toString() + "\""));
                    ((CurvaDOE2) curva).escribirInp(archivoInp);
                }
            }
        }
        // Removing a command with the same name first means re-exporting the chiller replaces it
        // in place of adding a second copy.
        JeCommandInp borrar = archivoInp.findInpCommand(enf.getCommand(), enf.getUname());
        if (borrar != null) {
            archivoInp.del(borrar);
        }
        // The new command goes right after the last CHILLER; with none present it goes two
        // positions after the "Chillers" comment. For example, a comment at index 40 puts the
        // chiller at 42.
        JeCommandInp ultimo = archivoInp.findLastInpCommand(enf.getCommand());
        int indice;
        if (ultimo == null) {
            JeCommentInp comentario = archivoInp.findInpComment("Chillers");
            indice = archivoInp.indexOf(comentario) + 2;
        } else {
            indice = archivoInp.indexOf(ultimo) + 1;
        }
        archivoInp.add(indice, enf);
    }

    /**
     * Not supported for this XML export: only an error naming the entity is shown and nothing is
     * written.
     */
    public void escribirXmlVyp(JeXmlObjeto edificio) {
        JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorNoEnCalenerVyp") + toString());
    }
}
