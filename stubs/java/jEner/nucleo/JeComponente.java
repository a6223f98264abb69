// Sustituto de la biblioteca jEner (el marco del fabricante, que no se puede obtener): base de
// aplicación, proyectos y entidades, con nombre, icono, propiedades, recursos y menú contextual.
package jEner.nucleo;

import jEner.propiedad.JePropiedad;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JeComponente {

    private String nombre = "";
    private ImageIcon icono;
    private final List<JePropiedad> propiedades = new ArrayList<>();
    private final List<ResourceBundle> recursos = new ArrayList<>();
    private JPopupMenu menuContextual;

    public void setNombre(String nombre) {
        this.nombre = nombre;
        if (getAplicacion() != null) getAplicacion().componenteCambiado(this);
    }

    @Override
    public String toString() {
        return nombre;
    }

    public void setIcono(ImageIcon icono) {
        this.icono = icono;
    }

    public ImageIcon getIcono() {
        return icono;
    }

    public void addPropiedad(JePropiedad propiedad) {
        propiedades.add(propiedad);
    }

    /** Propiedad de ese nombre, o null. */
    public JePropiedad getPropiedad(String nombre) {
        for (JePropiedad p : propiedades) {
            if (p.getNombre().equals(nombre)) return p;
        }
        return null;
    }

    /** Se llama tras cada cambio de valor de una propiedad; las entidades lo sobreescriben. */
    public void propiedadCambiada(JePropiedad propiedad) {
    }

    /** Añade un ResourceBundle por su nombre base, p.ej. "CALVAFEN/entidades/Fancoil". */
    public void addArchivoRecursos(String archivo) {
        recursos.add(ResourceBundle.getBundle(archivo));
    }

    /** Texto de la clave en los recursos del componente; la propia clave si no está. */
    public String getRecurso(String clave) {
        for (ResourceBundle r : recursos) {
            if (r.containsKey(clave)) return r.getString(clave);
        }
        return clave;
    }

    /** En un componente, menu es siempre su menú contextual; indice -1 añade al final. */
    public void addMenuAccion(String texto, String menu, ImageIcon icono, JeAccion accion, int indice) {
        getMenuContextual().add(crearItem(texto, icono, accion), indice);
    }

    public void addMenuSeparador(String menu, ImageIcon icono, int indice) {
        getMenuContextual().add(new JPopupMenu.Separator(), indice);
    }

    public JPopupMenu getMenuContextual() {
        if (menuContextual == null) menuContextual = new JPopupMenu();
        return menuContextual;
    }

    static JMenuItem crearItem(String texto, ImageIcon icono, JeAccion accion) {
        JMenuItem item = new JMenuItem(accion);
        item.setText(texto);
        if (icono != null) item.setIcon(icono);
        return item;
    }

    public JeAplicacion getAplicacion() {
        return null;
    }

    /** Crea en proy una copia de este componente; los tipos que se copian lo sobreescriben. */
    public JeComponente crearCopia(JeProyecto proy) {
        return null;
    }
}
