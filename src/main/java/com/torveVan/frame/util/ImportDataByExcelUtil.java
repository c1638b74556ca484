/*
 * Reads the first sheet of an Excel workbook and converts its cells to strings. Each reader tries
 * the xlsx format from the path first and falls back to xls from a stream. One method builds a
 * JSON object per data row, keyed by the header row; the other collects the values of a single
 * column.
 */
package com.torveVan.frame.util;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportDataByExcelUtil {
/**
 * Rows are read as follows: row index 0 is ignored, index 1 supplies the headers, and each later
 * non-null row becomes one JSON object in sheet order.
 */
public static JSONArray getFileReadByRows(String path) {
		JSONArray jsonArray = new JSONArray();
		JSONObject cellObj = null;
		Workbook workbook = null;
		try {
			// Any failure opening the file as xlsx is retried as xls. If both fail, a
			// RuntimeException wraps the second error.
			workbook = new XSSFWorkbook(path);// 2007版本
		} catch (Exception ex) {
			try {
				workbook = new HSSFWorkbook(new FileInputStream(path));// 2003版本
			} catch (Exception e) {
				LogUtil.info("读取excel文件异常！");
				throw new RuntimeException("读取excel文件异常！", e);
			}
		}
		Sheet sheet = workbook.getSheetAt(0);
		// 得到总行数
		int rows = sheet.getLastRowNum() + 1;
		if (rows > 0) {
			// 循环Excel行数，第二行为表头
			for (int j = 1; j<rows; j++) {
				Row row = sheet.getRow(j);
				Row row1 = sheet.getRow(1);
				if (row == null)
					continue;
				// The column count comes from the header row's physical cells. Cells to the right
				// of that count are dropped, and gaps in the header row shrink the count.
				int cells = row1.getPhysicalNumberOfCells(); // 得到Excel的列
				String value = "";
				if(j>1){
					cellObj = new JSONObject();
					 for (int k = 0; k < cells; k++) {
				        	Cell cell = row.getCell(k);//第j行,第k列
				            if (null != cell) {
								switch (cell.getCellType()) {
								case XSSFCell.CELL_TYPE_NUMERIC:
									// Date-formatted numbers become yyyy/MM/dd. Other numbers are
									// switched to string type, so 12 is read as "12" rather than
									// "12.0".
									if (HSSFDateUtil.isCellDateFormatted(cell)) {// 处理日期格式、时间格式
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
										Date date = cell.getDateCellValue();
										value = sdf.format(date);
									} else{
										cell.setCellType(XSSFCell.CELL_TYPE_STRING);
										value = cell.toString();
									}
									break;
								case XSSFCell.CELL_TYPE_STRING:// 字符串
									value = cell.getRichStringCellValue().toString();
									break;
								case Cell.CELL_TYPE_FORMULA:// 公式
									// A formula with a numeric cached result is printed as a
									// double, so 3 gives "3.0". Any other cached result is read as
									// a string.
									value = cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC ? String.valueOf(cell.getNumericCellValue()) : "NaN";
									if (value.equals("NaN")) {// 如果获取的数据值为非法值或不是数值,则转换为获取字符串
										value = cell.getRichStringCellValue().toString();
									}
									break;
								case Cell.CELL_TYPE_BLANK:// 空值
									value = " ";
									break;
								case Cell.CELL_TYPE_BOOLEAN:// 布尔
									value = cell.getBooleanCellValue() + "";
									break;
								case Cell.CELL_TYPE_ERROR:// 故障
									value = "";
									break;
								default:
									value = cell.getRichStringCellValue().toString() + "";
								}
								// Each value is keyed by the header cell in the same column.
								cellObj.put(sheet.getRow(1).getCell(k), value);
				            }else{
				            	cellObj.put(sheet.getRow(1).getCell(k), "");
				            }
				        }
					jsonArray.add(cellObj);
				}
			}
		}
		return jsonArray;
	}
	
	/**
	 * This instance method reads one column from every row starting at index 0, so the header rows
	 * are included. Missing rows and cells are skipped, so list positions need not match row
	 * numbers. Numeric cells get no date handling, and a blank cell gives "".
	 */
	public JSONArray getFileReadDbfByColumn(String path,Integer column) {
		JSONArray cellObj = new JSONArray();
		Workbook workbook = null;
		try {
			workbook = new XSSFWorkbook(path);// 2007版本
		} catch (Exception ex) {
			try {
				workbook = new HSSFWorkbook(new FileInputStream(path));// 2003版本
			} catch (Exception e) {
				LogUtil.info("读取excel文件异常！");
				throw new RuntimeException("读取excel文件异常！", e);
			}
		}
		Sheet sheet = workbook.getSheetAt(0);
		// 得到总行数
		int rows = sheet.getLastRowNum() + 1;
		if (rows > 0) {
			// 循环Excel行数
			for (int j = 0; j < rows; j++) {
				Row row = sheet.getRow(j);
				if (row != null) {
					String value = "";
					Cell cell = row.getCell(column);
					if (null != cell) {
						switch (cell.getCellType()) {
						case XSSFCell.CELL_TYPE_NUMERIC:

							cell.setCellType(XSSFCell.CELL_TYPE_STRING);
							value = cell.toString();
							break;
						case XSSFCell.CELL_TYPE_STRING:// 字符串
							value =cell.getRichStringCellValue().toString();
							break;
						case Cell.CELL_TYPE_FORMULA:// 公式
							value = cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC ? String.valueOf(cell.getNumericCellValue()) : "NaN";
							if (value.equals("NaN")) {// 如果获取的数据值为非法值或不是数值,则转换为获取字符串
								value = cell.getRichStringCellValue().toString();
							}
							break;
						case Cell.CELL_TYPE_BLANK:// 空值
							value = "";
							break;
						case Cell.CELL_TYPE_BOOLEAN:// 布尔
							value = cell.getBooleanCellValue() + "";
							break;
						case Cell.CELL_TYPE_ERROR:// 故障
							value = "";
							break;
						default:
							value = cell.getRichStringCellValue().toString();
						}
						cellObj.add(value);
					}
				}
			}
		}
		return cellObj;
	}
}
