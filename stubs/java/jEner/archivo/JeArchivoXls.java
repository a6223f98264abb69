// Sustituto de la biblioteca jEner (marco propio del fabricante, que no se puede conseguir):
// libro .xls existente (POI HSSF) con acceso a hojas y celdas por nombre de hoja, fila y columna.
// Una celda vacía o que no existe se lee como "" o 0; solo abrir y escribir lanzan IOException.
package jEner.archivo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

public class JeArchivoXls {

    private static final DataFormatter FORMATO = new DataFormatter(Locale.US);
    private final String ruta;
    private final HSSFWorkbook libro;

    public JeArchivoXls(String ruta) throws IOException {
        this.ruta = ruta;
        try (FileInputStream entrada = new FileInputStream(ruta)) {
            libro = new HSSFWorkbook(entrada);
        } catch (RuntimeException ex) { // p. ej. un .xlsx
            throw new IOException(ex);
        }
    }

    /** Guarda el libro en su archivo. */
    public void escribir() throws IOException {
        try (FileOutputStream salida = new FileOutputStream(ruta)) {
            libro.write(salida);
        }
    }

    public HSSFSheet getSheet(String hoja) {
        return libro.getSheet(hoja);
    }

    public int getNHojas() {
        return libro.getNumberOfSheets();
    }

    public String getNombreHoja(int i) {
        return libro.getSheetName(i);
    }

    public void addHoja(String hoja) {
        libro.createSheet(hoja);
    }

    public void delHoja(String hoja) {
        int i = libro.getSheetIndex(hoja);
        if (i >= 0) libro.removeSheetAt(i);
    }

    public void setNombreHoja(String viejo, String nuevo) {
        int i = libro.getSheetIndex(viejo);
        if (i >= 0) libro.setSheetName(i, nuevo);
    }

    public int getUltimaFila(String hoja) {
        return getSheet(hoja).getLastRowNum();
    }

    /** Tipo de celda de POI (Cell.CELL_TYPE_*); una celda que no existe es vacía (3). */
    public int getTipoCelda(String hoja, int fila, int col) {
        Cell c = celda(hoja, fila, col);
        return c == null ? CellType.BLANK.getCode() : c.getCellTypeEnum().getCode();
    }

    /** Texto de la celda; un número se da como texto. */
    public String getStringCelda(String hoja, int fila, int col) {
        Cell c = celda(hoja, fila, col);
        switch (c == null ? CellType.BLANK : tipo(c)) {
            case STRING:
                return c.getStringCellValue();
            case NUMERIC:
                CellStyle e = c.getCellStyle();
                return FORMATO.formatRawCellContents(c.getNumericCellValue(), e.getDataFormat(), e.getDataFormatString());
            case BOOLEAN:
                return String.valueOf(c.getBooleanCellValue());
            default:
                return "";
        }
    }

    /** Valor de la celda; un texto se interpreta como número. */
    public double getDoubleCelda(String hoja, int fila, int col) {
        Cell c = celda(hoja, fila, col);
        if (c != null && tipo(c) == CellType.NUMERIC) return c.getNumericCellValue();
        String texto = getStringCelda(hoja, fila, col).trim();
        return texto.isEmpty() ? 0 : Double.parseDouble(texto);
    }

    public int getIntCelda(String hoja, int fila, int col) {
        return (int) getDoubleCelda(hoja, fila, col);
    }

    public void setStringCelda(String hoja, int fila, int col, String valor) {
        crearCelda(hoja, fila, col).setCellValue(valor);
    }

    public void setIntCelda(String hoja, int fila, int col, int valor) {
        crearCelda(hoja, fila, col).setCellValue(valor);
    }

    public void setDoubleCelda(String hoja, int fila, int col, double valor) {
        crearCelda(hoja, fila, col).setCellValue(valor);
    }

    private Cell celda(String hoja, int fila, int col) {
        Row r = getSheet(hoja).getRow(fila);
        return r == null ? null : r.getCell(col);
    }

    private Cell crearCelda(String hoja, int fila, int col) {
        Row r = getSheet(hoja).getRow(fila);
        if (r == null) r = getSheet(hoja).createRow(fila);
        return r.getCell(col, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
    }

    /** Tipo de la celda; en una fórmula, el de su último resultado. */
    private static CellType tipo(Cell c) {
        return c.getCellTypeEnum() == CellType.FORMULA ? c.getCachedFormulaResultTypeEnum() : c.getCellTypeEnum();
    }
}
