/*
 * One database entry from the update server. It carries the installed version, the server version,
 * an install flag and two file names as properties, starting at zero, false or an empty string.
 */
package CALVAFEN;

import jEner.nucleo.JeEntidad;
import jEner.propiedad.JePropiedadBoolean;
import jEner.propiedad.JePropiedadFloat;
import jEner.propiedad.JePropiedadString;

/**
 * Base de datos que ofrece el servidor de actualizaciones.
 */
public class BaseDeDatos extends JeEntidad {

    public BaseDeDatos(ActualizadorBD actualizador) {
        super(actualizador);
        addPropiedad(new JePropiedadFloat("versionInstalada", this, 0));
        addPropiedad(new JePropiedadFloat("versionFtp", this, 0));
        // The list dialog presets its checkbox from this flag and writes the user's choice back
        // into it on accept.
        addPropiedad(new JePropiedadBoolean("instalar", this, false));
        addPropiedad(new JePropiedadString("archivoXml", this, ""));
        addPropiedad(new JePropiedadString("archivoListaArchivos", this, ""));
    }
}
