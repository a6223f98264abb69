// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// comando de un archivo INP de DOE-2 ("NOMBRE" = TIPO, sus keywords y ".."). Uno leído del archivo
// se escribe tal como se leyó; uno creado en el código, con las keywords que se le añaden.
package jEner.DOE22.archivo;

import java.util.ArrayList;

public class JeCommandInp extends JeElementoInp {

    private final String tipo;
    private final String uname;
    private final ArrayList<JeKeywordInp> keywords = new ArrayList<>();

    /** uname es el nombre tal como se escribe, con comillas; null en un comando sin nombre. */
    public JeCommandInp(JeArchivoInp archivo, String tipo, String uname) {
        this.tipo = tipo;
        this.uname = uname;
    }

    public String getCommand() {
        return tipo;
    }

    public String getUname() {
        return uname;
    }

    public void addKeyword(JeKeywordInp keyword) {
        keywords.add(keyword);
    }

    @Override
    String texto() {
        if (!lineas.isEmpty()) return super.texto();
        StringBuilder s = new StringBuilder(uname == null || uname.isEmpty() ? tipo : uname + " = " + tipo).append('\n');
        for (JeKeywordInp k : keywords) s.append(k.linea());
        return s.append("   ..\n").toString();
    }
}
