// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// elemento XML con nombre, texto, atributos en el orden en que se ponen e hijos en orden.
package jEner.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class JeXmlObjeto {

    final String nombre;
    String texto;
    final LinkedHashMap<String, String> atributos = new LinkedHashMap<>();
    final List<JeXmlObjeto> kids = new ArrayList<>();

    public JeXmlObjeto(String nombre) {
        this(nombre, "");
    }

    public JeXmlObjeto(String nombre, String texto) {
        this.nombre = nombre;
        this.texto = texto;
    }

    /** Nombre del elemento. */
    public String getNombre() {
        return nombre;
    }

    public String getTexto() {
        return texto;
    }

    public void addKid(JeXmlObjeto kid) {
        kids.add(kid);
    }

    public void removeKid(JeXmlObjeto kid) {
        kids.remove(kid);
    }

    /** Primer hijo con ese nombre; null si no hay. */
    public JeXmlObjeto getKid(String nombre) {
        return getKid(nombre, null, null);
    }

    /** Primer hijo con ese nombre cuyo atributo vale valor (sin atributo: el primero con ese nombre); null si no hay. */
    public JeXmlObjeto getKid(String nombre, String atributo, String valor) {
        for (JeXmlObjeto k : kids)
            if (k.nombre.equals(nombre) && (atributo == null || valor.equals(k.getAttribute(atributo)))) return k;
        return null;
    }

    public List<JeXmlObjeto> getKids(String nombre) {
        List<JeXmlObjeto> lista = new ArrayList<>();
        for (JeXmlObjeto k : kids)
            if (k.nombre.equals(nombre)) lista.add(k);
        return lista;
    }

    public List<JeXmlObjeto> getKids() {
        return kids;
    }

    /** Valor del atributo; null si no existe. */
    public String getAttribute(String atributo) {
        return atributos.get(atributo);
    }

    public void setAttribute(String atributo, String valor) {
        atributos.put(atributo, valor);
    }

    /** Pone el atributo "nombre". */
    public void setNombre(String valor) {
        setAttribute("nombre", valor);
    }
}
