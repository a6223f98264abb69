/*
 * Models a radiator database entry as a set of named properties. These are filled from one CSV row
 * or copied from another radiator, and exported to the XML building description. The constructor
 * registers the properties, their number formats and the context menu, and
 * cargarPropiedadesArchivoCsv then overwrites them column by column. cargarEditor shows a single
 * cached edit panel, and escribirXmlVyp writes one or two terminal nodes keyed by the name. Export
 * to the INP format is refused with an error message.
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
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadInt;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

import javax.swing.ImageIcon;

/**
 * Radiador: unidad terminal de agua de una MiniEnfriadora. El de tipo 2 (dos tubos) también
 * refrigera. Columnas CSV: 0 nombre, 1 clase, 2 tipo, 3 capRef, 4 capCal, 5 tempEntAguaRef,
 * 6 tempEntAguaCal, 7 espacio, 8 imagen (la columna 1 nombra el tipo de entidad al cargar la
 * carpeta, por eso va la clase en ella).
 */
public class Radiador extends EntidadCalenerBD {

    /**
     * Loaded once for the class and shared by every radiator.
     */
    private static final ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/Radiador.png");
    private JePropiedadString clase;
    private JePropiedadInt tipo;
    private JePropiedadFloat capRef;
    private JePropiedadFloat capCal;
    private JePropiedadFloat tempEntAguaRef;
    private JePropiedadFloat tempEntAguaCal;
    private JePropiedadString espacio;
    private JePropiedadString imagen;
    /**
     * Built on the first cargarEditor call and reused after that.
     */
    private PanelEditorRadiador panel = null;

    public Radiador(ProyectoCalenerBD p) {
        super(p);
        setIcono(ICONO_16);
        addPropiedad(clase = new JePropiedadString("clase", this, "Radiador"));
        // Defaults before any CSV row is loaded: type 1, both capacities 0, and water inlet
        // temperatures of 7.0 and 45.0.
        addPropiedad(tipo = new JePropiedadInt("tipo", this, 1));
        addPropiedad(capRef = new JePropiedadFloat("capRef", this, 0.0f));
        addPropiedad(capCal = new JePropiedadFloat("capCal", this, 0.0f));
        addPropiedad(tempEntAguaRef = new JePropiedadFloat("tempEntAguaRef", this, 7.0f));
        addPropiedad(tempEntAguaCal = new JePropiedadFloat("tempEntAguaCal", this, 45.0f));
        addPropiedad(espacio = new JePropiedadString("espacio", this, "Nombre del espacio en CALENER"));
        addPropiedad(imagen = new JePropiedadString("imagen", this, "imagen"));
        // These patterns shape the text the properties return from toString, which escribirXmlVyp
        // writes out. With "0.00", a capacity of 3 reads "3.00", the same form the startup test
        // checks for a fancoil capacity.
        capRef.setFormato("0.00");
        capCal.setFormato("0.00");
        tempEntAguaRef.setFormato("0.0");
        tempEntAguaCal.setFormato("0.0");
        // Each entry takes its label from the application's resources and its action from the
        // application's shared action table.
        addMenuAccion(getAplicacion().getRecurso("copiar"), null, null, getAplicacion().getAccion("copiar"), -1);
        addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
        addMenuAccion(getAplicacion().getRecurso("moverPapelera"), null, null, getAplicacion().getAccion("moverPapelera"), -1);
        addMenuSeparador(null, null, -1);
        addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
    }

    @Override
    public void cargarPropiedadesArchivoCsv(JeArchivoCsv archivo, int pos) throws Exception {
        // Columns are read in order, and each value is set as soon as it is parsed. So a bad
        // number, such as text in column 3, throws NumberFormatException after the name, clase and
        // tipo have already changed.
        setNombre(archivo.getCampo(pos, 0));
        clase.setValor(archivo.getCampo(pos, 1));
        tipo.setValor(Integer.parseInt(archivo.getCampo(pos, 2)));
        capRef.setValor(Float.parseFloat(archivo.getCampo(pos, 3)));
        capCal.setValor(Float.parseFloat(archivo.getCampo(pos, 4)));
        tempEntAguaRef.setValor(Float.parseFloat(archivo.getCampo(pos, 5)));
        tempEntAguaCal.setValor(Float.parseFloat(archivo.getCampo(pos, 6)));
        espacio.setValor(archivo.getCampo(pos, 7));
        imagen.setValor(archivo.getCampo(pos, 8));
    }

    // El panel se crea una vez y se reutiliza; cada carga vuelve a poner la imagen guardada
    @Override
    public void cargarEditor(AreaScroll editor) {
        if (panel == null) {
            panel = new PanelEditorRadiador(this);
        }
        // The image is set on every load, not only when the panel is built, so the reused panel
        // shows this radiator's current imagen value.
        panel.setImagen(imagen.getValor());
        editor.addPanel(panel);
    }

    public JeComponente crearCopia(JeProyecto proy) {
        // The project creates the copy from the key "Radiador", and the copy is then taken as the
        // project's last entity. The cast requires that entity to be a Radiador.
        proy.crearEntidad("Radiador");
        Radiador copia = (Radiador) proy.getUltimaEntidad();
        // The copy takes this entity's text as its name.
        copia.setNombre(toString());
        try {
            copia.clase.setValor(clase.getValor());
            copia.tipo.setValor(tipo.getValor());
            copia.capRef.setValor(capRef.getValor());
            copia.capCal.setValor(capCal.getValor());
            copia.tempEntAguaRef.setValor(tempEntAguaRef.getValor());
            copia.tempEntAguaCal.setValor(tempEntAguaCal.getValor());
            copia.espacio.setValor(espacio.getValor());
            copia.imagen.setValor(imagen.getValor());
            // conectar is not declared in this class; it is copied along with the radiator's own
            // properties.
            copia.conectar.setValor(conectar.getValor());
        } catch (Exception ex) {
            JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorCopiando") + toString());
        }
        return copia;
    }

    // Calener_GT no lee este equipo
    @Override
    public void escribirInp(JeArchivoInp archivoInp) {
        // Instead of writing anything, this shows an error that names the radiator.
        JeUtil.mostrarMensajeError(getAplicacion(), getAplicacion().getRecurso("msgErrorNoEnCalenerGt") + toString());
    }

    /**
     * Escribe la unidad de agua caliente "W_" y, si es de dos tubos, la unidad interior "X_" que
     * lista el sistema multizona de la MiniEnfriadora.
     */
    @Override
    public void escribirXmlVyp(JeXmlObjeto edificio) {
        // Terminal units go into the Contenedor child whose nombre is "UnidadesTerminales".
        JeXmlObjeto terminales = edificio.getKid("Contenedor", "nombre", "UnidadesTerminales");
        // Only type 2 adds the "X_" indoor unit. For a radiator named R1 that node is "X_R1",
        // while every type writes "W_R1".
        if (tipo.getValor() == 2) {
            JeXmlObjeto buscado = terminales.getKid("UT_ED_UnidadInterior", "nombre", "X_" + toString());
            // Any node with the same name from an earlier export is removed first, so exporting
            // twice leaves one node per name instead of a duplicate.
            if (buscado != null) terminales.removeKid(buscado);
            JeXmlObjeto xXml = new JeXmlObjeto("UT_ED_UnidadInterior");
            xXml.setNombre("X_" + toString());
            // The space name is written wrapped in double quotes.
            xXml.addKid(new JeXmlObjeto("zona", "\"" + espacio.toString() + "\""));
            xXml.addKid(new JeXmlObjeto("capTotRefNom", capRef.toString()));
            // Total and sensible cooling capacity both take capRef, so all of the cooling is given
            // as sensible.
            xXml.addKid(new JeXmlObjeto("capSenRefNom", capRef.toString()));
            // La calefacción va en la unidad "W_"
            xXml.addKid(new JeXmlObjeto("capCalNom", "0.0"));
            // The remaining values are constants: vImpulsionNom and vVentilacion are 0, and
            // dtTermostato and multiplicador are 1.
            xXml.addKid(new JeXmlObjeto("vImpulsionNom", "0"));
            xXml.addKid(new JeXmlObjeto("vVentilacion", "0"));
            xXml.addKid(new JeXmlObjeto("dtTermostato", "1"));
            xXml.addKid(new JeXmlObjeto("multiplicador", "1"));
            terminales.addKid(xXml);
        }
        JeXmlObjeto buscado = terminales.getKid("UT_AguaCaliente", "nombre", "W_" + toString());
        if (buscado != null) terminales.removeKid(buscado);
        JeXmlObjeto wXml = new JeXmlObjeto("UT_AguaCaliente");
        wXml.setNombre("W_" + toString());
        wXml.addKid(new JeXmlObjeto("zona", "\"" + espacio.toString() + "\""));
        // The hot water unit carries the heating capacity as capNom, in the "0.00" format of
        // capCal.
        wXml.addKid(new JeXmlObjeto("capNom", capCal.toString()));
        wXml.addKid(new JeXmlObjeto("dtTermostato", "1"));
        wXml.addKid(new JeXmlObjeto("multiplicador", "1"));
        terminales.addKid(wXml);
    }
}
