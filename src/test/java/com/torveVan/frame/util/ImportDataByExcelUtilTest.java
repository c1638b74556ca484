/*
 * Checks the spreadsheet readers against small xls workbooks built in memory and written to
 * temporary files. The column reader returns every row's cell in one column, while the row reader
 * uses the second row as keys and returns one map per later non-blank row. Both readers turn a
 * missing file into a RuntimeException that keeps the original cause.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.sf.json.JSONArray;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ImportDataByExcelUtilTest {

	@Test
	public void dbfColumnReadsOneColumnOfEveryRow() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(1).setCellValue("NAME");
		sheet.createRow(1).createCell(1).setCellValue("pen");
		sheet.createRow(2).createCell(1).setCellValue(7);
		File xls = File.createTempFile("dbf", ".xls");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			book.write(out);
		}

		// The header row is included, and the numeric cell 7 comes back as "7", not "7.0".
		assertEquals("[\"NAME\",\"pen\",\"7\"]", new ImportDataByExcelUtil().getFileReadDbfByColumn(xls.getPath(), 1).toString());
		xls.delete();
	}

	@Test
	public void rowsAfterABlankRowAndTextFormulasAreRead() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("rows");
		sheet.createRow(1).createCell(0).setCellValue("ROW_NM");
		sheet.createRow(2).createCell(0).setCellValue("pen");
		// Row 3 is left out, so the sheet has a blank row before this formula row.
		Row row = sheet.createRow(4);
		row.createCell(0).setCellFormula("\"in\"&\"k\"");
		// Evaluating stores each formula's cached result in the file, and the reader returns that
		// cached text, "ink".
		book.getCreationHelper().createFormulaEvaluator().evaluateAll();
		File xls = File.createTempFile("rows", ".xls");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			book.write(out);
		}

		// Row 0 is skipped, row 1 gives the key ROW_NM, and the blank row is passed over without
		// ending the read.
		assertEquals("[{\"ROW_NM\":\"pen\"},{\"ROW_NM\":\"ink\"}]", ImportDataByExcelUtil.getFileReadByRows(xls.getPath()).toString());
		assertEquals("[\"rows\",\"ROW_NM\",\"pen\",\"ink\"]", new ImportDataByExcelUtil().getFileReadDbfByColumn(xls.getPath(), 0).toString());
		xls.delete();
	}

	@Test
	public void aMissingFileFailsWithItsCause() {
		String path = new File(System.getProperty("java.io.tmpdir"), "no-such-sheet.xls").getPath();

		// getCause being a FileNotFoundException shows each reader wraps the open failure instead
		// of swallowing it.
		assertTrue(assertThrows(RuntimeException.class, () -> ImportDataByExcelUtil.getFileReadByRows(path)).getCause() instanceof FileNotFoundException);
		assertTrue(assertThrows(RuntimeException.class, () -> new ImportDataByExcelUtil().getFileReadDbfByColumn(path, 0)).getCause() instanceof FileNotFoundException);
	}
}
