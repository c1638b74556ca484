/*
 * Drives the file endpoints of the running program over HTTP. upload logs in with its own
 * connection and posts a hand-built multipart body to imgUpload.do. sheet builds workbooks in the
 * layout the import reads. rows queries the results through common.do with a separate WebSession.
 * The tests cover plain upload, upload with import, import from a file path, and input that is not
 * a sheet.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class FileIT {

	@Test
	public void uploadSavesTheFileUnderANewNameAndRecordsIt() throws Exception {
		// The answer holds fileInfo as a JSON string, which fileInfo parses again to reach flag
		// and data.
		JSONObject file = fileInfo(JSONObject.fromObject(upload("note.txt", "hello".getBytes("UTF-8"), "FILE_CLS", "DOC")));
		assertEquals("true", file.getString("flag"));
		JSONObject saved = file.getJSONArray("data").getJSONObject(0);
		// The stored name must differ from the uploaded one; the original name is kept only in the
		// database record.
		assertNotEquals("note.txt", saved.getString("图片保存名称"));

		WebSession web = new WebSession();
		web.login("admin", "admin123");
		// The record is found by the save path that the upload answered, so it is this upload's
		// row.
		JSONObject row = rows(web, "D000065", "FILE_SAVE_PATH", saved.getString("图片保存地址")).getJSONObject(0);
		assertEquals("note.txt", row.getString("OLD_FILE_NM"));
		assertEquals("DOC", row.getString("FILE_CLS"));
	}

	@Test
	public void uploadWithImportTypeOneImportsNewRowsAndListsExistingOnes() throws Exception {
		String code = "U" + System.nanoTime();
		// With importType 1, IFS imports the rows and IFS2 checks them; both code cells hold the
		// same value, so one row is new and one duplicates it.
		JSONObject answer = JSONObject.fromObject(upload("rows.xlsx", sheet(new XSSFWorkbook(), code, code), "importType", "1",
				"IFS", "FILE_ROW_IMPORT", "IFS2", "FILE_ROW_CHECK"));

		assertEquals("true", fileInfo(answer).getString("flag"));
		// The duplicate comes back in errList while the import as a whole still reports success.
		assertEquals(1, answer.getJSONArray("errList").size());
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		// Only one row with the code is stored.
		assertEquals(1, rows(web, "FILE_ROW_QUERY", "ROW_CD", code).size());
	}

	@Test
	public void importDataByExcelImportsEachRowOnce() throws Exception {
		String code = "E" + System.nanoTime();
		// A real .xls on disk, because importDataByExcel.do reads a server-side path rather than
		// an upload.
		File xls = File.createTempFile("rows", ".xls");
		try (FileOutputStream out = new FileOutputStream(xls)) {
			out.write(sheet(new HSSFWorkbook(), code + "-1", code + "-2", code + "-3"));
		}
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		// Works only while the program runs on the same machine, since it opens the temp file by
		// path.
		web.post("/importDataByExcel.do", "filePath", xls.getPath(), "IFS", "FILE_ROW_BATCH");

		// All three codes start with the same prefix, and the query by that code finds three rows.
		assertEquals(3, rows(web, "FILE_ROW_QUERY", "ROW_CD", code).size());
		xls.delete();
	}

	@Test
	public void aFileThatIsNoSheetIsAnsweredAsAFailedImport() throws Exception {
		JSONObject answer = JSONObject.fromObject(upload("rows.txt", "no sheet".getBytes("UTF-8"), "importType", "1",
				"IFS", "FILE_ROW_IMPORT", "IFS2", "FILE_ROW_CHECK"));
		// Text that is not a workbook makes the upload answer flag false instead of an HTTP error.
		assertEquals("false", fileInfo(answer).getString("flag"));

		WebSession web = new WebSession();
		web.login("admin", "admin123");
		// A path that does not exist gets the same flag false from importDataByExcel.do, inside an
		// array answer.
		String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-rows.xls").getPath();
		assertEquals("false", JSONArray.fromObject(web.post("/importDataByExcel.do", "filePath", missing, "IFS", "FILE_ROW_BATCH"))
				.getJSONObject(0).getString("flag"));
	}

	/** fileInfo is answered as the JSON text that ImageFileUtil builds. */
	private static JSONObject fileInfo(JSONObject answer) {
		return JSONArray.fromObject(answer.getString("fileInfo")).getJSONObject(0);
	}

	private static JSONArray rows(WebSession web, String ifs, String key, String value) throws Exception {
		JSONObject req = new JSONObject();
		req.put("IFS", ifs);
		req.put(key, value);
		req.put("reqType", "WEB");
		// reqType WEB plus the IFS and one filter field make a single-service common.do request;
		// only the first RESPONSE entry is read.
		return web.common(req.toString()).getJSONArray("RESPONSE").getJSONObject(0).getJSONArray("RESPONSE_DATA");
	}

	/** A sheet as the import reads it: a title row, the column names, then one row per code. */
	private static byte[] sheet(Workbook book, String... codes) throws Exception {
		Sheet sheet = book.createSheet();
		// Row 0 is a title and row 1 the column names, so data starts at row 2.
		sheet.createRow(0).createCell(0).setCellValue("rows");
		Row head = sheet.createRow(1);
		head.createCell(0).setCellValue("ROW_CD");
		head.createCell(1).setCellValue("ROW_NM");
		head.createCell(2).setCellValue("QTY");
		for (int i = 0; i < codes.length; i++) {
			Row row = sheet.createRow(i + 2);
			row.createCell(0).setCellValue(codes[i]);
			row.createCell(1).setCellValue("name " + i);
			// QTY is i + 1, so for three codes the quantities are 1, 2 and 3.
			row.createCell(2).setCellValue(i + 1);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	/** Logs in, then posts one file and the fields (name, value ...) as multipart/form-data to imgUpload.do. */
	private static String upload(String fileName, byte[] content, String... fields) throws Exception {
		HttpURLConnection login = (HttpURLConnection) new URL(WebSession.BASE + "/login.do").openConnection();
		login.setDoOutput(true);
		login.getOutputStream().write("USE_CD=admin&PW=admin123&IFS=LOGIN&reqType=WEB".getBytes("UTF-8"));
		// Only the session id part before the first ";" is sent back as the cookie.
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];

		// nanoTime keeps the boundary from matching the file bytes in practice.
		String boundary = "----frame" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// fields alternate name and value, so an odd-length array would fail on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
					+ fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		// The closing boundary carries the trailing "--" that ends the multipart body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		HttpURLConnection con = (HttpURLConnection) new URL(WebSession.BASE + "/imgUpload.do").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Cookie", cookie);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		con.getOutputStream().write(body.toByteArray());
		// Reading the response sends the request; the body is decoded as UTF-8 text.
		return IOUtils.toString(con.getInputStream(), "UTF-8");
	}
}
