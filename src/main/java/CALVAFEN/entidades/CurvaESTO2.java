/*
 * Holds one performance-curve record loaded from a CSV row and exports it as a
 * "CurvaComportamiento" child of the "FactoresDeCorreccion" container in the XML building model.
 * The constructor registers every property, and cargarPropiedadesArchivoCsv fills them from fixed
 * column positions. When Modificado is "V1", escribirXmlVyp folds the stored coefficients with
 * valorV1, so setValorV1 must be called first or the default 0 is used. The editor is only
 * emptied, and INP output is not supported.
 */
package CALVAFEN.entidades;

import CALVAFEN.AreaScroll;
import CALVAFEN.EntidadCalenerBD;
import CALVAFEN.ProyectoCalenerBD;

import jEner.DOE22.archivo.JeArchivoInp;
import jEner.archivo.JeArchivoCsv;
import jEner.gui.JeUtil;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadInt;
import jEner.propiedad.JePropiedadString;
import jEner.xml.JeXmlObjeto;

public class CurvaESTO2 extends EntidadCalenerBD {

    private JePropiedadString clase;
    private JePropiedadString conjuntoCurvas;
    private JePropiedadString tipoObjeto;
    private JePropiedadString tipoPropiedad;
    private JePropiedadInt numeroVariablesIndependientes;
    private JePropiedadString Modificado;
    private JePropiedadString coeficientes;
    private JePropiedadString exponentes;
    private JePropiedadString nombreVI_1;
    private JePropiedadString nombreVI_2;
    private JePropiedadString nombreVI_3;
    private JePropiedadFloat minVI_1;
    private JePropiedadFloat minVI_2;
    private JePropiedadFloat minVI_3;
    private JePropiedadFloat maxVI_1;
    private JePropiedadFloat maxVI_2;
    private JePropiedadFloat maxVI_3;
    
    /**
     * Shared between setValorV1 and escribirXmlVyp. With the default 0, the V1 fold reduces c[0]
     * to coef[0] and c[3] to coef[3].
     */
    float valorV1 = 0;

    // Constructor
    public CurvaESTO2(final ProyectoCalenerBD proyecto) {
        super(proyecto);
        addPropiedad(clase =  new JePropiedadString("clase", this, "clase"));
        addPropiedad(conjuntoCurvas =  new JePropiedadString("conjuntoCurvas", this, "conjuntoCurvas"));
        addPropiedad(tipoObjeto =  new JePropiedadString("tipoObjeto", this, "tipoObjeto"));
        addPropiedad(tipoPropiedad =  new JePropiedadString("tipoPropiedad", this, "tipoPropiedad"));
        // Defaults to a single independent variable, so only the VI_1 group is exported until a
        // CSV row sets a larger count.
        addPropiedad(numeroVariablesIndependientes =  new JePropiedadInt("numeroVariablesIndependientes", this, 1));
        addPropiedad(Modificado =  new JePropiedadString("Modificado", this, "Modificado"));
        addPropiedad(coeficientes =  new JePropiedadString("coeficientes", this, "coeficientes"));
        addPropiedad(exponentes =  new JePropiedadString("exponentes", this, "exponentes"));
        addPropiedad(nombreVI_1 =  new JePropiedadString("nombreVI_1", this, "nombreVI_1"));
        addPropiedad(nombreVI_2 =  new JePropiedadString("nombreVI_2", this, "nombreVI_2"));
        addPropiedad(nombreVI_3 =  new JePropiedadString("nombreVI_3", this, "nombreVI_3"));
        addPropiedad(minVI_1 =  new JePropiedadFloat("minVI_1", this, 0));
        addPropiedad(minVI_2 =  new JePropiedadFloat("minVI_2", this, 0));
        addPropiedad(minVI_3 =  new JePropiedadFloat("minVI_3", this, 0));
        addPropiedad(maxVI_1 =  new JePropiedadFloat("maxVI_1", this, 0));
        addPropiedad(maxVI_2 =  new JePropiedadFloat("maxVI_2", this, 0));
        addPropiedad(maxVI_3 =  new JePropiedadFloat("maxVI_3", this, 0));
    }

    // Método heredado
    public void cargarPropiedadesArchivoCsv(final JeArchivoCsv archivo, final int pos) throws Exception {
        try {
            setNombre(archivo.getCampo(pos, 0));
            clase.setValor(archivo.getCampo(pos, 1));
            conjuntoCurvas.setValor(archivo.getCampo(pos, 2));
            tipoObjeto.setValor(archivo.getCampo(pos, 3));
            tipoPropiedad.setValor(archivo.getCampo(pos, 4));
            // A non-integer in column 5 throws NumberFormatException, which the catch below
            // rethrows unchanged, and columns 6 onward are left unset.
            numeroVariablesIndependientes.setValor(Integer.parseInt(archivo.getCampo(pos, 5)));
            Modificado.setValor(archivo.getCampo(pos, 6));
            coeficientes.setValor(archivo.getCampo(pos, 7));
            exponentes.setValor(archivo.getCampo(pos, 8));
            nombreVI_1.setValor(archivo.getCampo(pos, 9));
            minVI_1.setValor(Float.parseFloat(archivo.getCampo(pos, 10)));
            maxVI_1.setValor(Float.parseFloat(archivo.getCampo(pos, 11)));
            // Columns 12–17 are read only when the count allows it. With a count of 1 they are
            // never touched, and the VI_2 and VI_3 properties keep their earlier values.
            if (numeroVariablesIndependientes.getValor() > 1) {
                nombreVI_2.setValor(archivo.getCampo(pos, 12));
                minVI_2.setValor(Float.parseFloat(archivo.getCampo(pos, 13)));
                maxVI_2.setValor(Float.parseFloat(archivo.getCampo(pos, 14)));
            }
            if (numeroVariablesIndependientes.getValor() > 2) {
                nombreVI_3.setValor(archivo.getCampo(pos, 15));
                minVI_3.setValor(Float.parseFloat(archivo.getCampo(pos, 16)));
                maxVI_3.setValor(Float.parseFloat(archivo.getCampo(pos, 17)));
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    // Método heredado
    public void cargarEditor(final AreaScroll editor) {
        editor.vaciar();
    }

    // Método heredado
    public void escribirInp(final JeArchivoInp archivoInp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    // Establecer el valor de V1
    public void setValorV1 (float nuevoValor) {
        valorV1 = nuevoValor;
    }

    // Método heredado
    public void escribirXmlVyp(final JeXmlObjeto edificio) {
            
        // Se busca si ya hemos creado un objeto hijo del mismo tipo para editarlo
        JeXmlObjeto buscado = edificio.getKid("Contenedor",  "nombre", "FactoresDeCorreccion").getKid("CurvaComportamiento", "nombre", toString());
        // Removing the existing child with the same name means the addKid at the end leaves
        // exactly one curve of this name in the container.
        if (buscado != null) {
            // Borrar el nodo
            edificio.getKid("Contenedor",  "nombre", "FactoresDeCorreccion").removeKid(buscado);
        }
        
        // Se crea el objeto xml con la curva ESTO
        String[] coef;
        float[] c;
        String coefMod = "";
        // Folds the six ';'-separated coefficients with V1: c0 = k0 + k1·V1 + k2·V1², c3 = k3 +
        // k5·V1, c4 = k4, and the rest are 0. For example, "1;2;3;4;5;6" with V1 = 2 gives c0 =
        // 1+4+12 = 17, c3 = 4+12 = 16 and c4 = 5. Fewer than six entries throw
        // ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
        if (Modificado.getValor().equals("V1")) {
            coef = coeficientes.getValor().split(";");
            c = new float[6];            
            c[0] = Float.parseFloat(coef[0]) + Float.parseFloat(coef[1]) * valorV1 + Float.parseFloat(coef[2]) * valorV1 * valorV1;
            c[1] = 0;
            c[2] = 0;
            c[3] = Float.parseFloat(coef[3]) + Float.parseFloat(coef[5]) * valorV1;
            c[4] = Float.parseFloat(coef[4]);
            c[5] = 0;
            // Each value is formatted with the pattern "0.000000" and '.' as the separator, then
            // joined by "; " with no trailing separator.
            coefMod = JeUtil.formatear(c[0], "0.000000", '.') + "; ";
            coefMod += JeUtil.formatear(c[1], "0.000000", '.') + "; ";
            coefMod += JeUtil.formatear(c[2], "0.000000", '.') + "; ";
            coefMod += JeUtil.formatear(c[3], "0.000000", '.') + "; ";
            coefMod += JeUtil.formatear(c[4], "0.000000", '.') + "; ";
            coefMod += JeUtil.formatear(c[5], "0.000000", '.');
        }  
        JeXmlObjeto miXml = new JeXmlObjeto("CurvaComportamiento");
        miXml.setNombre(toString());
        miXml.addKid(new JeXmlObjeto("tipoObjeto", tipoObjeto.toString()));
        miXml.addKid(new JeXmlObjeto("tipoPropiedad", tipoPropiedad.toString()));
        // In the V1 case the folded coefficients replace the stored ones and Modificado is written
        // as "True". Otherwise both are exported as stored.
        if (Modificado.getValor().equals("V1")) {
            miXml.addKid(new JeXmlObjeto("Modificado", "True"));
            miXml.addKid(new JeXmlObjeto("coeficientes", coefMod));
        } else {
            miXml.addKid(new JeXmlObjeto("Modificado", Modificado.toString()));
            miXml.addKid(new JeXmlObjeto("coeficientes", coeficientes.toString()));
        }
        miXml.addKid(new JeXmlObjeto("exponentes", exponentes.toString()));
        miXml.addKid(new JeXmlObjeto("numeroVariablesIndependientes", numeroVariablesIndependientes.toString()));
        miXml.addKid(new JeXmlObjeto("nombreVI_1", nombreVI_1.toString()));
        miXml.addKid(new JeXmlObjeto("minVI_1", minVI_1.toString()));
        miXml.addKid(new JeXmlObjeto("maxVI_1", maxVI_1.toString()));
        // Mirrors the CSV loader, so a curve exports only as many variable groups as its count
        // declares.
        if (numeroVariablesIndependientes.getValor() > 1) {
            miXml.addKid(new JeXmlObjeto("nombreVI_2", nombreVI_2.toString()));
            miXml.addKid(new JeXmlObjeto("minVI_2", minVI_2.toString()));
            miXml.addKid(new JeXmlObjeto("maxVI_2", maxVI_2.toString()));
        }
        if (numeroVariablesIndependientes.getValor() > 2) {
            miXml.addKid(new JeXmlObjeto("nombreVI_3", nombreVI_3.toString()));
            miXml.addKid(new JeXmlObjeto("minVI_3", minVI_3.toString()));
            miXml.addKid(new JeXmlObjeto("maxVI_3", maxVI_3.toString()));
        }
        edificio.getKid("Contenedor",  "nombre", "FactoresDeCorreccion").addKid(miXml);                
    }

}
