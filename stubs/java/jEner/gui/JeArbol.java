// Sustituto de la biblioteca jEner: árbol cuya raíz invisible es la aplicación. Cada nodo muestra
// el nombre y el icono de su componente; el botón derecho muestra su menú contextual. Elegir un
// nodo a mano lo hace el componente seleccionado de la aplicación y ejecuta seleccionarComponente;
// borrar la selección desde el código no ejecuta nada.
package jEner.gui;

import jEner.nucleo.JeAplicacion;
import jEner.nucleo.JeComponente;
import jEner.nucleo.JeOyenteAplicacion;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JeArbol extends JTree implements JeOyenteAplicacion {

    private final JeAplicacion aplicacion;
    private final DefaultTreeModel modelo;
    private boolean ajustando = false;

    public JeArbol(JeAplicacion aplicacion) {
        super(new DefaultTreeModel(new DefaultMutableTreeNode(aplicacion)));
        this.aplicacion = aplicacion;
        modelo = (DefaultTreeModel) getModel();
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree arbol, Object valor, boolean sel, boolean expandido,
                    boolean hoja, int fila, boolean foco) {
                super.getTreeCellRendererComponent(arbol, valor, sel, expandido, hoja, fila, foco);
                JeComponente c = componente(valor);
                if (c.getIcono() != null) setIcon(c.getIcono());
                return this;
            }
        });
        addTreeSelectionListener(e -> {
            if (ajustando) return;
            aplicacion.setComponenteSeleccionado(getSelectionPath() == null ? null : componente(getSelectionPath().getLastPathComponent()));
            aplicacion.getAccion("seleccionarComponente").ejecutar();
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                menu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                menu(e);
            }
        });
    }

    private void menu(MouseEvent e) {
        TreePath ruta = getPathForLocation(e.getX(), e.getY());
        if (!e.isPopupTrigger() || ruta == null) return;
        setSelectionPath(ruta);
        JPopupMenu menu = componente(ruta.getLastPathComponent()).getMenuContextual();
        if (menu.getComponentCount() > 0) menu.show(this, e.getX(), e.getY());
    }

    static JeComponente componente(Object nodo) {
        return (JeComponente) ((DefaultMutableTreeNode) nodo).getUserObject();
    }

    private DefaultMutableTreeNode nodo(JeComponente c) {
        Enumeration<?> nodos = ((DefaultMutableTreeNode) modelo.getRoot()).breadthFirstEnumeration();
        while (nodos.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodos.nextElement();
            if (n.getUserObject() == c) return n;
        }
        return null;
    }

    /** Cuelga hijo de padre (la aplicación es la raíz) y lo deja a la vista. */
    public void addComponente(JeComponente padre, JeComponente hijo, boolean expandir) {
        DefaultMutableTreeNode nodoPadre = nodo(padre);
        DefaultMutableTreeNode nodoHijo = new DefaultMutableTreeNode(hijo);
        modelo.insertNodeInto(nodoHijo, nodoPadre, nodoPadre.getChildCount());
        TreePath ruta = new TreePath(nodoHijo.getPath());
        makeVisible(ruta);
        if (expandir) expandPath(ruta);
    }

    /** Hijos de c en el árbol (vacía si no tiene), o null si c no está en el árbol. */
    public ArrayList<JeComponente> getListaHijos(JeComponente c) {
        DefaultMutableTreeNode n = nodo(c);
        if (n == null) return null;
        ArrayList<JeComponente> hijos = new ArrayList<>();
        for (int i = 0; i < n.getChildCount(); i++) hijos.add(componente(n.getChildAt(i)));
        return hijos;
    }

    /** Padre de c en el árbol, o null si c está en lo alto o no está. */
    public JeComponente getPadre(JeComponente c) {
        DefaultMutableTreeNode n = nodo(c);
        if (n == null || n.getParent() == null || n.getParent() == modelo.getRoot()) return null;
        return componente(n.getParent());
    }

    public void contraerArbol(JeComponente c) {
        collapsePath(new TreePath(nodo(c).getPath()));
    }

    /** Selecciona c como lo haría el usuario; con null borra la selección sin avisar a nadie. */
    public void seleccionarComponente(JeComponente c) {
        if (c == null) {
            ajustando = true;
            clearSelection();
            ajustando = false;
        } else {
            TreePath ruta = new TreePath(nodo(c).getPath());
            setSelectionPath(ruta);
            scrollPathToVisible(ruta);
        }
    }

    @Override
    public void componenteCambiado(JeComponente c) {
        DefaultMutableTreeNode n = nodo(c);
        if (n != null) modelo.nodeChanged(n);
    }

    @Override
    public void componenteEliminado(JeComponente c) {
        DefaultMutableTreeNode n = nodo(c);
        if (n != null) modelo.removeNodeFromParent(n);
    }
}
