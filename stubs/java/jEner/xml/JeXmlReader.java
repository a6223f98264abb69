// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// lee un archivo XML (DOM) y lo convierte en un árbol de JeXmlObjeto. El texto de un elemento es
// el de sus nodos de texto directos, sin los blancos de los extremos; se pierden los comentarios.
package jEner.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class JeXmlReader {

    /** Devuelve el elemento raíz del archivo. */
    public static JeXmlObjeto read(File archivo) throws Exception {
        return convertir(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo).getDocumentElement());
    }

    private static JeXmlObjeto convertir(Element e) {
        JeXmlObjeto o = new JeXmlObjeto(e.getTagName());
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) o.setAttribute(at.item(i).getNodeName(), at.item(i).getNodeValue());
        StringBuilder texto = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) o.addKid(convertir((Element) n));
            else if (n instanceof Text) texto.append(n.getNodeValue());
        }
        o.texto = texto.toString().trim();
        return o;
    }
}
