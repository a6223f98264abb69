// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// par keyword = valor de un comando INP de DOE-2.
package jEner.DOE22.archivo;

public class JeKeywordInp {

    private final String keyword;
    private final String valor;

    /** El comando y el indicador no se usan: los llamadores pasan siempre true. */
    public JeKeywordInp(JeCommandInp comando, String keyword, boolean activa, String valor) {
        this.keyword = keyword;
        this.valor = valor;
    }

    /** Línea tal como se escribe en el comando. */
    String linea() {
        return String.format("   %-16s = %s\n", keyword, valor);
    }
}
