package CALVAFEN.curvas;

import jEner.archivo.JeArchivoXls;
import jEner.gui.JeUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;

/**
 * Clase que implementa una Tabla1D
 */
public class Tabla1D extends TablaCurva {
    
    private String nombreVi1;
    private Double minVi1;
    private Double maxVi1;
    /**
     * Entry i of vi pairs with entry i of vd. A blank table cell is stored in vd as -999.999, and
     * that entry is skipped in the scaling and the fit.
     */
    private double[] vi;    // Valores de las variables independientes 
    private double[] vd;    // Valores de las variables dependientes
    /**
     * Holds five values: the cubic coefficients c0 to c3 in ascending power, then R2.
     */
    private double[] coef;  // Coeficientes de la regresión cúbica de la curva/tabla y su R2
    String exp;
    
    /** Método que lee los datos de la Tabla1D a partir de un fichero Xls */
    public void leerDeXls(JeArchivoXls xls,int filaControl,String NombreHoja,int filaResultados) {
        nombreTabla=xls.getStringCelda("@CONTROL",filaControl,1);
        tipoTabla=xls.getStringCelda("@CONTROL",filaControl,2);
        nombreObjeto=xls.getStringCelda("@CONTROL",filaControl,3);
        nombreKeyword=xls.getStringCelda("@CONTROL",filaControl,4);
        int posFila0=xls.getIntCelda("@CONTROL",filaControl+1,0);
        int posColu0=xls.getIntCelda("@CONTROL",filaControl+1,1);
        int filaNom=xls.getIntCelda("@CONTROL",filaControl+1,2); // Fila con el valor nominal por el que se normaliza la tabla
        nombreEquipo=xls.getStringCelda(NombreHoja,4,1);
        nConjuntoCurvasDOE2=xls.getStringCelda(NombreHoja,4,2);
        nConjuntoCurvasESTO2=xls.getStringCelda(NombreHoja,4,3);
        nombreVi1=xls.getStringCelda("@CONTROL",filaControl+2,0);
        int numV1=xls.getIntCelda("@CONTROL",filaControl+2,1);
        minVi1=xls.getDoubleCelda("@CONTROL",filaControl+2,2);
        maxVi1=xls.getDoubleCelda("@CONTROL",filaControl+2,3);
        vi=new double [numV1];
        for (int i=0;i<numV1;i++) {
            // The number of values numV1 decides how many table rows are read downward from
            // posFila0 in column posColu0.
            vi[i]=xls.getDoubleCelda("@CONTROL",filaControl+2,i+4); // A partir de la columna 4 se almacenan los valores de Vi1 que definen la tabla
        }
        vd=new double[vi.length];
        for (int i=0;i<vi.length;i++) {
            if (xls.getTipoCelda(NombreHoja,posFila0+i,posColu0)==HSSFCell.CELL_TYPE_BLANK)
                vd[i]=-999.999;
            else
                vd[i]=xls.getDoubleCelda(NombreHoja,posFila0+i,posColu0);
        }
        // Scales the values so the one at offset filaNom becomes 1. For example, values 2, 4, 5
        // with filaNom = 1 become 0.5, 1, 1.25.
        multiplicarVarDep(1/this.getVarDep(filaNom));
        this.regresionCubica();
        // Escribir los resultados en el fichero sobreescribiendo los valores anteriores
        xls.setStringCelda("@RESULTADOS",filaResultados,0,nombreTabla);
        xls.setStringCelda("@RESULTADOS",filaResultados,1,NombreHoja);
        // Columns 2 to 6 receive c0 to c3 and R2.
        for (int i=0; i<coef.length; i++) 
            xls.setDoubleCelda("@RESULTADOS", filaResultados, i+2, coef[i]);
    }
    
    /**
     * Método que escribe a una fila de una hoja de un libro Xls los datos de la tabla necesarios para
     * definir esta tabla mediante el objeto Curve de DOE2 (CurvaDOE2).
     */
    @Override
    public void escribirCSV_CurvaDOE2(JeArchivoXls xls, String hojaCsv,int fila) {
        xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasDOE2+"_"+nombreTabla);  // Nombre curva
        xls.setStringCelda(hojaCsv,fila,1,"CurvaDOE2");                     // Tipo curva
        xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasDOE2);                  // Conjunto de curvas
        xls.setStringCelda(hojaCsv,fila,3,nombreKeyword);                   // Keyword objeto que usa nombreCurva
        xls.setStringCelda(hojaCsv,fila,4,"CUBIC");                        // Función cúbica
        xls.setStringCelda(hojaCsv,fila,5,"COEFFICIENTS");                  // Tipo de curva DOE2 ("COEFFICEINTS","POINTS")
        // DOE2 takes the four coefficients in parentheses, separated by semicolons, with six
        // decimals, for example "(0.500000;0.250000;0.000000;0.000000)".
        String coeficientes="("+JeUtil.formatear(coef[0],"0.000000",'.')+";"+
                                JeUtil.formatear(coef[1],"0.000000",'.')+";"+
                                JeUtil.formatear(coef[2],"0.000000",'.')+";"+
                                JeUtil.formatear(coef[3],"0.000000",'.')+")";
        xls.setStringCelda(hojaCsv,fila,6,coeficientes);
        xls.setStringCelda(hojaCsv,fila,7,nombreVi1);     // Una sóla variable independiente
        xls.setStringCelda(hojaCsv,fila,8,"no");
    }
    
    /**
     * Método que escribe a una fila de una hoja de un libro Xls los datos de la tabla necesarios para
     * definir esta tabla mediante el objeto congcurve del ESTO2_ept (CurvaESTO2).
     */
    @Override
    public void escribirCSV_CurvaESTO2(JeArchivoXls xls, String hojaCsv,int fila) {
        xls.setStringCelda(hojaCsv,fila,0,nConjuntoCurvasESTO2+"_"+nombreTabla);  // Nombre curva
        xls.setStringCelda(hojaCsv,fila,1,"CurvaESTO2");                     // Tipo curva
        xls.setStringCelda(hojaCsv,fila,2,nConjuntoCurvasESTO2);                  // Conjunto de curvas
        xls.setStringCelda(hojaCsv,fila,3,nombreObjeto);                    // Keyword objeto al que pertenece la curva
        xls.setStringCelda(hojaCsv,fila,4,nombreKeyword);                   // Keyword objeto que usa nombreCurva
        xls.setStringCelda(hojaCsv,fila,5,"1");                        // Número de variables independientes, ni, que entran en la curva.
        // The multiplier flag is always "True" here, unlike in CurvaCte, where it is read from the
        // sheet.
        xls.setStringCelda(hojaCsv,fila,6,"True");                    // Los valores calculados de la curva se multiplican por la variable independiente
        String coeficientes=JeUtil.formatear(coef[0],"0.000000",'.')+";"+
                            JeUtil.formatear(coef[1],"0.000000",'.')+";"+
                            JeUtil.formatear(coef[2],"0.000000",'.')+";"+
                            JeUtil.formatear(coef[3],"0.000000",'.');
        xls.setStringCelda(hojaCsv,fila,7,coeficientes);
        // The exponents of the four coefficients, which make the curve a full cubic.
        xls.setStringCelda(hojaCsv,fila,8,"0;1;2;3");                  // Función cúbica. 
        xls.setStringCelda(hojaCsv,fila,9,nombreVi1);     // Una sóla variable independiente
        xls.setStringCelda(hojaCsv,fila,10,JeUtil.formatear(minVi1,"0.0",'.'));
        xls.setStringCelda(hojaCsv,fila,11,JeUtil.formatear(maxVi1,"0.0",'.'));
    }
    
    /** Método que devuelve el valor i-ésimo de la variable dependiente de una tabla */
    public double getVarDep(int i){
        return vd[i];
    }
    
    /** Método que multiplica cada uno de los valores no vacíos de la variable dependiente de una tabla por un valor. */
    public void multiplicarVarDep(double multiplicador) {
        for (int i=0; i<vi.length; i++) {
            // Blank entries keep the -999.999 marker, so they stay recognisable after scaling.
            if (vd[i]!=-999.999) vd[i]*=multiplicador;
        }
    }
    
    /** Método que calcula una regresión cúbica para una tabla. */
    public void regresionCubica() {
        coef=new double [5];
        double[][] mat=new double[5][5];
        double[] vec=new double[5];
        double x1=-999.999,z1=0;
        double sx=0,sx2=0,sx3=0,sx4=0,sx5=0,sx6=0,sz=0,sxz=0,sx2z=0,sx3z=0;
        int nDatos=0;
        for (int i=0;i<vi.length;i++) {
            if (vd[i]!=-999.999){
                // x1 only still equals the marker before the first non-blank point is found, so
                // only that point is captured.
                if (x1==-999.999) {
                    x1=vi[i];
                    z1=vd[i];
                }
                nDatos++;
                sx+=vi[i];
                sz+=vd[i];
                sx2+=vi[i]*vi[i];
                sx3+=vi[i]*vi[i]*vi[i];
                sx4+=vi[i]*vi[i]*vi[i]*vi[i];
                sx5+=vi[i]*vi[i]*vi[i]*vi[i]*vi[i];
                sx6+=vi[i]*vi[i]*vi[i]*vi[i]*vi[i]*vi[i];
                sxz+=vi[i]*vd[i];
                sx2z+=vi[i]*vi[i]*vd[i];
                sx3z+=vi[i]*vi[i]*vi[i]*vd[i];
            }
        }
        // Rows 0 to 3 are the least-squares normal equations, each with the constraint term in
        // column 4. Row 4 is the constraint c0 + c1*x1 + c2*x1^2 + c3*x1^3 = z1.
        mat[0][0]=nDatos; mat[0][1]=sx;  mat[0][2]=sx2; mat[0][3]=sx3; mat[0][4]=1;
        mat[1][0]=sx;     mat[1][1]=sx2; mat[1][2]=sx3; mat[1][3]=sx4; mat[1][4]=x1;
        mat[2][0]=sx2;    mat[2][1]=sx3; mat[2][2]=sx4; mat[2][3]=sx5; mat[2][4]=x1*x1;
        mat[3][0]=sx3;    mat[3][1]=sx4; mat[3][2]=sx5; mat[3][3]=sx6; mat[3][4]=x1*x1*x1;
        mat[4][0]=1;      mat[4][1]=x1; mat[4][2]=x1*x1; mat[4][3]=x1*x1*x1; mat[4][4]=0; 
        vec[0]=sz; vec[1]=sxz; vec[2]=sx2z; vec[3]=sx3z; vec[4]=z1;
        // gauss overwrites mat and vec. Its fifth result is the multiplier, which is replaced
        // below by R2.
        coef=gauss(mat, vec);
        
        // Cálculo del coeficiente R2=1-sum((fun(vi[i])-vd[i])^2)/sum((vd[i]-zMedia)^2)
        double zMed=sz/nDatos, numR2=0,denR2=0,funcion=0,r2;
        for (int i=0;i<vi.length;i++) {
            if (vd[i]!=-999.999){
                funcion=coef[0]+coef[1]*vi[i]+coef[2]*vi[i]*vi[i]+coef[3]*vi[i]*vi[i]*vi[i];
                numR2+=(funcion-vd[i])*(funcion-vd[i]);
                denR2+=(vd[i]-zMed)*(vd[i]-zMed);
            }
        } 
        // If all non-blank values are equal, denR2 is 0 and R2 is not a finite number.
        r2=1-numR2/denR2;
        coef[4]=r2;
    }

    // Método que resuelve un sistema de ecuaciones para una regresión cúbica.
    protected double[] gauss(double m[][],double r[]) {
        int n=r.length;
        double[] x= new double [n];
        for(int i=0;i<=n-1;i++) x[i]=0;
        for(int i=0;i<n;i++) {
            for(int j=i;j<n;j++) {
                if(i==j) {
                    double d=m[i][j];
                    for(int s=0;s<n;s++) m[i][s]/=d;
                    r[i]/=d;
                }
                else {
                    double d=m[j][i];
                    for(int s=0;s<n;s++) m[j][s]-=d*m[i][s];
                    r[j]-=d*r[i];
                } 
            }  
        }
        // Back substitution. After elimination each diagonal entry is 1, and each x[i] uses the
        // x[j] already found for j > i.
        for(int i=n-1;i>=0;i--){
            double y=r[i];
            for(int j=n-1;j>=i;j--) y-=x[j]*m[i][j];
            x[i]=y;
        }
        return(x);
    }
}
