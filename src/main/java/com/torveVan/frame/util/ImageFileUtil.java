/*
 * Saves the files posted in a multipart request under a per-day folder of the configured image
 * root, checks every file's suffix against the configured list, and registers each saved file
 * through the controller's interface calls. The outcome is returned as a JSON-like string under
 * "fileInfo" in a map. When the request's importType is "1", the first saved file is then read as
 * a spreadsheet, and each row is checked and imported through further interface calls. The other
 * helpers build save paths, check suffixes and stream a file to the response. They also delete a
 * file, but only after confirming that it lies under the configured root.
 */
package com.torveVan.frame.util;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.web.controller.ImgUploadController;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 资源文件使用工具类
 */
public class ImageFileUtil {
	
	/**
	 * 系统properties文件中最大上传文件大小key值
	 */
    public static final String JYB_IMAGE_MAXSIZE = "jyb.image.maxsize";
    /**
	 * 系统properties文件中文件上传配置路径key值
	 */
    public static final String JYB_IMAGE_PATH = "jyb.image.path";
    /**
     * 删除文件夹扩展命令(用于windows操作系统)
     */
    public static final String WINDOWS_DEL_ALL = "cmd /c rmdir /S /Q ";
    /**
     * 删除文件夹扩展命令(用于linux操作系统)
     */
    public static final String LINUX_DEL_ALL = "rm -fr ";
    
    /**
     * 上传资源文件、图片
     * 
     * @param request
     *            Http请求
     * @param imgCtl
     *            提供接口调用的控制器
     * @return 文件信息
     */
    @SuppressWarnings("rawtypes")
	public static Map upload(HttpServletRequest request,ImgUploadController imgCtl) {
    	// The maximum size is configured in megabytes, and an absent or empty value falls back to
    	// 10. A non-numeric value makes Integer.valueOf throw before the try block is entered.
    	String fizeUploadMaxSize = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(JYB_IMAGE_MAXSIZE);
    	if (StringUtils.isEmpty(fizeUploadMaxSize)){
    		fizeUploadMaxSize = "10";//默认10M
    	}
        StringBuffer fileInfo = new StringBuffer();
        StringBuffer fileInfoExcel = new StringBuffer();
        // The target folder is <root><yyyy-MM-dd><separator>image, so uploads from each day share
        // one folder. getConfigResourcePath supplies the separator after the root.
        String date = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
        // 2.1文件保存路径
        String filePathDirName = date + File.separator + "image";
        String filePath = getFileSavePath(request, filePathDirName);
        File uploadPath = new File(filePath);
        
        // The value is converted to bytes, so the default gives 10 * 1024 * 1024 = 10485760. A
        // configured value of 2048 or more exceeds the int range and wraps.
        int fizeMaxSize = Integer.valueOf(fizeUploadMaxSize)* 1024 * 1024;
        // 2.3设置文件上传重命名
        RandomFileRenamePolicy rfrp = new RandomFileRenamePolicy();
        MultipartRequest mulit;
        fileInfo.append("[{");
        String fileName = "";
        Map resultMap = new HashMap();
        long size = 0;
        fileUpload:
        try {
            if (!uploadPath.exists()){
            	uploadPath.mkdirs();
            }
            // Constructing MultipartRequest parses the body and writes every uploaded file to
            // filePath before any suffix check runs. A body larger than fizeMaxSize throws and is
            // handled by the generic catch.
            mulit = new MultipartRequest(request, filePath, fizeMaxSize, "UTF-8", rfrp);
            // The check covers the policy's own file name and every original name in the map. A
            // single mismatch rejects the whole request.
            boolean correctSuffix = isCorrectSuffix( rfrp.getFileName());
            for (String oldFileName : rfrp.getFileNameMap().values()) {
                correctSuffix = correctSuffix && isCorrectSuffix(oldFileName);
            }
            if (!correctSuffix) {
                // 类型不匹配时删除本次已保存的文件
                for (String saveFileName : rfrp.getFileNameMap().keySet()) {
                    new File(uploadPath, saveFileName).delete();
                }
                fileInfo.append("\"flag\":\"").append("false").append("\",");
                fileInfo.append("\"msg\":\"").append("上传失败").append("\",");
                fileInfo.append("\"data\":[{\"error\":\"文件类型不匹配\"}");
                LogUtil.error("【ResourceFileUtil-upload】上传失败. error: " + "文件类型不匹配");
                fileInfo.append("]}]");
                resultMap.put("fileInfo", fileInfo);
                return resultMap;
            }
            Enumeration filesname = mulit.getFileNames();
            fileInfo.append("\"flag\":\"").append("true").append("\",");
            fileInfo.append("\"msg\":\"").append("上传成功").append("\",");
            fileInfo.append("\"data\":[");
            String importType;
            // The loop makes one pass per uploaded file. It stops after the first file when
            // importType is "1", and otherwise stops at the hasMoreElements check.
            do{
            if (!filesname.hasMoreElements()){
            	// 去掉末尾多余的逗号后直接返回文件信息
            	fileInfo.delete(fileInfo.length() - 1, fileInfo.length());
            	break fileUpload;
            }
            // 2.5获取文件信息
            String name = (String) filesname.nextElement();
            // 储存到服务器上的文件名称
            fileName = mulit.getFilesystemName(name);
            // 获取文件大小
            size = mulit.getFile(name).length();
            LogUtil.info("【ResourceFileUtil-upload】:调用资源文件上传接口开始");
            // filePathDirName is reused to hold the full saved path. After the loop it names the
            // last file processed, and that is the file the Excel import reads.
            filePathDirName = uploadPath + File.separator + fileName;
            fileInfo.append("{\"图片保存名称\":\"").append(fileName).append("\",\"图片名称 \":\"")
                    .append(rfrp.getFileNameMap().get(fileName)).append("\",\"图片大小\":\"")
                    .append(formatFileSize(size)).append("\",\"图片保存地址\":\"").append(filePathDirName);
            fileInfo.append("\"},");
            
            // 文件信息保存到数据库
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("FILE_BELONG", mulit.getParameter("FILE_BELONG"));
            requestParams.put("FILE_CLS", mulit.getParameter("FILE_CLS"));
            requestParams.put("FILE_TYPE", mulit.getParameter("FILE_TYPE"));
            requestParams.put("OLD_FILE_NM", rfrp.getFileNameMap().get(fileName));
            requestParams.put("SAVE_FILE_NM", fileName);
            requestParams.put("FILE_SIZE", size);
            requestParams.put("USE_YN", 'Y');
            requestParams.put("FILE_SAVE_PATH", filePathDirName);
            requestParams.put("IFS", "D000065");
			CommonIfsRequest serviceRequest = new CommonIfsRequest();
			serviceRequest.setRequestParams(requestParams);
			List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();
			requestList.add(serviceRequest);
			// The first call sends the record with the first interface code. If the first business
			// result of the first result holds a non-empty data list, IFS is switched to one code;
			// an empty list switches it to another. Any null or empty level leaves IFS unchanged.
			CommonIfsResultList resultList = imgCtl.mutipleIfs.doMoreIfs(requestList, 0);
			if(null !=resultList && null !=resultList.getCommonIfsResults() && resultList.getCommonIfsResults().size() >0){
				CommonIfsResult ifsResult = resultList.getCommonIfsResults().get(0);
				if(null !=ifsResult && null !=ifsResult.getBizResults() && ifsResult.getBizResults().size() >0){
					CommonResult bizResult = ifsResult.getBizResults().get(0);
					List dataList = bizResult.getDataList();
					if(null !=dataList && dataList.size() >0){
						requestParams.put("IFS", "D000068");
					}else{
						requestParams.put("IFS", "D000066");
					}
				}
			}
			// The same requestList is sent a second time after IFS was adjusted, and the result of
			// this call is not read.
			imgCtl.mutipleIfs.doMoreIfs(requestList, 0);
            importType=mulit.getParameter("importType");
            }while(!"1".equals(importType));
            // errList gathers the data lists returned for rows that the query already matched. It
            // is put in the result map only on the success path.
            List errList = new ArrayList();
            Map queryMap = new HashMap();
            try {
            	 JSONArray jsonArray = null;
				// 获取文件数据
            	 jsonArray = ImportDataByExcelUtil.getFileReadByRows(filePathDirName);
            	 Iterator iterator = jsonArray.iterator();
            	 Map object = null;
            	 Map retInfo = null;
                 while (iterator.hasNext()) {
                	 object = (Map) iterator.next();
                	 queryMap = new HashMap();
                   	 List importList = new ArrayList();
                	 queryMap.putAll(object);
                	 // The per-row query uses the interface code taken from the form field IFS2.
                	 queryMap.put("IFS", mulit.getParameter("IFS2"));
                	 CommonIfsRequest req2 = new CommonIfsRequest();
                   	 req2.setRequestParams(queryMap);
                   	 CommonIfsResult queryResult = imgCtl.ifs.doIfs(req2,0);
                   	 if(null !=queryResult && null !=queryResult.getBizResults() && queryResult.getBizResults().size() >0){
                   		 CommonResult bizResult = queryResult.getBizResults().get(0);
     					 List dataList = bizResult.getDataList();
     					 // When the query returns data, that data list is recorded in errList and
     					 // the row is not imported. When the list is empty, the row alone is sent
     					 // as a one-element "list" using the form field IFS. If the query yields
     					 // no business results, the row is neither imported nor reported.
     					 if(null !=dataList && dataList.size() >0){
     						retInfo = (Map) dataList.get(0);
     						
     						errList.add(queryResult.getBizResults().get(0).getDataList());
     					 }else{
         					importList.add(object);
                	 	 	  Map importMap = new HashMap();
                	 	 	  importMap.put("IFS", mulit.getParameter("IFS"));
                	 	 	  importMap.put("list", importList);
                     	 	  CommonIfsRequest req = new CommonIfsRequest();
                     	 	  req.setRequestParams(importMap);
                     	 	  imgCtl.ifs.doIfs(req,0);
     					 }
                   	 }
                 }
                 fileInfoExcel.append("[{");
                 fileInfoExcel.append("\"flag\":\"").append("true").append("\",");
                 fileInfoExcel.append("\"msg\":\"").append("导入execl成功").append("\",");
                 fileInfoExcel.append("\"data\":[{}");
                 fileInfoExcel.append("]}]");
                 // On success the map carries the import JSON in place of the per-file info,
                 // together with errList.
                 resultMap.put("errList", errList);
                 resultMap.put("fileInfo", fileInfoExcel);
                 return resultMap;
            } catch (Exception e) {
            	LogUtil.error(e);
            	fileInfoExcel.append("[{");
                fileInfoExcel.append("\"flag\":\"").append("false").append("\",");
                fileInfoExcel.append("\"msg\":\"").append("execl导入失败").append("\",");
                fileInfoExcel.append("\"data\":[{}");
                LogUtil.error("【ResourceFileUtil-upload】上传失败. error: " + e.getMessage());
                fileInfoExcel.append("]}]");
                resultMap.put("fileInfo", fileInfoExcel);
                return resultMap;
            }
            
        } catch (SecurityException e) {
            // This branch writes only flag and data, with no msg field. The exception's toString
            // text is placed inside the data object.
            fileInfo.append("\"flag\":\"").append("false").append("\",");
            fileInfo.append("\"data\":[{" + e + "}");
            LogUtil.error("【ResourceFileUtil-upload】上传失败. error: " + e.getMessage());
        } catch (Exception e) {
            fileInfo.append("\"flag\":\"").append("false").append("\",");
            fileInfo.append("\"msg\":\"").append("上传失败").append("\",");
            fileInfo.append("\"data\":[{" + e + "}");
            LogUtil.error("【ResourceFileUtil-upload】上传失败. error: " + e.getMessage());
        }
        // These closing brackets are shared by the normal end of the file loop and by both catch
        // blocks.
        fileInfo.append("]}]");
        LogUtil.info("【ResourceFileUtil-upload】:返回结果串【" + fileInfo.toString() + "】");
        resultMap.put("fileInfo", fileInfo);
        return resultMap;
    }
    

    /**
     * 格式化文件大小
     * 
     * @param fileS
     *            文件大小字节数
     * @return
     */
    public static String formatFileSize(long fileS) {
        // The pattern "#.00" prints the byte count with two decimals and no unit, so 1536 gives
        // "1536.00" and 0 gives ".00".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format((double) fileS);
    }

    /**
	* @Title: getConfigResourcePath
	* @Description: 获取图片文件保存地址
	* @return String
	 */
	public static String getConfigResourcePath(){
		String resourcePath = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(JYB_IMAGE_PATH);
		// A trailing separator is added when missing, so "/data/img" becomes "/data/img/" and
		// later concatenation yields a child path.
		if (!resourcePath.endsWith(File.separator)){
			resourcePath = resourcePath + File.separator;
		}
	    return resourcePath;
	}
    
    /**
     * 校验上传文件是否符合规定的类型
     * @param filename
     * @return
     */
    public static boolean isCorrectSuffix( String filename){
	    	//获取上传文件的后缀名
	    	String fileSuffix=StringUtils.substringAfterLast(filename, ".");
	    	// The suffix is the text after the last dot, so "a.b.JPG" gives "JPG" and a name
	    	// without a dot gives "". If the property is absent, every suffix is accepted; if it
	    	// is empty, none is. Otherwise the value is compared case-insensitively against each
	    	// comma-separated entry without trimming, so "jpg,png" accepts "photo.PNG".
	    	Object suffix = CustomizedPropertyPlaceholderConfigurer.getContextProperty("upload_suffix");
	    	if(suffix==null){
	    		return true;
	    	}
	    	String suffixValue =ObjectUtils.toString(suffix);
	    	if (!suffixValue.isEmpty()) {
	    		String[] array=suffixValue.split(",");
	            for (String value:array) {
	                if (value.equalsIgnoreCase(fileSuffix)) {
	                    return true;
	                }
	            }
	        }
	        return false;
	}

    /**
     * http请求，返回资源文件保存路径
     * @param request http请求
     * @param filePath 文件名称
     * @return 文件保存路径
     * String
	 */
    public static String getFileSavePath(HttpServletRequest request,
            String filePath) {
        // The result is the root with its separator plus the relative folder. For example, root
        // "/data/img" and "d/image" give "/data/img/d/image".
        return getConfigResourcePath()+ filePath;
    }

    /**
     * 下载使用(预览doc,pdf时使用)
     * 
     * @param response
     *            Http响应
     * @param file
     *            资源文件
     * @param fileName
     *            资源文件名
     * @param isPrintPdf
     *            是否预览pdf文件
     */
    protected static void printImg(HttpServletResponse response,File file, String fileName,boolean isPrintPdf) {
        // 1.初始化HttpServletResponse
        response.reset();
        // The length is cast to int and sent as Content-Length. An empty file gets text/plain with
        // no body.
        int filesize = (int) file.length();
        response.setContentLength(filesize);
        if (filesize == 0) {
            response.setContentType("text/plain");
            return;
        }
        // A PDF is sent for inline display. Any other file is sent as a download, with the
        // caller's name placed in the attachment header.
        if (isPrintPdf) {
            // 文件预览
            response.setContentType("application/pdf");
        } else {
            // 文件下载
            response.setContentType("application/x-msdownload");
            response.setHeader("Content-disposition","attachment;filename =" + fileName);
        }

        OutputStream out = null;
        InputStream in = null;

        try {
            // 7.写出文件字节流
            out = response.getOutputStream();
            in = new FileInputStream(file);
            // The file is copied in 1 KB chunks until read returns -1.
            byte[] b = new byte[1024];
            int i = 0;
            while ((i = in.read(b)) > 0) {
                out.write(b, 0, i);
            }
            out.flush();
        } catch (IOException e) {
        	LogUtil.info(e.getMessage());
        } finally {
        	// Each stream is closed in its own try, so a failure closing the input still lets the
        	// output be closed. I/O errors are logged and not rethrown.
        	if (null != in) {
	    		try {
	    			in.close();
	    			in = null;
	    		} catch (IOException e) {
	    			LogUtil.info(e.getMessage());
	    			in = null;
	    		}
	    	}
	        if (null != out) {
	    		try {
	    			out.close();
	    			out = null;
	    		} catch (IOException e) {
	    			LogUtil.info(e.getMessage());
	    			out = null;
	    		}
	    	}
        }
    }

    /**
     * 删除单个文件
     * 
     * @return
     */
    public static String delete(HttpServletRequest request) {
        // 获取需要删除的文件名
        String resource = request.getParameter("FILE_NAME");
        // 资源所在文件夹对象
        File file = null;
        // The target path is root + separator + FILE_SAVE_PATH + separator + FILE_NAME. For
        // example, "/data/img", "d/image" and "a.png" give "/data/img/d/image/a.png".
        String filePath = request.getParameter("FILE_SAVE_PATH");
        Object pathObj = CustomizedPropertyPlaceholderConfigurer.getContextProperty(JYB_IMAGE_PATH);
        if(pathObj == null){
        	LogUtil.error("没有配置上传路径！");
        }
        filePath = pathObj.toString() + File.separator + filePath;
        file = new File(filePath + File.separator + resource);
        int index1 = resource.lastIndexOf("/") + 1;
        int index2 = resource.lastIndexOf("\\") + 1;
        resource = resource.substring(index1 > index2 ? index1 : index2);
        // 返回字符串初始化
        StringBuffer returnInfo = new StringBuffer();
        returnInfo.append("[{");
        LogUtil.info("【ResourceFileUtil-delete】:调用删除文件接口开始");

        // 3.存在文件要删除
        if (file != null && isInsideBase(new File(pathObj.toString()), file) && file.exists()) {
            file.delete();
            LogUtil.info("【ResourceFileUtil-delete】:" + filePath + " 文件删除成功");
            returnInfo.append("\"flag\":\"").append("true").append("\",");
            returnInfo.append("\"msg\":\"").append("删除成功").append("\"");
        } else {
            LogUtil.info("删除失败，" + filePath + " 不存在！");
            returnInfo.append("\"flag\":\"").append("false").append("\",");
            returnInfo.append("\"msg\":\"").append("删除失败，文件不存在").append("\"");
        }
        returnInfo.append("}]");
        return returnInfo.toString();
    }

    /**
     * 判断文件是否位于指定目录之下
     * @param base 目录
     * @param file 文件
     * @return 是否位于目录之下
     */
    private static boolean isInsideBase(File base, File file) {
        try {
            // Canonical paths resolve ".", ".." and links, so "../x" in a request parameter cannot
            // reach outside the root. Comparing against the root plus a separator keeps
            // "/data/img2/a" from matching "/data/img". The root itself does not count as inside,
            // and an IOException counts as outside.
            String basePath = base.getCanonicalFile().getPath();
            String targetPath = file.getCanonicalFile().getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            LogUtil.info(e.getMessage());
            return false;
        }
    }
    
}
