/*
 * Builds a one-sheet .xls workbook for export and reads cell text for import, as RscContactService
 * does. On export, headers go in row 0 and record r goes in row r + 1.
 */
package com.braratra.ierp.biz.util;

import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * 导出Excel：表头一行，之后每条记录一行；导入时读单元格文本
 */
public class ExcelUtil {
    public static HSSFWorkbook create(String sheetName, String[] headers, List<Object[]> rows) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(sheetName);
        HSSFRow head = sheet.createRow(0);
        for (int i = 0; i < headers.length; i++) {
            head.createCell(i).setCellValue(headers[i]);
        }
        for (int r = 0; r < rows.size(); r++) {
            HSSFRow row = sheet.createRow(r + 1);
            Object[] values = rows.get(r);
            for (int i = 0; i < values.length; i++) {
                // Every value is written as a string cell, so numbers appear in the sheet as text.
                // A null value becomes an empty string.
                row.createCell(i).setCellValue(values[i] == null ? "" : String.valueOf(values[i]));
            }
        }
        return workbook;
    }

    /**
     * 单元格文本，数字不带".0"
     */
    public static String text(Cell cell) {
        // A cell that was never created reads as empty text, which addContacts treats as a missing
        // name.
        if (cell == null) {
            return "";
        }
        if (cell.getCellType() == CellType.NUMERIC) {
            // BigDecimal.valueOf uses the double's shortest decimal form, so 12.50 gives "12.5"
            // and 3.0 gives "3" instead of "3.0".
            return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
        }
        // Cells of any other type are rendered as their display format shows them, then trimmed.
        return new DataFormatter().formatCellValue(cell).trim();
    }
}
