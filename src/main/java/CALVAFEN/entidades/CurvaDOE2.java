package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.DOE22.archivo.JeCommandInp;
import jEner.DOE22.archivo.JeCommentInp;
import jEner.DOE22.archivo.JeKeywordInp;
import jEner.archivo.JeArchivoCsv;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

/**
 * Curva DOE2 leída de una fila de @CSV_CurvaDOE2 (columnas: 0 nombre, 2 conjuntoCurvas,
 * 3 keyword, 4 tipo, 5 tipoEntrada, 6 coeficientes "(a;b;...)") y escrita en el INP como un
 * comando CURVE-FIT.
 */
public class CurvaDOE2 extends EntidadCalenerBD {

    private JePropiedadString conjuntoCurvas;
    private JePropiedadString keyword;
    private JePropiedadString tipo;
    private JePropiedadString tipoEntrada;
    private JePropiedadString coeficientes;

    // Constructor
    public CurvaDOE2(final ProyectoCalenerBD proyecto) {
        super(proyecto);
        addPropiedad(conjuntoCurvas = new JePropiedadString("conjuntoCurvas", this, "conjuntoCurvas"));
        addPropiedad(keyword = new JePropiedadString("keyword", this, "keyword"));
        addPropiedad(tipo = new JePropiedadString("tipo", this, "tipo"));
        addPropiedad(tipoEntrada = new JePropiedadString("tipoEntrada", this, "tipoEntrada"));
        addPropiedad(coeficientes = new JePropiedadString("coeficientes", this, "coeficientes"));
    }

    // Método heredado
    public void cargarPropiedadesArchivoCsv(final JeArchivoCsv archivo, final int pos) throws Exception {
        // Column 1 is not read.
        setNombre(archivo.getCampo(pos, 0));
        conjuntoCurvas.setValor(archivo.getCampo(pos, 2));
        keyword.setValor(archivo.getCampo(pos, 3));
        tipo.setValor(archivo.getCampo(pos, 4));
        tipoEntrada.setValor(archivo.getCampo(pos, 5));
        coeficientes.setValor(archivo.getCampo(pos, 6));
    }

    // Método heredado
    public void cargarEditor(final AreaScroll editor) {
        editor.vaciar();
    }

    // Método heredado: escribe el comando CURVE-FIT, sustituyendo al del mismo nombre
    public void escribirInp(final JeArchivoInp archivoInp) {
        JeCommandInp curva = new JeCommandInp(archivoInp, "CURVE-FIT", "\"" + toString() + "\"");
        curva.addKeyword(new JeKeywordInp(curva, "TYPE", true, tipo.getValor()));
        curva.addKeyword(new JeKeywordInp(curva, "INPUT-TYPE", true, tipoEntrada.getValor()));
        // "(a;b;c)" se escribe "( a, b, c )"
        String coef = coeficientes.getValor().replace("(", "").replace(")", "").trim();
        curva.addKeyword(new JeKeywordInp(curva, "COEFFICIENTS", true,
                "( " + String.join(", ", coef.split("\\s*;\\s*")) + " )"));
        // A command with the same command and name is removed first. Deleting it before the search
        // below keeps it from serving as the insertion anchor.
        JeCommandInp borrar = archivoInp.findInpCommand(curva.getCommand(), curva.getUname());
        if (borrar != null) {
            archivoInp.del(borrar);
        }
        // Tras la última CURVE-FIT o, si no hay ninguna, dos posiciones después del comentario
        // "Performance Curves"
        JeCommandInp ultimo = archivoInp.findLastInpCommand(curva.getCommand());
        int indice;
        if (ultimo == null) {
            JeCommentInp comentario = archivoInp.findInpComment("Performance Curves");
            indice = archivoInp.indexOf(comentario) + 2;
        } else {
            // The new curve goes after the last CURVE-FIT, so curves stay together in the order
            // they are written.
            indice = archivoInp.indexOf(ultimo) + 1;
        }
        archivoInp.add(indice, curva);
    }

    // Método heredado: las curvas DOE2 no se escriben en el XML de CALENER-VYP
    public void escribirXmlVyp(final JeXmlObjeto edificio) {
    }
}
