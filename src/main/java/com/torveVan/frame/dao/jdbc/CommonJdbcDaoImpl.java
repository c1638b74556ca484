/*
 * Runs SQL statements that are configured by id in an XML file and returns their rows or status as
 * a CommonDaoResult. initSetUp must run first: it parses the file into the static mapper map, and
 * until then every doInvoke call finds no statement and returns flag -1008. doInvoke looks up the
 * statement by the id in attr1, opens a connection through CommonJdbcConnection using the key
 * prefix in attr2, and binds request parameters by name. Select statements are turned into a list
 * of row maps by generateResultSet, and other statements are only executed.
 */
package com.torveVan.frame.dao.jdbc;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.dao.CommonDao;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.util.LogUtil;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * DB access implement. 
 *
 */
public class CommonJdbcDaoImpl implements CommonDao{
	
	/*
	 * 配置常用总线处理器
	 */
	CommonEngineHandler commonEngineHandler;

	/**
	 * Resolved once, when the class loads, so a later change to config.dir is not seen.
	 */
	private static final String JDBC_CONF_PATH = CustomizedPropertyPlaceholderConfigurer.getContextProperty("config.dir")+File.separator+"jdbc"+File.separator+"jdbc-config-all.xml" ;
	
	/**
	 * Shared by all instances and filled only by initSetUp; a repeated id replaces the earlier
	 * statement.
	 */
	private static  Map<String,CommonJdbcMapper> mapper  =  new HashMap<String,CommonJdbcMapper>();
	
	public static void initSetUp(){
		SAXReader reader = new SAXReader();
		try {
			String path = CommonJdbcDaoImpl.class.getResource("/").getPath();
			// Keeps the classpath root up to "WEB-INF" and appends the configured path, so the
			// class must be loaded from inside a WEB-INF folder.
			path = path.substring(0,path.indexOf("WEB-INF"))+JDBC_CONF_PATH;
			Document document = reader.read(new File(path));
			Element root = document.getRootElement();
			for(@SuppressWarnings("unchecked")Iterator<Element> it = root.elementIterator();it.hasNext();){
				Element element = it.next();
				String sqlId = element.attribute("id").getText();
				String sql = element.getTextTrim();
				// The element name becomes the statement type, and only "select" is run as a
				// query.
				String type = element.getName();
				CommonJdbcMapper jMapper = new CommonJdbcMapper(sqlId,type,sql);
				mapper.put(sqlId, jMapper);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			// A parse failure is logged only, which leaves the map empty.
			LogUtil.error(e);
		}		
	}
	
	
	/**
	 * The DAO routing service class invokes the main method
	 * @param MAP params 
	 * @param Map commParams 
	 * @param EngineConfigAssembler engineConfigAssembler
	 * @return CommonDaoResult
	 */
	@Override
	public CommonDaoResult doInvoke(Map params, Map commParams,EngineConfigAssembler engineConfigAssembler) {
		CommonDaoResult commonDaoResult = new CommonDaoResult();
		long startTime = System.currentTimeMillis();
		String sqlId = engineConfigAssembler.getAttr1();
		String jdbcConf = engineConfigAssembler.getAttr2();
		if(StringUtils.isEmpty(jdbcConf)||!mapper.containsKey(sqlId)){
			commonDaoResult.setPrompt("执行SQL失败,未找到["+sqlId+"]的语句配置!");
			commonDaoResult.setFlag("-1008");
			commonDaoResult.setRows(0);
			commonDaoResult.setTimes("0");
		}
		// An empty attr2 falls back to the "jdbc" key prefix, so a known id still runs and its
		// success fields replace the error set above.
		if(StringUtils.isEmpty(jdbcConf)){
			jdbcConf = "jdbc";
		}
		// no statement configured for this id: return the error result
		if(!mapper.containsKey(sqlId)){
			return commonDaoResult;
		}
		
		//获取默认公用参数
		params = commonEngineHandler.prepareDefaultParams(params, engineConfigAssembler);
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		CommonJdbcMapper jmapper = null;	
		// Stays 0 when the statement fails, so the debug log then shows 0ms.
		long times = 0;
		try {
			jmapper = mapper.get(sqlId);
			conn = CommonJdbcConnection.getConnetion(jdbcConf);
			pst = conn.prepareStatement(jmapper.getSql());
			List<String> paras = jmapper.getParams();
			int size = paras.size();
			int i = 0;
			// The post-increment reads list entry i and then binds JDBC parameter i+1, e.g. the
			// first name, at index 0, fills placeholder 1.
			while(i<size){
				String paraName = paras.get(i++);
				pst.setString(i, (String)params.get(paraName));
			}
			
			if("select".equals(jmapper.getType())){
				rs = pst.executeQuery();
				List<Map> dataList = generateResultSet(rs);
		 	 
				commonDaoResult.setDataList(dataList);
				commonDaoResult.setRows(dataList.size());
			}else{
				pst.execute();
			}
			
			// Counts from the start of doInvoke, so parameter preparation and opening the
			// connection are included.
			times = System.currentTimeMillis() - startTime;
			commonDaoResult.setFlag("0");
	        commonDaoResult.setPrompt("业务运行正常!");
	        commonDaoResult.setTimes(Long.toString(times));
			
		} catch (SQLException e) {
			e.printStackTrace();
			commonDaoResult.setPrompt(e.getMessage());
	        commonDaoResult.setFlag("-1009");
	        commonDaoResult.setRows(0);
	        commonDaoResult.setTimes("0");
		}finally{
			// Closes in reverse order of opening, so the result set goes before its statement and
			// the statement before the connection.
			try {
				if(null != rs){
					rs.close();
					rs = null;
				}
				if (null != pst) {
					pst.close();
					pst = null;
				}
				if (null != conn) {
					conn.close();
					conn = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		LogUtil.debug("DAO调用详情,SQLID：【"+sqlId+"】,SQL语句：【"+jmapper.getSql()+"】\n,SQL请求参数：【"+params+"】,SQL执行时间：【"+Long.toString(times)+"ms】");
		return commonDaoResult;
	}
	
	private List<Map> generateResultSet(ResultSet rs)throws SQLException{
		List<Map> resultList = new ArrayList<Map>();
        Object rowValue = null;
        String rowKey = null;
        Map map = null;
        int columnCount = rs.getMetaData().getColumnCount();
        // Process each row.
        while (rs.next()) {
            // Loop through each column of this row.
        	map = new LinkedCaseInsensitiveMap();
            for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
            	rowKey = rs.getMetaData().getColumnName(columnIndex);
                rowValue = rs.getObject(columnIndex);
                
                // Numeric columns become strings, e.g. a value of 12.50 is returned as "12.50" and
                // keeps its scale.
                if (rowValue instanceof BigDecimal) {
                	rowValue = String.valueOf(rowValue);
                }
               
                // Keys are uppercased, and the case-insensitive map still lets callers read "name"
                // or "NAME".
                map.put(rowKey.toUpperCase(), rowValue);
            }
            resultList.add(map);
        }
        // The result set is closed here, and the finally block in doInvoke closes it again.
        rs.close();
        return resultList;
	}


	/**
	 * 设置公用总线处理器bean
	 * @param CommonEngineHandler commonEngineHandler
	 */
	public void setCommonEngineHandler(CommonEngineHandler commonEngineHandler) {
		this.commonEngineHandler = commonEngineHandler;
	}
}
