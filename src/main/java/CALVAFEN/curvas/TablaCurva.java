package CALVAFEN.curvas;

import jEner.archivo.JeArchivoXls;

/**
 * Base for curve tables read from a spreadsheet; the subclass fills in these fields and writes
 * each curve row in DOE2 or ESTO2 form.
 */
public abstract class TablaCurva {
  protected String nombreTabla;// nombre completo de la curva, ej:EFIRXG_AUX1_TABLE
  protected String tipoTabla;// tipo de curva (DOE2/ESTO2/1D..)
  protected String nombreObjeto;// nombre del objeto (ESTO2/Trabajo..)
  protected String nombreKeyword;// keyworkk de DOE2

  protected String nombreEquipo;
  /**
   * Null until a subclass loads it; when null, the curve name written out begins with "null_".
   */
  protected String nConjuntoCurvasDOE2=null;// ej:AUSDEM
  protected String nConjuntoCurvasESTO2 = null;	// ej:Demanda

  /*---------------------------------------------------------------
   IMPLEMENTACION DE METODOS PUBLICOS DE LA INTERFAZ
   ---------------------------------------------------------------*/

  public  String getNombreEquipo() {
    return nombreEquipo;
  }

 public  String getTipo() { 
    return tipoTabla;
  } 

  /*---------------------------------------------------------------
  FUNCIONES ABSTRACTAS QUE IMPLEMENTAN LAS CLASES HIJAS
  ---------------------------------------------------------------*/
  public abstract void escribirCSV_CurvaDOE2 (JeArchivoXls xls, String hojaCsv, int fila);
  /**
   * Implementations write one row starting at column 0 of hojaCsv, and expect the curve data to
   * have been loaded already.
   */
  public abstract void escribirCSV_CurvaESTO2 (JeArchivoXls xls, String hojaCsv, int fila);
}//end of class
