/*
 * Builds an .xls workbook in memory with Apache POI HSSF and writes values into it by column x and
 * row y. It keeps a cursor made of the current sheet, row and cell: getSheet selects or creates a
 * sheet, getRow picks a row on it, and getCell picks a cell on that row. The value setters chain
 * these through getCell(x, y[, type]), which can also apply one of four display formats. A sheet
 * must be selected first, by getSheet, by getCell with a sheet name, or by setInputStream_m, which
 * loads an existing workbook and picks its first sheet. generateXLSFile then writes the book to
 * the stream given to setOutputStream_m and closes that stream.
 */
package org.pririfen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/* uses coordinate given to add value in a xls file
 *
 * Date, time, and date and time styled cells are available to print values
 * with temporal coords.
 */
public class ExcelFileMaker {

    /**
     * Style codes for getCell(x, type): date, time, number and date-with-time; any other code
     * leaves the cell's style as it is.
     */
    private static final short _VALUE_TIME_OBS_DATE_CELL_ = 0, _VALUE_TIME_OBS_TIME_CELL_ = 1, _VALUE_CELL_ = 2, _VALUE_DATE_AND_TIME_CELL_ = 3;

    /**
     * Workbook that owns every sheet and style used here; the constructor creates it empty and
     * setInputStream_m replaces it.
     */
    HSSFWorkbook currentXlsBook_m = null;

    private HSSFSheet currentSheet = null;
    private HSSFRow currentRow = null;
    private HSSFCell currentCell = null;
    /**
     * Last row and column passed to getRow and getCell; nothing in this class reads them except
     * getYrow and getXcol.
     */
    private int Yrow = 0, Xcol = 0;
    private OutputStream fileOutputStream_m = null;
    private InputStream fileInputStream_m = null;

    private static Logger log = Logger.getLogger(ExcelFileMaker.class);

    /**
     * Four styles made once per workbook, each with a built-in format; for example #,##0 shows
     * 1234.5 as 1,235.
     */
    private HSSFCellStyle dateStyle = null, timeStyle = null, timeAndDateStyle = null, valueStyle = null;

    /**
     * No sheet exists after construction, so getSheet must run before any getRow or getCell call
     * that takes no sheet name.
     */
    public ExcelFileMaker() {

        currentXlsBook_m = new HSSFWorkbook();

        dateStyle = getCurrentXlsBook_m().createCellStyle();
        dateStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("d-mmm-yy"));

        timeStyle = getCurrentXlsBook_m().createCellStyle();
        timeStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("h:mm"));

        timeAndDateStyle = getCurrentXlsBook_m().createCellStyle();
        timeAndDateStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("m/d/yy h:mm"));

        valueStyle = getCurrentXlsBook_m().createCellStyle();
        valueStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0"));

    }

    /**
     * Returns row y of the current sheet, creating it on first use, and makes it the row that
     * getCell(x) works on.
     */
    public HSSFRow getRow(int y) {
        currentRow = getCurrentSheet().getRow(y);
        if (currentRow == null) {
            currentRow = getCurrentSheet().createRow(y);
        }
        Yrow = y;
        return currentRow;
    }

    /**
     * Gets or creates cell x through getCell(x), then sets the style for the type code; a date
     * column is also widened to 5000 in POI's units of 1/256 of a character, about 19 characters.
     */
    public HSSFCell getCell(int x, short type) {
        Xcol = x;
        currentCell = getCell(x);

        switch (type) {
            case _VALUE_TIME_OBS_DATE_CELL_:
                currentCell.setCellStyle(dateStyle);
                getCurrentSheet().setColumnWidth((short) x, (short) 5000);
                break;
            case _VALUE_TIME_OBS_TIME_CELL_:
                currentCell.setCellStyle(timeStyle);
                break;
            case _VALUE_CELL_:
                currentCell.setCellStyle(valueStyle);
                break;

            case _VALUE_DATE_AND_TIME_CELL_:
                currentCell.setCellStyle(timeAndDateStyle);
                break;
            default:
                break;
        }

        return currentCell;
    }

    /**
     * Uses the row chosen by the last getRow, so that call must come first; the index is cast to
     * short.
     */
    public HSSFCell getCell(int x) {
        Xcol = x;
        HSSFCell returnv = getCurrentRow().getCell((short) x);
        if (returnv == null) {
            returnv = getCurrentRow().createCell((short) x);
        }
        currentCell = returnv;
        return returnv;
    }

    public HSSFCell getCell(int x, int y, short type) {
        currentRow = getRow(y);
        currentCell = getCell(x,type);
        return currentCell;
    }
    
    public HSSFCell getCell(int x, int y) {
        currentRow = getRow(y);
        currentCell = getCell(x);
        return currentCell;
    }

    /**
     * Switches the current sheet before picking row y and cell x, so later calls without a name
     * keep working on that sheet.
     */
    public HSSFCell getCell(int x, int y, String sheetName) {
        currentSheet = getSheet(sheetName);
        currentRow = getRow(y);
        currentCell = getCell(x);
        return currentCell;
    }

    /**
     * Cleans the name for Excel: each of * / backslash ? [ ] becomes '-', the result is cut to 31
     * characters, and an empty name becomes defaultName. For example "a/b?c" becomes "a-b-c". A
     * sheet that already has the cleaned name is reused, so "a/b" and "a?b" land on the same
     * sheet.
     */
    public HSSFSheet getSheet(String name) {
        String filterName = new String(name.replace("*", "-"));
        filterName = filterName.replace("/", "-");
        filterName = filterName.replace("\\", "-");
        filterName = filterName.replace("?", "-");
        filterName = filterName.replace("[", "-");
        filterName = filterName.replace("]", "-");
        if (filterName.length() > 31) {
            filterName = filterName.substring(0, 31);
        }
        if (filterName.length() == 0) {
            filterName = "defaultName";
        }
        log.debug("create sheet name : '" + filterName + "'");
        currentSheet = getCurrentXlsBook_m().getSheet(filterName);
        if (currentSheet == null) {
            currentSheet = getCurrentXlsBook_m().createSheet(filterName);

        }
        return currentSheet;
    }

    /** make the new value available
     */
    public void setValue(int x, int y, float value) {
        // The float is widened to double and rounded to six decimals, so 2.1234567 is stored as
        // 2.123457; no style is set, so the cell keeps the one it has.
        getCell(x, y).setCellValue(MathUtil.round000001(value));
    }
        /** make the new value available
     */
    public void setValue(int x, int y, String value) {
        getCell(x, y,  _VALUE_CELL_).setCellValue(value);
    }
    
    /**
     * The date, time and date-with-time setters store the same Date value and differ only in the
     * style they apply.
     */
    public void setDateValue(int x, int y, Date value) {
        getCell(x, y,  _VALUE_TIME_OBS_DATE_CELL_).setCellValue(value);
    }

    public void setTimeValue(int x, int y, Date value) {
        getCell(x, y,  _VALUE_TIME_OBS_TIME_CELL_).setCellValue(value);
    }
    
    public void setDateAndTimeValue(int x, int y, Date value) {
        getCell(x, y,  _VALUE_DATE_AND_TIME_CELL_).setCellValue(value);
    }

    /**
     * Errors while writing are logged and printed but not passed to the caller. The stream is
     * closed either way, so a second call needs a new stream.
     */
    public void generateXLSFile() {
        try {

            getCurrentXlsBook_m().write(fileOutputStream_m);

        } catch (Exception e) {
            log.error("Erreur lors de l'ecriture de fichier ");
            e.printStackTrace();
        } finally {
            try { fileOutputStream_m.close(); } catch (Exception e) { }
        }
    }

    public OutputStream getOutputStream_m() {
        return fileOutputStream_m;
    }

    public void setOutputStream_m(OutputStream fileOutputStream_m) {
        this.fileOutputStream_m = fileOutputStream_m;
    }

    public HSSFSheet getCurrentSheet() {
        return currentSheet;
    }

    public void setCurrentSheet(HSSFSheet currentSheet) {
        this.currentSheet = currentSheet;
    }

    public HSSFWorkbook getCurrentXlsBook_m() {
        return currentXlsBook_m;
    }

    public HSSFRow getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(HSSFRow currentRow) {
        this.currentRow = currentRow;
    }

    public HSSFCell getCurrentCell() {
        return currentCell;
    }

    public void setCurrentCell(HSSFCell currentCell) {
        this.currentCell = currentCell;
    }

    public int getYrow() {
        return Yrow;
    }

    public void setYrow(int Yrow) {
        this.Yrow = Yrow;
    }

    public int getXcol() {
        return Xcol;
    }

    public void setXcol(int Xcol) {
        this.Xcol = Xcol;
    }

    /**
     * Makes the first sheet of the loaded workbook current; IO failures are logged, not thrown.
     * Sheets and values written earlier stay in the old workbook, which this object no longer
     * uses.
     */
    public void setInputStream_m(InputStream fileInputStream_m) {
        this.fileInputStream_m = fileInputStream_m;
        POIFSFileSystem fs = null;
        try {
            fs = new POIFSFileSystem(fileInputStream_m);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(ExcelFileMaker.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            currentXlsBook_m = new HSSFWorkbook(fs);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(ExcelFileMaker.class.getName()).log(Level.SEVERE, null, ex);
        }
        currentSheet = currentXlsBook_m.getSheetAt(0);
        // A cell style belongs to its workbook: the loaded one gets its own copy of each.
        dateStyle = copyStyle(dateStyle);
        timeStyle = copyStyle(timeStyle);
        timeAndDateStyle = copyStyle(timeAndDateStyle);
        valueStyle = copyStyle(valueStyle);
    }

    /**
     * Creates a style in the current workbook and copies the attributes of one from the previous
     * workbook, so it must run after the workbook has been replaced.
     */
    private HSSFCellStyle copyStyle(HSSFCellStyle style) {
        HSSFCellStyle copy = currentXlsBook_m.createCellStyle();
        copy.cloneStyleFrom(style);
        return copy;
    }

}
