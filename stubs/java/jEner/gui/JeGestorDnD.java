// Sustituto de la biblioteca jEner: arrastrar y soltar entre los árboles. Arrastra (copia) el
// componente seleccionado; soltarlo sobre un nodo de otro árbol vale donde la aplicación dice
// sePuedePegar(arrastrado, destino), y ejecuta pegar con {arrastrado, destino}.
package jEner.gui;

import jEner.nucleo.JeAplicacion;
import jEner.nucleo.JeComponente;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class JeGestorDnD extends TransferHandler {

    private final JeAplicacion aplicacion;
    private JeComponente arrastrado;
    private JComponent origen;

    public JeGestorDnD(JeAplicacion aplicacion) {
        this.aplicacion = aplicacion;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        TreePath ruta = ((JTree) c).getSelectionPath();
        if (ruta == null) return null;
        origen = c;
        arrastrado = JeArbol.componente(ruta.getLastPathComponent());
        return new StringSelection(arrastrado.toString());
    }

    private JeComponente destino(TransferSupport soporte) {
        TreePath ruta = ((JTree.DropLocation) soporte.getDropLocation()).getPath();
        return ruta == null ? null : JeArbol.componente(ruta.getLastPathComponent());
    }

    @Override
    public boolean canImport(TransferSupport soporte) {
        if (!soporte.isDrop() || arrastrado == null || soporte.getComponent() == origen) return false;
        JeComponente destino = destino(soporte);
        return destino != null && aplicacion.sePuedePegar(arrastrado, destino);
    }

    @Override
    public boolean importData(TransferSupport soporte) {
        if (!canImport(soporte)) return false;
        aplicacion.getAccion("pegar").ejecutar(new Object[] {arrastrado, destino(soporte)});
        return true;
    }
}
