// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// escribe un árbol de JeXmlObjeto como XML en UTF-8, con declaración y sangría; un elemento sin
// hijos va en una línea. Texto y atributos se escapan (& < > y " como &quot;).
package jEner.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JeXmlWriter {

    private final Writer salida;

    public JeXmlWriter(OutputStream salida) {
        this.salida = new OutputStreamWriter(salida, StandardCharsets.UTF_8);
    }

    public void writeXmlData(JeXmlObjeto raiz) throws IOException {
        salida.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        escribir(raiz, "");
        salida.flush();
    }

    public void close() throws IOException {
        salida.close();
    }

    private void escribir(JeXmlObjeto o, String sangria) throws IOException {
        StringBuilder s = new StringBuilder(sangria).append('<').append(o.nombre);
        for (Map.Entry<String, String> a : o.atributos.entrySet())
            s.append(' ').append(a.getKey()).append("=\"").append(escapar(a.getValue())).append('"');
        String texto = o.texto == null ? "" : escapar(o.texto);
        if (o.kids.isEmpty()) {
            salida.write(s.append(texto.isEmpty() ? "/>\n" : ">" + texto + "</" + o.nombre + ">\n").toString());
            return;
        }
        salida.write(s.append(">\n").toString());
        if (!texto.isEmpty()) salida.write(sangria + "  " + texto + "\n");
        for (JeXmlObjeto k : o.kids) escribir(k, sangria + "  ");
        salida.write(sangria + "</" + o.nombre + ">\n");
    }

    private static String escapar(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
