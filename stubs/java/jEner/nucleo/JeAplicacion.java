// Sustituto de la biblioteca jEner: la aplicación, raíz de los árboles. Tiene la ventana principal
// con menús, barra de herramientas y línea de estado, los proyectos (el 0 es la papelera), las
// acciones básicas (salir, copiar, pegar, moverPapelera, cambiarNombre, deshacer, rehacer,
// seleccionarComponente, restaurar) y la lista de ediciones que se pueden deshacer. A la papelera
// va la entidad con la rama que cuelga de ella en el árbol.
package jEner.nucleo;

import jEner.gui.JeArbol;
import jEner.gui.JeVentana;
import jEner.xml.JeXmlObjeto;
import jEner.xml.JeXmlReader;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public class JeAplicacion extends JeComponente {

    public static float VERSION;

    private final JeVentana frame = new JeVentana();
    private final List<JeProyecto> proyectos = new ArrayList<>();
    private final Map<String, JeAccion> acciones = new HashMap<>();
    private final Map<String, JMenu> menus = new HashMap<>();
    private final List<JeOyenteAplicacion> oyentes = new ArrayList<>();
    private final UndoManager ediciones = new UndoManager();
    private final JeProyecto papelera = new JeProyecto(this);
    private JeComponente seleccionado;
    private JeComponente portaPapeles;
    private boolean comprobarProyectosAlSalir = true;

    public JeAplicacion() {
        for (String nombre : new String[] {"salir", "copiar", "pegar", "moverPapelera", "cambiarNombre",
                "deshacer", "rehacer", "seleccionarComponente", "restaurar"}) {
            addAccion(new JeAccion(nombre, this, null, null));
        }
        papelera.setNombre("Papelera");
        addProyecto(papelera);
        actualizarDeshacer();
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                getAccion("salir").ejecutar();
            }
        });
    }

    @Override
    public JeAplicacion getAplicacion() {
        return this;
    }

    public JeVentana getFrame() {
        return frame;
    }

    public void arrancarInterfaz() {
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** Aspecto multiplataforma (Metal) de Swing. */
    public static void LookAndFeelJFC() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- proyectos

    public void addProyecto(JeProyecto proyecto) {
        proyectos.add(proyecto);
    }

    void removeProyecto(JeProyecto proyecto) {
        proyectos.remove(proyecto);
        for (JeOyenteAplicacion o : oyentes) o.componenteEliminado(proyecto);
    }

    public JeProyecto getProyecto(int i) {
        return proyectos.get(i);
    }

    public int getNumProyectos() {
        return proyectos.size();
    }

    /** Cada aplicación crea sus tipos de proyecto y los añade al final con addProyecto. */
    public void crearProyecto(String tipo) {
    }

    /**
     * Lee un archivo de proyectos: cada hijo de la raíz es un proyecto (elemento = tipo, atributo
     * nombre); un hijo del proyecto con el nombre de una de sus propiedades le da valor con su
     * texto, y cualquier otro es una entidad (elemento = tipo) cuyos hijos dan valor a sus
     * propiedades.
     */
    public void leerXml(File archivo) throws Exception {
        for (JeXmlObjeto xmlProyecto : JeXmlReader.read(archivo).getKids()) {
            crearProyecto(xmlProyecto.getNombre());
            JeProyecto proyecto = getProyecto(getNumProyectos() - 1);
            proyecto.setNombre(xmlProyecto.getAttribute("nombre"));
            for (JeXmlObjeto xml : xmlProyecto.getKids()) {
                if (proyecto.getPropiedad(xml.getNombre()) != null) {
                    proyecto.getPropiedad(xml.getNombre()).setValorTexto(xml.getTexto());
                } else {
                    proyecto.crearEntidad(xml.getNombre());
                    JeEntidad entidad = proyecto.getUltimaEntidad();
                    entidad.setNombre(xml.getAttribute("nombre"));
                    for (JeXmlObjeto xmlPropiedad : xml.getKids()) {
                        entidad.getPropiedad(xmlPropiedad.getNombre()).setValorTexto(xmlPropiedad.getTexto());
                    }
                }
            }
        }
    }

    public void setComprobarProyectosAlSalir(boolean comprobar) {
        comprobarProyectosAlSalir = comprobar;
    }

    // ---------------------------------------------------------------- acciones

    public void addAccion(JeAccion accion) {
        acciones.put(accion.getNombre(), accion);
    }

    public JeAccion getAccion(String nombre) {
        return acciones.get(nombre);
    }

    /** Toda acción llega aquí; la subclase llama primero a este método y añade lo suyo. */
    public void accionEjecutada(JeAccion accion, Object[] argumentos) {
        switch (accion.getNombre()) {
            case "salir":
                for (Window w : frame.getOwnedWindows()) w.dispose();
                frame.dispose();
                break;
            case "copiar":
                portaPapeles = seleccionado;
                break;
            case "pegar":
                JeComponente origen = argumentos == null ? portaPapeles : (JeComponente) argumentos[0];
                JeComponente destino = argumentos == null ? seleccionado : (JeComponente) argumentos[1];
                origen.crearCopia(destino instanceof JeProyecto ? (JeProyecto) destino : ((JeEntidad) destino).getProyecto());
                break;
            case "cambiarNombre":
                String nombre = JOptionPane.showInputDialog(frame, "Nuevo nombre:", seleccionado.toString());
                if (nombre != null && !nombre.isEmpty()) renombrar(seleccionado, nombre);
                break;
            case "moverPapelera":
                List<JeEntidad> rama = new ArrayList<>();
                addRama((JeEntidad) seleccionado, rama);
                rama.forEach(this::moverPapelera);
                addEdicion(() -> rama.forEach(this::restaurar), () -> rama.forEach(this::moverPapelera));
                break;
            case "deshacer":
                ediciones.undo();
                actualizarDeshacer();
                break;
            case "rehacer":
                ediciones.redo();
                actualizarDeshacer();
                break;
            default:
                break;
        }
    }

    /** La entidad y, tras ella, cada entidad que cuelga de ella en su árbol (padres antes que hijos). */
    private void addRama(JeEntidad entidad, List<JeEntidad> rama) {
        rama.add(entidad);
        for (JeOyenteAplicacion o : oyentes) {
            List<JeComponente> hijos = o instanceof JeArbol ? ((JeArbol) o).getListaHijos(entidad) : null;
            if (hijos != null) for (JeComponente hijo : hijos) addRama((JeEntidad) hijo, rama);
        }
    }

    private void moverPapelera(JeEntidad entidad) {
        entidad.getProyecto().removeEntidad(entidad);
        papelera.addEntidad(entidad);
        for (JeOyenteAplicacion o : oyentes) o.componenteEliminado(entidad);
    }

    private void restaurar(JeEntidad entidad) {
        papelera.removeEntidad(entidad);
        entidad.getProyecto().addEntidad(entidad);
        getAccion("restaurar").ejecutar(new Object[] {entidad});
    }

    /** Cambia el nombre como edición del usuario, que se puede deshacer. */
    public void renombrar(JeComponente componente, String nombre) {
        String viejo = componente.toString();
        componente.setNombre(nombre);
        addEdicion(() -> componente.setNombre(viejo), () -> componente.setNombre(nombre));
    }

    /** Registra una edición del usuario para deshacer y rehacer. */
    public void addEdicion(Runnable deshacer, Runnable rehacer) {
        ediciones.addEdit(new AbstractUndoableEdit() {
            @Override
            public void undo() {
                super.undo();
                deshacer.run();
            }

            @Override
            public void redo() {
                super.redo();
                rehacer.run();
            }
        });
        actualizarDeshacer();
    }

    private void actualizarDeshacer() {
        getAccion("deshacer").setEjecutable(ediciones.canUndo());
        getAccion("rehacer").setEjecutable(ediciones.canRedo());
    }

    public JeComponente getPortaPapeles() {
        return portaPapeles;
    }

    public JeComponente getComponenteSeleccionado() {
        return seleccionado;
    }

    public void setComponenteSeleccionado(JeComponente componente) {
        seleccionado = componente;
    }

    /** La aplicación decide qué se puede pegar o soltar sobre qué. */
    public boolean sePuedePegar(JeComponente origen, JeComponente destino) {
        return false;
    }

    // ---------------------------------------------------------------- menús y botones

    /** Menú de la barra (padre null) o submenú; indice 0 primero, -1 último. */
    public void addMenu(String nombre, String padre, int indice) {
        JMenu menu = new JMenu(nombre);
        JComponent contenedor = padre == null ? frame.getJMenuBar() : menus.get(padre);
        contenedor.add(menu, indice);
        menus.put(nombre, menu);
    }

    @Override
    public void addMenuAccion(String texto, String menu, ImageIcon icono, JeAccion accion, int indice) {
        menus.get(menu).add(crearItem(texto, icono, accion), indice);
    }

    @Override
    public void addMenuSeparador(String menu, ImageIcon icono, int indice) {
        menus.get(menu).add(new JPopupMenu.Separator(), indice);
    }

    /** Botón de la barra de herramientas: el icono de la acción, o el texto de ayuda si no tiene. */
    public void addBoton(JeAccion accion, int indice, String ayuda) {
        JButton boton = new JButton(accion);
        boton.setText(accion.getValue(JeAccion.SMALL_ICON) == null ? ayuda : null);
        boton.setToolTipText(ayuda);
        boton.setFocusable(false);
        frame.getBarraHerramientas().add(boton, indice);
    }

    public void addBotonSeparador() {
        frame.getBarraHerramientas().addSeparator();
    }

    // ---------------------------------------------------------------- oyentes y tareas

    public void addOyenteAplicacion(JeOyenteAplicacion oyente) {
        oyentes.add(oyente);
    }

    void componenteCambiado(JeComponente componente) {
        for (JeOyenteAplicacion o : oyentes) o.componenteCambiado(componente);
    }

    /** Los avisos "mensaje" de la tarea se muestran en la línea de estado. */
    public void setTareaMonitorizada(JeTarea tarea) {
        tarea.addOyente((tipo, valor) -> {
            if ("mensaje".equals(tipo)) SwingUtilities.invokeLater(() -> frame.setEstado(String.valueOf(valor)));
        });
    }
}
