package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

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

		assertEquals("[\"NAME\",\"pen\",\"7\"]", new ImportDataByExcelUtil().getFileReadDbfByColumn(xls.getPath(), 1).toString());
		xls.delete();
	}
}
