package CALVAFEN.entidades;

import CALVAFEN.ProyectoCalenerBD;

/**
 * Unidad exterior VRV leída de las filas de tipo UnidadExteriorVRVAgua; se comporta como
 * UnidadExteriorVRV.
 */
public class UnidadExteriorVRVAgua extends UnidadExteriorVRV {

    /**
     * Adds nothing to UnidadExteriorVRV; only the class name differs.
     */
    public UnidadExteriorVRVAgua(ProyectoCalenerBD p) {
        super(p);
    }
}
