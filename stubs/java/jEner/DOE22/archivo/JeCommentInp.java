// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// línea de comentario ($ ...) de un archivo INP de DOE-2.
package jEner.DOE22.archivo;

public class JeCommentInp extends JeElementoInp {
}
