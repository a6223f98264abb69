package CALVAFEN.entidades;

import CALVAFEN.ProyectoCalenerBD;

/**
 * Unidad exterior VRV leída de las filas de tipo UnidadExteriorVRVGas; se comporta como
 * UnidadExteriorVRV.
 */
public class UnidadExteriorVRVGas extends UnidadExteriorVRV {

    /**
     * Adds nothing to UnidadExteriorVRV; only the class name differs.
     */
    public UnidadExteriorVRVGas(ProyectoCalenerBD p) {
        super(p);
    }
}
