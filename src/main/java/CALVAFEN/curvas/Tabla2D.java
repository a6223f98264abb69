/*
 * Reads a two-variable table from a spreadsheet, fits it with a least-squares bi-quadratic surface
 * forced through one point, and writes the coefficients back out. leerDeXls must run first. It
 * loads the names, axis values and grid, scales the grid by its nominal cell, then calls
 * regresionBicuadratica, which fills coef through gauss. The two escribirCSV methods only format
 * the stored coef and names into a row of a given sheet. Blank cells travel through every step as
 * the marker -999.999 and are kept out of the fit and of R2.
 */
package CALVAFEN.curvas;

import jEner.archivo.JeArchivoXls;
import jEner.gui.JeUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;

 public class Tabla2D extends TablaCurva{
   private String nombreVi1;
   private String nombreVi2;
   private String nombreVi3;
   private Double minVi1;
   private Double minVi2;
   private Double minVi3;
   private Double maxVi1;
   private Double maxVi2;
   private Double maxVi3;
   private double []vi1;
   private double []vi2;
   /**
    * Grid of values, indexed [position in vi1][position in vi2]; -999.999 marks a cell that had no
    * data.
    */
   private double [][]vd; 
   /**
    * After the fit it holds seven entries: the six coefficients a0..a5 in the order of the fitted
    * formula, then R2 at index 6.
    */
   private double []coef;

   /**
    * Number of independent variables; read only for CurvaESTO2 tables and left at 0 otherwise.
    */
   private int ni=0;
   private String mod;
   private String exp;

 /*---------------------------------------------------------------
 IMPLEMENTACION DE METODOS PUBLICOS DE LA INTERFAZ
 ---------------------------------------------------------------*/
 public void leerDeXls(JeArchivoXls xls,int filaControl, String NombreHoja, int filaResultados){
    nombreTabla=xls.getStringCelda("@CONTROL",filaControl, 1);
    tipoTabla=xls.getStringCelda("@CONTROL",filaControl, 2);
    nombreObjeto=xls.getStringCelda("@CONTROL",filaControl, 3);
    nombreKeyword=xls.getStringCelda("@CONTROL",filaControl, 4);
    // mod and exp stay null, and ni stays 0, unless the type is CurvaESTO2, so the third variable
    // below is read only for that type.
    if (tipoTabla.equals("CurvaESTO2")){
      ni=xls.getIntCelda("@CONTROL",filaControl,5);
      mod=xls.getStringCelda("@CONTROL",filaControl,6);
      exp=xls.getStringCelda("@CONTROL",filaControl, 7);
    }
    int posFila0=xls.getIntCelda("@CONTROL",filaControl+1, 0);//posicion de inicio de los datos
    int posColu0=xls.getIntCelda("@CONTROL",filaControl+1, 1);
    int filaNom=xls.getIntCelda("@CONTROL",filaControl+1, 2);//posicion del valor nominal
    int ColuNom=xls.getIntCelda("@CONTROL",filaControl+1, 3);
    nombreEquipo=xls.getStringCelda(NombreHoja, 4, 1);
    nConjuntoCurvasDOE2=xls.getStringCelda(NombreHoja, 4, 2);
    nConjuntoCurvasESTO2=xls.getStringCelda(NombreHoja, 4, 3);
    // Each axis row of @CONTROL holds the name in column 0, the count in 1, min and max in 2 and
    // 3, and the axis values from column 4 on.
    nombreVi1=xls.getStringCelda("@CONTROL",filaControl+2, 0);
    int numV1=xls.getIntCelda("@CONTROL",filaControl+2, 1);
    minVi1=xls.getDoubleCelda("@CONTROL",filaControl+2, 2);
    maxVi1=xls.getDoubleCelda("@CONTROL",filaControl+2, 3);
    vi1=new double[numV1];
    for (int i=0;i<numV1;i++){
      vi1[i]=xls.getDoubleCelda("@CONTROL",filaControl+2, i+4);
    }
    nombreVi2=xls.getStringCelda("@CONTROL",filaControl+3, 0);
    int numV2=xls.getIntCelda("@CONTROL",filaControl+3, 1);
    minVi2=xls.getDoubleCelda("@CONTROL",filaControl+3, 2);
    maxVi2=xls.getDoubleCelda("@CONTROL",filaControl+3, 3);
    vi2=new double[numV2];
    for (int i=0;i<numV2;i++){
      vi2[i]=xls.getDoubleCelda("@CONTROL",filaControl+3, i+4);
    }
    // The third variable gets only a name and a range, and no axis values, since the grid itself
    // has just two dimensions.
    if (ni==3){
      nombreVi3=xls.getStringCelda("@CONTROL",filaControl+4, 0);
      minVi3=xls.getDoubleCelda("@CONTROL",filaControl+4, 2);
      maxVi3=xls.getDoubleCelda("@CONTROL",filaControl+4, 3);
    }

    // Rows of the grid follow vi1 and columns follow vi2, read from the sheet starting at
    // (posFila0, posColu0).
    vd=new double[vi1.length][vi2.length];
    for (int i=0; i<vi1.length;i++) {//filas
      for (int j=0; j<vi2.length;j++) {//columnas
		//las celdas vacías se marcan como punto sin dato
		if(xls.getTipoCelda(NombreHoja,posFila0+i, posColu0+j)==HSSFCell.CELL_TYPE_BLANK) {
        vd[i][j]=-999.999;
        }
		else
        vd[i][j]=xls.getDoubleCelda(NombreHoja,posFila0+i, posColu0+j);
      }
    }
    // filaNom and ColuNom index vd directly, so they are positions inside the grid, not sheet
    // coordinates. For example, a nominal value of 2.0 gives a multiplier of 0.5, so a cell of 3.0
    // becomes 1.5 and the nominal cell becomes 1. Scaling runs before the regression, so the
    // coefficients describe the normalized surface.
    multiplicarVarDep(1/getVarDep(filaNom, ColuNom));
    regresionBicuadratica();
    //ENTREGA LOS RESULTADOS EN LA HOJA @RESULTADOS
    xls.setStringCelda("@RESULTADOS",filaResultados,0,nombreTabla);
    xls.setStringCelda("@RESULTADOS",filaResultados,1,NombreHoja);
    // All seven entries are written to columns 2 through 8, the last one being R2.
    for (int i=0; i<coef.length;i++) xls.setDoubleCelda("@RESULTADOS",filaResultados,i+2,coef[i]);

  }

  @Override
  public void escribirCSV_CurvaDOE2 (JeArchivoXls xls, String hojaCsv, int fila){
    xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasDOE2+"_"+nombreTabla);
    xls.setStringCelda(hojaCsv,fila,1,"CurvaDOE2");//Tipo
    xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasDOE2);
    xls.setStringCelda(hojaCsv,fila,3,nombreKeyword);
    xls.setStringCelda(hojaCsv,fila,4,"BI-QUADRATIC-T");
    xls.setStringCelda(hojaCsv,fila,5,"COEFFICIENTS");
    // Six coefficients with six decimals and '.' as separator, joined by ';' inside parentheses;
    // coef[6] (R2) is not written. coef must already be filled by leerDeXls.
    String coeficientes="("+JeUtil.formatear(coef[0],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[1],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[2],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[3],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[4],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[5],"0.000000",'.')+")";
    xls.setStringCelda(hojaCsv,fila,6,coeficientes);
    xls.setStringCelda(hojaCsv,fila,7,nombreVi1);
    xls.setStringCelda(hojaCsv,fila,8,nombreVi2);
  }

  @Override
  public void escribirCSV_CurvaESTO2 (JeArchivoXls xls, String hojaCsv, int fila){
    xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasESTO2+"_"+nombreTabla);
    xls.setStringCelda(hojaCsv,fila,1,"CurvaESTO2");//Tipo
    xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasESTO2);
    xls.setStringCelda(hojaCsv,fila,3,nombreObjeto);
    xls.setStringCelda(hojaCsv,fila,4,nombreKeyword);
    xls.setIntCelda(hojaCsv,fila,5,ni);
    xls.setStringCelda(hojaCsv,fila,6,mod);
    // Same six coefficients as the DOE2 row, but without the parentheses.
    String coeficientes=JeUtil.formatear(coef[0],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[1],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[2],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[3],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[4],"0.000000",'.')+";";
    coeficientes+=JeUtil.formatear(coef[5],"0.000000",'.');
		
    xls.setStringCelda(hojaCsv,fila,7,coeficientes);
    xls.setStringCelda(hojaCsv,fila,8,exp);
    xls.setStringCelda(hojaCsv,fila,9,nombreVi1);
    xls.setStringCelda(hojaCsv,fila,10,JeUtil.formatear(minVi1,"0.0",'.'));
    xls.setStringCelda(hojaCsv,fila,11,JeUtil.formatear(maxVi1,"0.0",'.'));
    // With three variables, the third one takes columns 12–14 and vi2 moves to 15–17; otherwise
    // vi2 sits in 12–14.
    if (ni==3){
      xls.setStringCelda(hojaCsv,fila,12,nombreVi3);
      xls.setStringCelda(hojaCsv,fila,13,JeUtil.formatear(minVi3,"0.0",'.'));
      xls.setStringCelda(hojaCsv,fila,14,JeUtil.formatear(maxVi3,"0.0",'.'));
      xls.setStringCelda(hojaCsv,fila,15,nombreVi2);
      xls.setStringCelda(hojaCsv,fila,16,JeUtil.formatear(minVi2,"0.0",'.'));
      xls.setStringCelda(hojaCsv,fila,17,JeUtil.formatear(maxVi2,"0.0",'.'));

    }else {
      xls.setStringCelda(hojaCsv,fila,12,nombreVi2);
      xls.setStringCelda(hojaCsv,fila,13,JeUtil.formatear(minVi2,"0.0",'.'));
      xls.setStringCelda(hojaCsv,fila,14,JeUtil.formatear(maxVi2,"0.0",'.'));
    }
  }

 /**
  * Indices are grid positions; a blank cell returns the marker -999.999 as is.
  */
 public double getVarDep(int i, int j) {
    return vd[i][j];
  }


  public void multiplicarVarDep(double multiplicador) {
    for (int i=0;i<vi1.length;i++) {
      for (int j=0;j<vi2.length;j++) {
        // Marker cells are skipped so they stay recognizable as blanks after scaling.
        if (vd[i][j]!=-999.999) vd[i][j]*=multiplicador;
      }
    }
  }

  // Ajusta los datos a una curva tipo: z = a0+a1*x+a2*x2+a3*y+a4*y2+a5*x*y+a6*R2

  public void regresionBicuadratica() {
    coef= new double[7];

    // Seven unknowns: the six coefficients plus a Lagrange multiplier that forces the surface
    // through the first data point. Rows 0–5 are the least-squares normal equations, with the
    // constraint's terms (1, x1, x1², y1, y1², x1·y1) added in column 6.
    double [][]mat=new double[7][7]; //matriz para el metodo de gauss.
    double []vec=new double[7]; //vector en el metodo de gauss
    //-- Declaracion de variables para el calculo
    double x1=-999.999,
          y1=0,
          z1=0,
          sx=0,sx2=0,sx3=0,sx4=0,
          sy=0,sy2=0,sy3=0,sy4=0,
          sz=0,
          sxy=0,sxy2=0,sx2y=0,sx2y2=0,sx3y=0,sxy3=0,
          sxz=0,sx2z=0,syz=0,sy2z=0,sxyz=0;
    int nDatos=0;

    for (int i=0;i<vi1.length;i++) {
      for (int j=0;j<vi2.length;j++) {
        // Points are scanned row by row, so the forced point is the first non-blank cell in that
        // order; x1 starting at the marker value is what detects it.
        if (vd[i][j]!=-999.999) {
          //-- primer punto con dato, por el que se obliga a pasar la curva
          if (x1==-999.999) {
            y1=vi2[j];
            x1=vi1[i];
            z1=vd[i][j];
          }
          nDatos++;
          sx+=vi1[i];
          sx2+=vi1[i]*vi1[i];
          sx3+=vi1[i]*vi1[i]*vi1[i];
          sx4+=vi1[i]*vi1[i]*vi1[i]*vi1[i];
          sy+=vi2[j];
          sy2+=vi2[j]*vi2[j];
          sy3+=vi2[j]*vi2[j]*vi2[j];
          sy4+=vi2[j]*vi2[j]*vi2[j]*vi2[j];
          sz+=vd[i][j];
          sxy+=vi1[i]*vi2[j];
          sxz+=vi1[i]*vd[i][j];
          syz+=vd[i][j]*vi2[j];
          sx2y+=vi1[i]*vi1[i]*vi2[j];
          sxy2+=vi1[i]*vi2[j]*vi2[j];
          sx2z+=vi1[i]*vi1[i]*vd[i][j];
          sy2z+=vi2[j]*vi2[j]*vd[i][j];
          sxyz+=vi1[i]*vi2[j]*vd[i][j];
          sx2y2+=vi1[i]*vi1[i]*vi2[j]*vi2[j];
          sx3y+=vi1[i]*vi1[i]*vi1[i]*vi2[j];
          sxy3+=vi1[i]*vi2[j]*vi2[j]*vi2[j];
        }
      }
    }

   mat[0][0]=nDatos;
   mat[0][1]=sx;
   mat[0][2]=sx2;
   mat[0][3]=sy;
   mat[0][4]=sy2;
   mat[0][5]=sxy;
   mat[0][6]=1;

   mat[1][0]=sx;
   mat[1][1]=sx2;
   mat[1][2]=sx3;
   mat[1][3]=sxy;
   mat[1][4]=sxy2;
   mat[1][5]=sx2y;
   mat[1][6]=x1;

   mat[2][0]=sx2;
   mat[2][1]=sx3;
   mat[2][2]=sx4;
   mat[2][3]=sx2y;
   mat[2][4]=sx2y2;
   mat[2][5]=sx3y;
   mat[2][6]=x1*x1;

   mat[3][0]=sy;
   mat[3][1]=sxy;
   mat[3][2]=sx2y;
   mat[3][3]=sy2;
   mat[3][4]=sy3;
   mat[3][5]=sxy2;
   mat[3][6]=y1;

   mat[4][0]=sy2;
   mat[4][1]=sxy2;
   mat[4][2]=sx2y2;
   mat[4][3]=sy3;
   mat[4][4]=sy4;
   mat[4][5]=sxy3;
   mat[4][6]=y1*y1;

   mat[5][0]=sxy;
   mat[5][1]=sx2y;
   mat[5][2]=sx3y;
   mat[5][3]=sxy2;
   mat[5][4]=sxy3;
   mat[5][5]=sx2y2;
   mat[5][6]=x1*y1;

   // The constraint row states that the surface equals z1 at (x1, y1); its diagonal is 0, and the
   // elimination in gauss fills it before it is divided by.
   mat[6][0]=1;
   mat[6][1]=x1;
   mat[6][2]=x1*x1;
   mat[6][3]=y1;
   mat[6][4]=y1*y1;
   mat[6][5]=x1*y1;
   mat[6][6]=0;

   vec[0]=sz;
   vec[1]=sxz;
   vec[2]=sx2z;
   vec[3]=syz;
   vec[4]=sy2z;
   vec[5]=sxyz;
   vec[6]=z1;

   // coef[6] comes back as the multiplier and is overwritten with R2 below; evaluating the surface
   // uses only coef[0]..coef[5].
   coef=gauss(mat,vec);//RESOLVER ECUACIONES

   //-- calcular la bondad de ajuste nominal. 
   //-- Hay que ponerlo como R2 cuando se escribe el resultado
   
   double zMed=sz/nDatos;
   double numR2=0,denR2=0,
   funcion=0;
   for (int i=0;i<vi1.length;i++) {
      for (int j=0;j<vi2.length;j++) {
      if (vd[i][j]!=-999.999) {
      funcion=coef[0]+coef[1]*vi1[i]+coef[2]*vi1[i]*vi1[i] +coef[3]*vi2[j]+coef[4]*vi2[j]*vi2[j]+coef[5]*vi1[i]*vi2[j];
      numR2+=(funcion-vd[i][j])*(funcion-vd[i][j]);
      denR2+=(vd[i][j]-zMed)*(vd[i][j]-zMed);
      }
      }
    }
    // R2 is 1 minus the residual sum of squares over the total sum of squares about the mean, both
    // over non-blank points only. If every point has the same value, denR2 is 0 and R2 is not
    // finite.
    double r2=1-(numR2/denR2);
    coef[6]=r2;
    }

    //RESUELVE UN SISTEMA DE ECUACIONES LINEALES POR EL METODO DE GAUSS
    protected double []gauss(double [][]m, double []r) {
      //m es la matriz cuadrada NxN
      //r es un vector de longitud N, donde estan los terminos independientes de las ecuaciones
      //ambas entradas quedan transformadas a la salida
      int n=r.length;
      double []x = new double[n];
      double a;
      int i, j, k;

      //INICIALIZA LA SOLUCION A CERO
      for (i = 0; i <= n - 1; i++) x[i] = 0.0;

      // Rows are never swapped. Each row is divided by its diagonal, then subtracted from the rows
      // below it, which leaves an upper triangle with 1 on the diagonal. For example,
      // m=[[2,4],[1,3]] and r=[6,5] give row 0 [1,2] with r 3, then row 1 [0,1] with r 2, and back
      // substitution yields x1=2 and x0=3−2·2=−1.
      for (i = 0; i < n; i++) {
        for (j = i; j < n; j++) {
          if (i == j) {
            //ELEMENTO EN LA DIAGONAL
            a = m[i][j];
            for (k = 0; k < n; k++) m[i][k] = m[i][k] / a;
            r[i] = r[i] / a;
          }
          else {
            //ELEMENTO NO DIAGONAL
            a = m[j][i];
            for (k = 0; k < n; k++) m[j][k] = m[j][k] - a * m[i][k];
            r[j] = r[j] - a * r[i];
          }
        }

      }

      //EL VECTOR SOLUCION SE CALCULA POR SUSTITUCION CON LA MATRIZ YA TRIANGULARIZADA
      for (i = n - 1; i >= 0; i--) {
        a = r[i];
        // When j equals i, x[i] is still 0 from the initialization, so only the terms for j>i
        // count; the unit diagonal means no final division is needed.
        for (j = n - 1; j >= i; j--) a = a - x[j] * m[i][j];
        x[i] = a;
      }
      return x;
    }


 }// endOfClass
