/*
 * Runs the desktop tool that loads equipment databases into one tree and lets the user build a
 * separate project tree from them, then export that project. The constructor builds the two trees
 * and the editor pane, registers the actions and menus, creates the editable project, and then
 * runs the database read. leerBdD and cargarCarpeta turn a text list of XML files, and the CSV or
 * binary tables those files point to, into read-only projects and folder entities. accionEjecutada
 * is the single dispatcher for every action: it re-parents pasted or restored entities, starts
 * export and update tasks, and, on each selection change, sets which edit actions are enabled.
 * sePuedePegar holds the rules for which entity types may be dropped or pasted onto which targets.
 */
package CALVAFEN;

import CALVAFEN.curvas.GeneradorCurvas;
import CALVAFEN.entidades.Autonomo;
import CALVAFEN.entidades.Carpeta;
import CALVAFEN.entidades.Enfriadora;
import CALVAFEN.entidades.Fancoil;
import CALVAFEN.entidades.MiniEnfriadora;
import CALVAFEN.entidades.Radiador;
import CALVAFEN.entidades.UEAutonomo;
import CALVAFEN.entidades.UIAutonomo;
import CALVAFEN.entidades.UnidadExteriorVRV;
import CALVAFEN.entidades.UnidadExteriorVRVAgua;
import CALVAFEN.entidades.UnidadExteriorVRVGas;
import CALVAFEN.entidades.UnidadInteriorVRV;
import CALVAFEN.entidades.ZonaAirzone;

import jEner.archivo.FiltroArchivo;
import jEner.archivo.JeArchivoCsv;
import jEner.archivo.JeArchivoTxt;
import jEner.gui.JeArbol;
import jEner.gui.JeGestorDnD;
import jEner.gui.JeUtil;
import jEner.nucleo.JeAccion;
import jEner.nucleo.JeAplicacion;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeEntidad;
import jEner.nucleo.JeProyecto;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadList;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;
import jEner.xml.JeXmlReader;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class AplicacionCalenerBD extends JeAplicacion {

    /**
     * Small application icon, loaded once for the class and set on the frame in the constructor.
     */
    private final static  ImageIcon ICONO_16 = JeUtil.cargarImagen("/CALVAFEN/imagenes/CALVAFEN.png");

    /**
     * Counter that starts at 1, is read and incremented through the accessors below, and is reset
     * to 1 right before each CALENER-GT export task starts.
     */
    int contadorEspacios = 1;
    /**
     * Tree that shows the read-only database projects; it is the only tree with dragging enabled.
     */
    private JeArbol arbolBdD;
    /**
     * Tree that shows the editable project; paste, restore and export all read it or add to it.
     */
    private JeArbol arbolCalener;

    /**
     * Right-hand pane that is emptied or filled with the selected entity's editor on each
     * selection change.
     */
    private AreaScroll areaEdicion;

    /**
     * Set to true only through activarVersionDev, which also adds the curve-generation menu entry.
     */
    private boolean versionDev = false;

    /**
     * Action names used both to register the actions and to look them up again in accionEjecutada;
     * they must match exactly.
     */
    public final static String ACC_LEER_BDD = "leerBdD";
    public final static String ACC_ELIMINAR_BDD = "eliminarBdD";
    public final static String ACC_EXPORTAR_CALENERGT = "exportarCALENERGT";
    public final static String ACC_EXPORTAR_CALENERVYP = "exportarCALENERVYP";
    public final static String ACC_ACTUALIZAR_BDD = "actualizarBdD";
    public final static String ACC_ACTUALIZAR_PGM = "actualizarPgm";
    public final static String ACC_MOSTRAR_AYUDA = "mostrarAyuda";
    public final static String ACC_MOSTRAR_ACERCADE = "mostrarAcercaDe";
    public final static String ACC_GENERAR_CURVAS = "generarCurvas";

    JeAccion leerBdD;
    JeAccion eliminarBdD;
    JeAccion exportarCALENERGT;
    JeAccion exportarCALENERVYP;
    JeAccion actualizarBdD;
    JeAccion actualizarPgm;
    JeAccion mostrarAyuda;
    JeAccion mostrarAcercaDe;
    JeAccion generarCurvas;

    private GeneradorCurvas generadorCurvas;

    /**
     * Order matters here: the resource file is added before any getRecurso call, and the trees
     * exist before crearProyecto adds a project to arbolCalener. The database is read last, so the
     * editable project is always created before the database projects.
     */
    public AplicacionCalenerBD() {
        // VERSION is inherited from the base class; it is assigned here before anything else runs.
        VERSION = 2.11f;
        setIcono(ICONO_16);
        addArchivoRecursos("CALVAFEN/AplicacionCalenerBD");
        getFrame().setTitle("CALENER-BD");

        iniciarComponentesVisuales();
        setComprobarProyectosAlSalir(false);

        // Each action is built with this object as its handler, so executing it ends up in
        // accionEjecutada below.
        addAccion(leerBdD = new JeAccion(ACC_LEER_BDD, this, null, null));
        addAccion(eliminarBdD = new JeAccion(ACC_ELIMINAR_BDD, this, null, null));
        addAccion(exportarCALENERGT = new JeAccion(ACC_EXPORTAR_CALENERGT, this, JeUtil.cargarImagen("/CALVAFEN/imagenes/CALENER.png"), null));
        addAccion(exportarCALENERVYP = new JeAccion(ACC_EXPORTAR_CALENERVYP, this, JeUtil.cargarImagen("/CALVAFEN/imagenes/CALENER.png"), null));
        addAccion(actualizarBdD = new JeAccion(ACC_ACTUALIZAR_BDD, this, JeUtil.cargarImagen("/CALVAFEN/imagenes/actualizarBdD.png"), null));
        addAccion(actualizarPgm = new JeAccion(ACC_ACTUALIZAR_PGM, this, null, null));
        addAccion(mostrarAyuda = new JeAccion(ACC_MOSTRAR_AYUDA, this, null, null));
        addAccion(mostrarAcercaDe = new JeAccion(ACC_MOSTRAR_ACERCADE, this, null, null));
        addAccion(generarCurvas = new JeAccion(ACC_GENERAR_CURVAS, this, null, null));

    // Crear menus
    	addMenu(getRecurso("menu_archivo"), null, 0);
        // Menu, item and button labels are resource keys. The edit actions (salir, deshacer,
        // copiar and the rest) are looked up by name, not created here.
        addMenuAccion(getRecurso("salir"), getRecurso("menu_archivo"), null, getAccion("salir"), -1);

        addMenu(getRecurso("menu_editar"), null, -1);
        addMenuAccion(getRecurso("deshacer"), getRecurso("menu_editar"), null, getAccion("deshacer"), -1);
        addMenuAccion(getRecurso("rehacer"), getRecurso("menu_editar"), null, getAccion("rehacer"), -1);
        addMenuSeparador(getRecurso("menu_editar"), null, -1);
        addMenuAccion(getRecurso("copiar"), getRecurso("menu_editar"), null, getAccion("copiar"), -1);
        addMenuAccion(getRecurso("pegar"), getRecurso("menu_editar"), null, getAccion("pegar"), -1);
        addMenuAccion(getRecurso("moverPapelera"), getRecurso("menu_editar"), null, getAccion("moverPapelera"), -1);
        addMenuAccion(getRecurso("cambiarNombre"), getRecurso("menu_editar"), null, getAccion("cambiarNombre"), -1);

        addMenu(getRecurso("menu_exportar"), null, -1);
        addMenuAccion(getRecurso("exportarCALENERGT"), getRecurso("menu_exportar"), null, getAccion(ACC_EXPORTAR_CALENERGT), -1);
        addMenuAccion(getRecurso("exportarCALENERVYP"), getRecurso("menu_exportar"), null, getAccion(ACC_EXPORTAR_CALENERVYP), -1);

        addMenu(getRecurso("menu_herramientas"), null, -1);
        addMenuAccion(getRecurso("actualizarBdD"), getRecurso("menu_herramientas"), null, getAccion(ACC_ACTUALIZAR_BDD), -1);
        addMenuAccion(getRecurso("actualizarPgm"), getRecurso("menu_herramientas"), null, getAccion(ACC_ACTUALIZAR_PGM), -1);

        addMenu(getRecurso("menu_ayuda"), null, -1);
        addMenuAccion(getRecurso("mostrarAyuda"), getRecurso("menu_ayuda"), null, getAccion(ACC_MOSTRAR_AYUDA), -1);
        addMenuAccion(getRecurso("mostrarAcercaDe"), getRecurso("menu_ayuda"), null, getAccion(ACC_MOSTRAR_ACERCADE), -1);

        // Crear botones
        addBoton(getAccion("copiar"), -1, getRecurso("copiar"));
        addBoton(getAccion("pegar"), -1, getRecurso("pegar"));
        addBotonSeparador();
        addBoton(getAccion("deshacer"), -1, getRecurso("deshacer"));
        addBoton(getAccion("rehacer"), -1, getRecurso("rehacer"));

        // Creates the editable project; it is the last project added, so getNumProyectos()-1 picks
        // it up to set its name and icon.
        crearProyecto("proyectoCalener");
        getProyecto(getNumProyectos()-1).setNombre(getRecurso("nombre_proyectoCalener"));
        getProyecto(getNumProyectos()-1).setIcono(JeUtil.cargarImagen("/CALVAFEN/imagenes/CALENER.png"));


        // Loads every database project into arbolBdD through the leerBdD action handler.
        leerBdD.ejecutar();
    }

    /**
     * Lays out the two trees stacked on the left and the editor pane on the right, with both
     * dividers starting at 300 pixels.
     */
    private void iniciarComponentesVisuales() {
        JPanel pnlPrincipal = new JPanel(new BorderLayout());
        pnlPrincipal.setBorder(BorderFactory.createEmptyBorder(0, 4, 4, 4));

        arbolBdD = new JeArbol(this);
        addOyenteAplicacion(arbolBdD);
        arbolBdD.setDragEnabled(true);
        // One drag-and-drop handler is shared by both trees. Both accept drops onto a node
        // (DropMode.ON), but only arbolBdD starts drags.
        JeGestorDnD gestorDnD = new JeGestorDnD(this);
        arbolBdD.setTransferHandler(gestorDnD);
        arbolBdD.setDropMode(DropMode.ON);
        AreaScroll pnlArbolBdD = new AreaScroll(arbolBdD);

        arbolCalener = new JeArbol(this);
        addOyenteAplicacion(arbolCalener);
        arbolCalener.setTransferHandler(gestorDnD);
        arbolCalener.setDropMode(DropMode.ON);
        AreaScroll pnlArbolCalener = new AreaScroll(arbolCalener);

        // Starts with an empty panel; the content is replaced through vaciar and cargarEditor when
        // the selection changes.
        areaEdicion = new AreaScroll(new JPanel());


        JSplitPane splitPaneVer = new JSplitPane(
                JSplitPane.VERTICAL_SPLIT, true, pnlArbolBdD, pnlArbolCalener);
        splitPaneVer.setDividerLocation(300);
        splitPaneVer.setOneTouchExpandable(true);

        JSplitPane splitPaneHor = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, true, splitPaneVer, areaEdicion);
        splitPaneHor.setDividerLocation(300);
        splitPaneHor.setOneTouchExpandable(true);
        pnlPrincipal.add(splitPaneHor, BorderLayout.CENTER);

        // pack sizes the frame from this content; main later sets a fixed size over it.
        getFrame().getPanelCentral().add(pnlPrincipal);
        getFrame().pack();
    }

    public JeArbol getArbolBdD() {
        return arbolBdD;
    }

    public JeArbol getArbolCalener() {
        return arbolCalener;
    }

    /**
     * The type string picks the project kind: the esBdD flag marks the project as database or
     * editable and decides which tree shows it. ActualizadorBD is registered but added to no tree.
     * Any other string does nothing.
     */
    public void crearProyecto(String tipo) {
        if(tipo.equals("proyectoCalener")) {
            ProyectoCalenerBD proy = new ProyectoCalenerBD(this);
            ((JePropiedadBoolean)proy.getPropiedad("esBdD")).setValor(false);
            addProyecto(proy);
            arbolCalener.addComponente(this, proy, true);
        } else if(tipo.equals("proyectoBdD")) {
            ProyectoCalenerBD proy = new ProyectoCalenerBD(this);
            ((JePropiedadBoolean)proy.getPropiedad("esBdD")).setValor(true);
            addProyecto(proy);
            arbolBdD.addComponente(this, proy, true);
        } else if(tipo.equals("ActualizadorBD")) {
            ActualizadorBD act = new ActualizadorBD(this);
            addProyecto(act);
        }
    }

    /**
     * super.accionEjecutada runs first, so the base handling of shared actions such as pegar has
     * already happened before the branches below adjust the trees.
     */
    public void accionEjecutada(JeAccion accion, Object[] argumentos) {
        super.accionEjecutada(accion, argumentos);
        if(accion.equals(getAccion(ACC_LEER_BDD))) {
            leerBdD();
        } else if(accion.equals(getAccion(ACC_ELIMINAR_BDD))) {
            // Walks from the last index down, so that removing a project during eliminar does not
            // shift the indices still to be visited. Only database projects are removed.
            for(int i=getNumProyectos()-1; i>=0; i--) {
                if(getProyecto(i) instanceof ProyectoCalenerBD) {
                    ProyectoCalenerBD proy = (ProyectoCalenerBD)getProyecto(i);
                    Boolean esBdD = ((JePropiedadBoolean)proy.getPropiedad("esBdD")).getValor();
                    if(esBdD) {
                        proy.eliminar();
                    }

                }
            }
        } else if(accion.equals(getAccion("pegar"))) {
            // With no arguments the target is the current selection; otherwise it is
            // argumentos[1]. Both paths treat the project's last entity as the one just pasted.
            if(argumentos==null) {
                JeComponente compSel = getComponenteSeleccionado();

                if(compSel instanceof JeProyecto) {
                    // When a project is the target, the pasted entity goes directly under the
                    // project node.
                    JeComponente compPegado = ((JeProyecto)compSel).getEntidad(((JeProyecto)compSel).getNumEntidades()-1);

                    getArbolCalener().addComponente(compSel, compPegado, false);

                    ((JePropiedadString)compPegado.getPropiedad("padreArbol")).setValor(compSel.toString());
                } else if(compSel instanceof JeEntidad) {
                    // When an entity is the target, the pasted entity lives in that entity's
                    // project but is shown under the entity itself.
                    JeProyecto proySel = ((JeEntidad)compSel).getProyecto();
                    JeComponente compPegado = proySel.getEntidad(proySel.getNumEntidades()-1);
                    getArbolCalener().addComponente(compSel, compPegado, true);

                    ((JePropiedadString)compPegado.getPropiedad("padreArbol")).setValor(compSel.toString());
                }
            } else {
                JeComponente compSel = (JeComponente)argumentos[1];
                if(compSel instanceof JeProyecto) {
                    JeComponente compPegado = ((JeProyecto)compSel).getEntidad(((JeProyecto)compSel).getNumEntidades()-1);

                    getArbolCalener().addComponente(compSel, compPegado, false);

                    ((JePropiedadString)compPegado.getPropiedad("padreArbol")).setValor(compSel.toString());

                } else if(compSel instanceof JeEntidad) {
                    JeProyecto proySel = ((JeEntidad)compSel).getProyecto();
                    JeComponente compPegado = proySel.getEntidad(proySel.getNumEntidades()-1);
                    getArbolCalener().addComponente(compSel, compPegado, true);

                    ((JePropiedadString)compPegado.getPropiedad("padreArbol")).setValor(compSel.toString());
                }
            }
        } else if(accion.equals(getAccion("restaurar"))) {
            // The parent is found again from the stored padreArbol text. If it matches the project
            // at index 1, the entity goes under that project; otherwise it goes under the entity
            // of that project with that name.
            if(argumentos==null) {
                JeEntidad entidad = (JeEntidad)getComponenteSeleccionado();
                String padreArbol = entidad.getPropiedad("padreArbol").toString();
                JeComponente padre = null;
                if(padreArbol.equals(getProyecto(1).toString())) {
                    padre = getProyecto(1);
                } else {
                    padre = getProyecto(1).getEntidad(padreArbol);
                }
                getArbolCalener().addComponente(padre, entidad, true);
            } else {
                JeEntidad entidad = (JeEntidad)argumentos[0];
                String padreArbol = entidad.getPropiedad("padreArbol").toString();
                JeComponente padre = null;
                if(padreArbol.equals(getProyecto(1).toString())) {
                    padre = getProyecto(1);
                } else {
                    padre = getProyecto(1).getEntidad(padreArbol);
                }
                getArbolCalener().addComponente(padre, entidad, true);
            }
        } else if(accion.equals(getAccion(ACC_EXPORTAR_CALENERGT))) {
            // Exports the first child of the editable tree's root, which is taken to be the
            // editable project.
            escribirCalenerGT((ProyectoCalenerBD)getArbolCalener().getListaHijos(this).get(0));
        } else if(accion.equals(getAccion(ACC_EXPORTAR_CALENERVYP))) {
            escribirCalenerVYP((ProyectoCalenerBD)getArbolCalener().getListaHijos(this).get(0));
        } else if(accion.equals(getAccion(ACC_ACTUALIZAR_BDD))) {
            // Updates run as monitored tasks; setTareaMonitorizada is called before arrancar so
            // the task is registered before it starts.
            TareaActualizarBdD tarea = new TareaActualizarBdD(this);
            setTareaMonitorizada(tarea);
            tarea.arrancar();
        } else if(accion.equals(getAccion(ACC_ACTUALIZAR_PGM))) {
            TareaActualizarPgm tarea = new TareaActualizarPgm(this);
            setTareaMonitorizada(tarea);
            tarea.arrancar();
        } else if(accion.equals(getAccion(ACC_MOSTRAR_ACERCADE))) {
            DialogoAcercaDe dialogo = new DialogoAcercaDe(this);
            dialogo.pack();
            dialogo.setVisible(true);
        } else if(accion.equals(getAccion(ACC_MOSTRAR_AYUDA))) {
            try {
                JeUtil.mostrarUrl(this, new URI("http://www.ayuda.example"));
            } catch (URISyntaxException ex) {
                JeUtil.mostrarMensajeError(this, ex.getMessage());
            }
        } else if(accion.equals(getAccion(ACC_GENERAR_CURVAS))) {
            // A new generator is created on each run. The action is only reachable from the menu
            // once activarVersionDev has added it.
            generadorCurvas = new GeneradorCurvas(this);
            generadorCurvas.generarCurvas();
        } else if(accion.equals(getAccion("seleccionarComponente"))) {
            // Sets which edit actions are allowed for the current selection. It also clears the
            // selection in the other tree, so only one tree holds a selection at a time.
            JeComponente seleccion = getComponenteSeleccionado();
            if(seleccion==null) {
                getAccion("copiar").setEjecutable(false);
                getAccion("pegar").setEjecutable(false);
                getAccion("cambiarNombre").setEjecutable(false);
                getAccion("moverPapelera").setEjecutable(false);
                areaEdicion.vaciar();
            } else if(seleccion instanceof ProyectoCalenerBD) {
                // A database project allows no edit actions. The editable project allows renaming
                // and, when the clipboard content is accepted by sePuedePegar, pasting; it cannot
                // be copied or moved to the trash.
                Boolean esBdD = ((JePropiedadBoolean)seleccion.getPropiedad("esBdD")).getValor();
                if(esBdD) {
                    getAccion("copiar").setEjecutable(false);
                    getAccion("pegar").setEjecutable(false);
                    getAccion("cambiarNombre").setEjecutable(false);
                    getAccion("moverPapelera").setEjecutable(false);
                    getArbolCalener().seleccionarComponente(null);
                } else {
                    getAccion("copiar").setEjecutable(false);
                    getAccion("pegar").setEjecutable(sePuedePegar(getPortaPapeles(), seleccion));
                    getAccion("cambiarNombre").setEjecutable(true);
                    getAccion("moverPapelera").setEjecutable(false);
                    getArbolBdD().seleccionarComponente(null);
                }
                areaEdicion.vaciar();
            } else if(seleccion instanceof EntidadCalenerBD) {
                EntidadCalenerBD entidad = (EntidadCalenerBD)seleccion;
                // The esBdD flag comes from the entity's own project, so the same entity type
                // behaves differently in the two trees.
                Boolean esBdD = ((JePropiedadBoolean)entidad.getProyectoCalenerBD().getPropiedad("esBdD")).getValor();

                // Folders are checked first: they never allow any edit action, whichever tree they
                // sit in.
                if(entidad instanceof Carpeta) {
                    getAccion("copiar").setEjecutable(false);
                    getAccion("pegar").setEjecutable(false);
                    getAccion("cambiarNombre").setEjecutable(false);
                    getAccion("moverPapelera").setEjecutable(false);
                } else if(esBdD) {
                    getAccion("copiar").setEjecutable(true);
                    getAccion("pegar").setEjecutable(false);
                    getAccion("cambiarNombre").setEjecutable(false);
                    getAccion("moverPapelera").setEjecutable(false);
                } else {
                    getAccion("copiar").setEjecutable(false);
                    getAccion("pegar").setEjecutable(sePuedePegar(getPortaPapeles(), seleccion));
                    getAccion("cambiarNombre").setEjecutable(true);
                    getAccion("moverPapelera").setEjecutable(true);
                }
                if(esBdD) {
                    getArbolCalener().seleccionarComponente(null);
                } else {
                    getArbolBdD().seleccionarComponente(null);
                }
                // Every non-null entity selection, folders included, loads its own editor into the
                // right pane.
                entidad.cargarEditor(areaEdicion);
            }
        }

    }

    public boolean sePuedePegar(JeComponente compOrigen, JeComponente compDestino) {

        // The project root accepts only outdoor or standalone units: the three outdoor VRV types,
        // Enfriadora, MiniEnfriadora, Autonomo and UEAutonomo.
        if(compDestino instanceof ProyectoCalenerBD) {
            if(compOrigen instanceof UnidadExteriorVRV) {
                return true;
            } else if(compOrigen instanceof UnidadExteriorVRVAgua) {
                return true;
            } else if(compOrigen instanceof UnidadExteriorVRVGas) {
                return true;
            } else if(compOrigen instanceof Enfriadora) {
                return true;
            } else if(compOrigen instanceof MiniEnfriadora) {
                return true;
            } else if(compOrigen instanceof Autonomo) {
                return true;
            } else if(compOrigen instanceof  UEAutonomo) {
                return true;
            } else {
                return false;
            }
        } else if(compDestino instanceof UnidadExteriorVRV || compDestino instanceof UnidadExteriorVRVAgua || compDestino instanceof UnidadExteriorVRVGas) {
            if(compOrigen instanceof UnidadInteriorVRV) {
                return true;
            } else {
                return false;
            }
        } else if(compDestino instanceof Autonomo) {
            if(compOrigen instanceof ZonaAirzone) {
                // A ZonaAirzone fits an Autonomo only when the target's tipoDist list value is 2.
                if(((JePropiedadList)compDestino.getPropiedad("tipoDist")).getValor()==2) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if(compDestino instanceof UEAutonomo) {
            if(compOrigen instanceof UIAutonomo) {
                String UEconectar = compDestino.getPropiedad("conectar").toString();
                String UIconectar = compOrigen.getPropiedad("conectar").toString();
                if(!UEconectar.equals("TODOS") && !UIconectar.equals("TODOS")) {
                    if(UEconectar.equals(UIconectar)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else if(compDestino instanceof UIAutonomo) {
            if(compOrigen instanceof ZonaAirzone) {
                // A ZonaAirzone fits a UIAutonomo only when the target's tipo list value is 6.
                if(((JePropiedadList)compDestino.getPropiedad("tipo")).getValor()==6) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if(compDestino instanceof MiniEnfriadora) {
            // A MiniEnfriadora accepts only Fancoil and Radiador entities.
            if(compOrigen instanceof Fancoil) {
                return true;
            } else if(compOrigen instanceof Radiador) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Each line of BdD/listaBdD.txt is taken as the path of an XML file, and each
     * ProyectoCalenerBD element in that file becomes one database project filled from its carpeta
     * children. Any exception stops the whole read and shows one message; projects already built
     * stay loaded.
     */
    protected void leerBdD() {
        try {
            JeArchivoTxt archivoListaBdD = new JeArchivoTxt(new File("BdD/listaBdD.txt"));
            archivoListaBdD.cargarTxt();
            for(int i=0; i<archivoListaBdD.getNumeroLineas(); i++) {
                String nombreArchivoxml = archivoListaBdD.getLinea(i);
                JeXmlObjeto xmlRoot = JeXmlReader.read(new File(nombreArchivoxml));

                List<JeXmlObjeto>xmlProyectos = xmlRoot.getKids("ProyectoCalenerBD");
                for(int j=0; j<xmlProyectos.size(); j++) {
                    crearProyecto("proyectoBdD");
                    // crearProyecto appends the project, so the last index is the project just
                    // made.
                    ProyectoCalenerBD pBdD = (ProyectoCalenerBD)getProyecto(getNumProyectos()-1);
                    pBdD.setNombre(xmlProyectos.get(j).getAttribute("nombre"));
                    ((JePropiedadBoolean)pBdD.getPropiedad("esBdD")).setValor(true);
                    ((JePropiedadFloat)pBdD.getPropiedad("version")).setValor(
                                Float.parseFloat(xmlProyectos.get(j).getAttribute("version")));
                    // The icon path is relative to the BdD folder, like the data files.
                    pBdD.setIcono(new ImageIcon("BdD/" + xmlProyectos.get(j).getAttribute("icono")));

                    List<JeXmlObjeto>xmlCarpetas = xmlProyectos.get(j).getKids("carpeta");
                    for(int k=0; k<xmlCarpetas.size(); k++) {
                        cargarCarpeta(xmlCarpetas.get(k), pBdD, pBdD);
                    }
                    // setComprobarGuardado(false) keeps the project out of save checks. The tree
                    // is collapsed once all of its folders are in.
                    pBdD.setComprobarGuardado(false);
                    getArbolBdD().contraerArbol(pBdD);
                }
            }
    } catch (Exception ex) {
        JeUtil.mostrarMensajeError(this,getRecurso("msgErrorLeyendoBdD"));
    }

    }
    /**
     * Creates a Carpeta entity for one folder element, fills it from its table if one is named,
     * then recurses into nested folders. The new carpeta becomes the tree parent for those nested
     * folders.
     */
    protected void cargarCarpeta(JeXmlObjeto xmlCarpetaBase, ProyectoCalenerBD pBdD, JeComponente padreArbol) {
        String nombreArchivo = xmlCarpetaBase.getAttribute("archivo");
        String nombreCarpeta = xmlCarpetaBase.getAttribute("nombre");
        String conectar = xmlCarpetaBase.getAttribute("conectar");
        // Boolean.parseBoolean gives false for a missing attribute, so a folder is hidden unless
        // visible is exactly "true" (any letter case).
        boolean visible = Boolean.parseBoolean(xmlCarpetaBase.getAttribute("visible"));

        pBdD.crearEntidad("Carpeta");
        // crearEntidad appends to the project, so the last entity is the folder just created.
        Carpeta carpeta = (Carpeta)pBdD.getEntidad(pBdD.getNumEntidades()-1);
        carpeta.setNombre(nombreCarpeta);
        if(visible) {
            getArbolBdD().addComponente(padreArbol, carpeta, true);
        }

        // A folder with no archivo attribute has no table and only holds sub-folders.
        if(nombreArchivo!=null) {
            JeArchivoCsv archivoCsv = null;
            try {
                archivoCsv = new JeArchivoCsv(new File("BdD/" + nombreArchivo), "UTF-8");
                // Only bin and csv extensions are loaded; with any other extension nothing is read
                // and no rows are found.
                if(archivoCsv.getExtension().equals("bin")) {
                    archivoCsv.cargarBin();
                } else if(archivoCsv.getExtension().equals("csv")) {
                    archivoCsv.cargarTxt();
                }

                // The table starts at the first row whose column 0 equals the folder name. Each
                // later row until a FinTabla row becomes one entity whose type is in column 1. For
                // example, a name at row 10 and FinTabla at row 14 give entities from rows 11 to
                // 13. With no FinTabla, reading runs to the end of the file.
                ArrayList<Integer>inicioTabla = archivoCsv.findCampo(nombreCarpeta, 0);
                if(inicioTabla.size()>0) {
                    int indice = inicioTabla.get(0);
                    for(int k=indice+1; k<archivoCsv.getNumeroLineas(); k++) {
                        if(archivoCsv.getCampo(k, 0).equals("FinTabla")) {
                            break;
                        }
                        String tipoObjeto = archivoCsv.getCampo(k, 1);
                        pBdD.crearEntidad(tipoObjeto);
                        EntidadCalenerBD entidad = (EntidadCalenerBD)pBdD.getEntidad(pBdD.getNumEntidades()-1);
                        // Each row is passed by index so the entity reads its own properties from
                        // that row.
                        entidad.cargarPropiedadesArchivoCsv(archivoCsv, k);
                        // A folder-level conectar overwrites the conectar property of every entity
                        // loaded from its table, which sePuedePegar then compares.
                        if(conectar!=null) {
                            ((JePropiedadString)entidad.getPropiedad("conectar")).setValor(conectar);
                        }
                        // Entities of hidden folders are still created in the project but are not
                        // added to the tree and get no padreArbol value.
                        if(visible) {
                            getArbolBdD().addComponente(carpeta, entidad, true);
                            ((JePropiedadString)entidad.getPropiedad("padreArbol")).setValor(carpeta.toString());
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure in one table shows an error with the file path and skips the rest of
                // that table only; nested folders are still loaded afterwards.
                JeUtil.mostrarMensajeError(this,getRecurso("msgErrorLeyendoArchivo") + archivoCsv.getFile().getAbsolutePath());
            }
        }
        List<JeXmlObjeto> xmlCarpetas = xmlCarpetaBase.getKids("carpeta");
        for(int j=0; j<xmlCarpetas.size(); j++) {
            cargarCarpeta(xmlCarpetas.get(j), pBdD, carpeta);
        }
    }

    /**
     * Asks for a target file starting in the working directory and offers a pd2 filter; cancelling
     * does nothing. The chosen path is passed as typed, with no extension added here.
     */
    protected void escribirCalenerGT(ProyectoCalenerBD p) {
        JFileChooser dialogoCargarArchivo = new JFileChooser();
        dialogoCargarArchivo.setCurrentDirectory(new File("."));
        dialogoCargarArchivo.addChoosableFileFilter(new FiltroArchivo("pd2", getRecurso("descripcionArchivosPd2")));

        int returnVal = dialogoCargarArchivo.showSaveDialog(getFrame());
        if(returnVal == JFileChooser.APPROVE_OPTION) {
                String nombreArchivoPd2 = dialogoCargarArchivo.getSelectedFile().toString();
                TareaExportarCalenerGT tarea = new TareaExportarCalenerGT(p, nombreArchivoPd2);
                setTareaMonitorizada(tarea);
                // The space counter is reset right before the task starts, so each export begins
                // counting from 1.
                setContadorEspacios(1);
                tarea.arrancar();
        }
    }

    public int getContadorEspacios() {
        return contadorEspacios;
    }

    public void setContadorEspacios(int contadorEspacios) {
        this.contadorEspacios = contadorEspacios;
    }

    public void incrementarContadorEspacios() {
        contadorEspacios += 1;
    }

        /**
         * Same flow as the GT export, but with a cte filter and a different task; this path does
         * not reset the space counter.
         */
        protected void escribirCalenerVYP(ProyectoCalenerBD p) {
        JFileChooser dialogoCargarArchivo = new JFileChooser();
        dialogoCargarArchivo.setCurrentDirectory(new File("."));
        dialogoCargarArchivo.addChoosableFileFilter(new FiltroArchivo("cte", getRecurso("descripcionArchivosCte")));

        int returnVal = dialogoCargarArchivo.showSaveDialog(getFrame());
        if(returnVal == JFileChooser.APPROVE_OPTION) {
                String nombreArchivoCte = dialogoCargarArchivo.getSelectedFile().toString();
                TareaExportarCalenerVYP tarea = new TareaExportarCalenerVYP(p, nombreArchivoCte);
                setTareaMonitorizada(tarea);
                tarea.arrancar();
        }
    }

    public boolean getVersionDev() {
        return versionDev;
    }

    /**
     * Switches on the development mode: marks the title and appends a separator and the
     * curve-generation entry to the tools menu. Each call appends these again.
     */
    public void activarVersionDev() {
        versionDev = true;
        getFrame().setTitle("CALENER-BD (Dev)");
        addMenuSeparador(getRecurso("menu_herramientas"), null, -1);
        addMenuAccion(getRecurso("generarCurvas"), getRecurso("menu_herramientas"), null, getAccion(ACC_GENERAR_CURVAS), -1);
    }

    /**
     * Builds the application on the Swing event thread. The look and feel is set before any
     * component is created.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
                        LookAndFeelJFC();
                        AplicacionCalenerBD aplicacion = new AplicacionCalenerBD();

                        // This fixed size replaces the size that pack chose in
                        // iniciarComponentesVisuales.
                        aplicacion.getFrame().setSize(1024,640);

                        aplicacion.arrancarInterfaz();

                        // Runs the selection handler once with nothing selected, so copy, paste,
                        // rename and trash start out disabled and the editor pane starts empty.
                        aplicacion.getAccion("seleccionarComponente").ejecutar();

                        // The "-dev" argument is checked only after the interface is up, so the
                        // extra menu entry is added to menus that are already built.
                        if(args.length>0) {
                            for(int i=0; i<args.length; i++) {
                                if(args[i].equals("-dev")) {
                                    aplicacion.activarVersionDev();
                                }
                            }
                        }
			}
        });
    }

}
