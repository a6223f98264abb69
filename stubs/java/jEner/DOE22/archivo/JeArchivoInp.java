// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// archivo INP de DOE-2 como lista ordenada de elementos: comandos (de la cabecera a la línea que
// acaba en ".."), comentarios ($ ...) y otras líneas. Se lee y se escribe byte a byte (ISO-8859-1,
// con los finales de línea leídos), así que lo que no se cambia se escribe igual que se leyó.
package jEner.DOE22.archivo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JeArchivoInp {

    /** Cabecera "NOMBRE" = TIPO (o NOMBRE = TIPO). */
    private static final Pattern CABECERA = Pattern.compile("^(\"[^\"]*\"|[^\\s=\"]+)\\s*=\\s*([^\\s.]+)");
    private final ArrayList<JeElementoInp> elementos = new ArrayList<>();

    public void cargar(String ruta) throws IOException {
        elementos.clear();
        JeCommandInp abierto = null;
        for (String linea : new String(Files.readAllBytes(Paths.get(ruta)), StandardCharsets.ISO_8859_1).split("(?<=\n)")) {
            String t = linea.trim();
            JeElementoInp e = abierto;
            if (e == null) {
                if (t.startsWith("$")) e = new JeCommentInp();
                else if (t.isEmpty()) e = new JeElementoInp();
                else {
                    Matcher m = CABECERA.matcher(t);
                    e = abierto = m.find() ? new JeCommandInp(this, m.group(2), m.group(1))
                            : new JeCommandInp(this, t.split("[\\s.]+")[0], null);
                }
                elementos.add(e);
            }
            e.lineas.add(linea);
            if (abierto != null && t.endsWith("..")) abierto = null;
        }
    }

    public void salvar(String ruta) throws IOException {
        StringBuilder s = new StringBuilder();
        for (JeElementoInp e : elementos) {
            if (s.length() > 0 && s.charAt(s.length() - 1) != '\n') s.append('\n');
            s.append(e.texto());
        }
        Files.write(Paths.get(ruta), s.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Comandos de ese tipo, en el orden del archivo. */
    public ArrayList<JeCommandInp> getInpCommands(String tipo) {
        ArrayList<JeCommandInp> lista = new ArrayList<>();
        for (JeElementoInp e : elementos)
            if (e instanceof JeCommandInp && ((JeCommandInp) e).getCommand().equals(tipo)) lista.add((JeCommandInp) e);
        return lista;
    }

    /** Primer comando de ese tipo y nombre; null si no hay. */
    public JeCommandInp findInpCommand(String tipo, String uname) {
        for (JeCommandInp c : getInpCommands(tipo))
            if (Objects.equals(c.getUname(), uname)) return c;
        return null;
    }

    /** Último comando de ese tipo; null si no hay. */
    public JeCommandInp findLastInpCommand(String tipo) {
        ArrayList<JeCommandInp> lista = getInpCommands(tipo);
        return lista.isEmpty() ? null : lista.get(lista.size() - 1);
    }

    /** Primer comentario que contiene el texto; null si no hay. */
    public JeCommentInp findInpComment(String texto) {
        for (JeElementoInp e : elementos)
            if (e instanceof JeCommentInp && e.texto().contains(texto)) return (JeCommentInp) e;
        return null;
    }

    /** Posición del elemento; -1 si es null o no está. */
    public int indexOf(Object elemento) {
        return elementos.indexOf(elemento);
    }

    public void add(int indice, JeCommandInp comando) {
        elementos.add(indice, comando);
    }

    public void del(JeCommandInp comando) {
        elementos.remove(comando);
    }
}
