// Sustituto de la biblioteca jEner: a quien la aplicación avisa de renombrados y eliminaciones.
package jEner.nucleo;

public interface JeOyenteAplicacion {

    void componenteCambiado(JeComponente componente);

    default void componenteEliminado(JeComponente componente) {
    }
}
