/*
 * Runs one configured MyBatis statement for the common DAO contract and returns the outcome as a
 * CommonDaoResult. doInvoke prepares the parameter map through the engine handler, then
 * excuteMybatisComand picks the data source and any database-specific statement variant, builds a
 * loggable SQL text, and dispatches on the command type, with optional paging and a row count. The
 * raw result is passed to a result parser, and doInvoke finishes it with out-parameters and
 * timing, or turns an exception into a readable prompt. Session templates are cached per thread
 * and per data source in a static ThreadLocal that removeThreadContext clears, and the params map
 * is mutated at each step.
 */
package com.torveVan.frame.dao.mybatis;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.config.CoreFrameErrorCode;
import com.torveVan.frame.config.CoreFrameworkConstants;
import com.torveVan.frame.dao.CommonDao;
import com.torveVan.frame.dao.CommonDaoParserHelper;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;
import com.ibm.icu.text.SimpleDateFormat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.logging.LogFactory;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;

public class MybatisDaoImpl implements CommonDao {
	
	/**
	 * Factories keyed by data source name; a blank or "null" data source name is looked up under
	 * the key "jdbc".
	 */
	private Map<String, SqlSessionFactory> sqlSessionFactory;
	private CommonDaoParserHelper parserHelper;
	private CommonEngineHandler engineHandler;
	
	/**
	 * Static, so the cache is shared by every instance but kept separately for each thread,
	 * mapping data source name to the template that thread reuses.
	 */
	private static ThreadLocal<Map<String,SqlSessionTemplate>> sqlSessionTemplateThreadLocal = new ThreadLocal<Map<String,SqlSessionTemplate>>();
	
	public void setEngineHandler(CommonEngineHandler engineHandler){
		this.engineHandler = engineHandler;
	}
	
	public void setSqlSessionFactory(Map<String, SqlSessionFactory> sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}

	public Map<String, SqlSessionFactory> getSqlSessionFactory() {
		return sqlSessionFactory;
	}
	
	 /** 让 MyBatis 使用 Log4J 输出日志 */  
    public void logInit() {  
        LogFactory.useLog4JLogging();  
    } 

	@Override
	public CommonDaoResult doInvoke(Map params, Map commParams, EngineConfigAssembler engineConfigAssembler) {
		
		long startTime = System.currentTimeMillis();
		
		CommonDaoResult commonDaoResult = null;		
		
		params = engineHandler.prepareMybatisParams(params, commParams, engineConfigAssembler);
		
		try {		
			List<EngineParameter> engineParams = engineConfigAssembler.getParameters();
			if (engineParams != null)
			{					
				// Only parameters of type 0 get metadata-based input preparation; every other type
				// is left untouched here.
				for (EngineParameter p : engineParams)
				{
					short paramType = p.getParamType();
					switch (paramType)
					{
						case 0:	engineHandler.prepareInParamByMeta(p, params);break;
						default:			
							break;
					}
				}					
			}
			
			commonDaoResult = excuteMybatisComand(params, engineConfigAssembler);
			
			engineHandler.prepareOutParams(commonDaoResult,engineConfigAssembler);
			commonDaoResult.setTimes(Long.toString((System.currentTimeMillis() - startTime)));
			return commonDaoResult;
		} catch (Exception e) {
			// "_IPLNT_SQL" is still in params only when execution threw, because
			// excuteMybatisComand removes it after a successful run, so this log line shows the
			// SQL with its values filled in.
			LogUtil.debug("DAO调用详情,SQLID：【"+engineConfigAssembler.getAttr1()+"】,"+"SQL语句：【"+params.get("_IPLNT_SQL")+"】");
			LogUtil.error(e);
			commonDaoResult = new CommonDaoResult();
			commonDaoResult.setFlag(CoreFrameErrorCode.MYBATIS_DAO_FAILURE_CODE);//后两位:07 SQL执行异常				
			String message = e.getMessage();
			if(message == null){
				message = e.toString();
			}
			// Oracle, MySQL and Chinese-language duplicate-key texts all map to one prompt: the
			// configured description, else "[first parameter name]已经存在!", else a generic
			// "记录已经存在!".
			if(message.indexOf("ORA-00001")>-1 || message.indexOf("插入重复键")>-1 || message.indexOf("Duplicate entry")>-1){
				//判断是否有描述
				if(engineConfigAssembler.getDesc()!=null && !"".equals(engineConfigAssembler.getDesc())){
					message = engineConfigAssembler.getDesc();
				}else{
					//判断是否有第一个参数所描述
					List<EngineParameter> engineParams = engineConfigAssembler.getParameters();
					if(null != engineParams && engineParams.size()>0){
						message = "["+engineParams.get(0).getName()+"]已经存在!";	
					}else{
						message = "记录已经存在!";	
					}								
				}					
			}
			if(message.indexOf("Mapped Statements collection does not contain value for KGE_")>-1){  //KGE_语句缺失：修改和删除时提示缺少主键，其他情况提示重启
				// The Update/Delete test is a plain substring check on the whole error text, not
				// just on the statement id.
				if(message.contains("Update") || message.contains("Delete")){  //删除和修改
					message = "由于表缺少主键,导致无法准确定位到数据,需开发人员实现该功能!";					
				}else{
					message = "请先重启服务器来使生成的对象模型配置生效!";
				}
				
			}
			// The prompt keeps the text from ORA-20001 up to the second line break of the whole
			// message, or to its end when that break is missing or comes before the code.
			if(message.indexOf("ORA-20001")>-1){
				int firstIndex = message.indexOf("ORA-20001");
				int secondIndex = message.indexOf("\n", message.indexOf("\n")+1);
				if(secondIndex < firstIndex){
					secondIndex = message.length();
				}
				message = message.substring(firstIndex, secondIndex);				
			}							
			commonDaoResult.setPrompt(JsonUtil.string2Json(message));
			commonDaoResult.setTimes(Long.toString((System.currentTimeMillis() - startTime)));
			return commonDaoResult;
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public CommonDaoResult excuteMybatisComand(Map params, EngineConfigAssembler engineConfigAssembler) throws Exception {	
		String mybatisMethodName = engineConfigAssembler.getAttr1();		
		String in_param_parser_type = "commonMybatis";
		String result_parser_type = "commonMybatis";
		int pageMode = engineConfigAssembler.getPageMode();
		String dataSource = engineConfigAssembler.getAttr2();
		if(StringUtils.isEmpty(dataSource)|| "null".equals(dataSource)){
			dataSource = "jdbc";
		}
		SqlSessionFactory factory = sqlSessionFactory.get(dataSource);
		SqlSessionTemplate sessionTemplate = getSqlSessionTemplate(dataSource,factory);
		MappedStatement statement = null;
		String databaseId = factory.getConfiguration().getDatabaseId();
		params.remove("databaseId");
		// For MSSQL or MySQL a statement with the suffix "_MSSQL" or "_MYSQL" replaces the base id
		// when it exists. Oracle and any other database id always use the base statement.
		if(CoreFrameworkConstants.FRAME_DATABASE_ID_MSSQL.equals(databaseId)){
			params.put("databaseId","mssql");
			if(sessionTemplate.getConfiguration().hasStatement(mybatisMethodName+"_MSSQL")){
				statement = sessionTemplate.getConfiguration().getMappedStatement(mybatisMethodName+"_MSSQL");
				mybatisMethodName = mybatisMethodName+"_MSSQL";
			}
		}else if(CoreFrameworkConstants.FRAME_DATABASE_ID_MYSQL.equals(databaseId)){
			params.put("databaseId","mysql");
			if(sessionTemplate.getConfiguration().hasStatement(mybatisMethodName+"_MYSQL")){
				statement = sessionTemplate.getConfiguration().getMappedStatement(mybatisMethodName+"_MYSQL");
				mybatisMethodName = mybatisMethodName+"_MYSQL";
			}
		}else{
			params.put("databaseId","oracle");
		}
		if(statement == null){
			statement = sessionTemplate.getConfiguration().getMappedStatement(mybatisMethodName);
		}	
		String sType = statement.getStatementType().toString();
		// Callable statements switch to the "callableMybatis" result parser, which receives the
		// same raw result, params and database id.
		if("CALLABLE".equals(sType)){
			result_parser_type = "callableMybatis";
		}
		SqlCommandType type = statement.getSqlCommandType();
		
		Object res = null;
		// The bound SQL is used here only for logging; the statement is run again through the
		// session template below.
		BoundSql boundSql = statement.getBoundSql(parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
		String sqlView = boundSql.getSql();
		// Newlines are dropped and tabs become spaces so the inlined SQL stays on one line in the
		// log.
		String sql = boundSql.getSql().replaceAll("\n", "").replaceAll("\t", " ");
		// Each ParameterMapping in order fills the leftmost remaining '?', so values land in
		// placeholder order. Strings and dates are wrapped in single quotes, and null becomes an
		// empty string, e.g. "id = ?" with 5 becomes "id = 5".
		if(sql.indexOf('?')>-1){
			List<ParameterMapping> paramMapping = boundSql.getParameterMappings();
			MetaObject metaObject = statement.getConfiguration().newMetaObject(boundSql.getParameterObject());
			Iterator iterator = paramMapping.iterator();
			while (iterator.hasNext()) {
				ParameterMapping parameterMapping = (ParameterMapping) iterator.next();
				String paraName = parameterMapping.getProperty();
				Object paraObject=null;
				// Values come from the parameter object's properties first, and otherwise from
				// additional parameters that dynamic SQL constructs bind.
				if(metaObject.hasGetter(paraName)){
					paraObject = metaObject.getValue(paraName);
				}else if(boundSql.hasAdditionalParameter(paraName)){
					paraObject = boundSql.getAdditionalParameter(paraName);
				}
				String paraVal = null;
				if(paraObject instanceof String){
					paraVal = "'" + paraObject + "'";
				}else if(paraObject instanceof Date){
					paraVal = "'"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(paraObject)+"'";
				}else if(paraObject != null){
					paraVal = paraObject.toString();
				}else{
					paraVal = "";
				}
				try {
					// quoteReplacement also escapes backslashes, so replaceFirst treats the value
					// literally rather than as group references.
					paraVal = Matcher.quoteReplacement(paraVal);//解决$数字问题
					sql = sql.replaceFirst("\\?", paraVal);
					// The map is updated after each substitution, so a failure part-way still
					// leaves the most complete text for the error log.
					params.put("_IPLNT_SQL",sql);
				} catch (Exception e) {
					LogUtil.debug(e.getMessage());
				}
			}
		}
		
		// Only the exact string "true" clears the session cache; a Boolean value does not match.
		if("true".equals(params.get("MB_CLEAR_CACHE"))){
			sessionTemplate.clearCache();
		}
		
		long startTime = System.currentTimeMillis();
		setPageParam(params, pageMode);
		switch (type)
		{
			case SELECT:
				//分页参数判断
				RowBounds rowBounds = null;
				boolean countFlag = false;
				// Mode 1 pages through RowBounds. pageSize must then be present and numeric.
				// Example: pageIndex 3 and pageSize 20 give offset (3-1)*20 = 40 and limit 20.
				if(pageMode ==1 && params.containsKey("pageIndex")){
					int pageSize = Integer.parseInt(params.get("pageSize").toString());
					rowBounds = new RowBounds((Integer.parseInt(params.get("pageIndex").toString())-1)*pageSize, pageSize);
					countFlag = true;
				}else if(pageMode ==3 && params.containsKey("pageSize")){
					countFlag = true;
				}
				
				if(rowBounds!=null){
					res = sessionTemplate.selectList(mybatisMethodName, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null), rowBounds);
				}else{
					res = sessionTemplate.selectList(mybatisMethodName, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
				}
				
				if(countFlag){//是否执行计数语句
					// The count statement id is the possibly suffixed statement id plus "_COUNT".
					// Its first row's ROWS_COUNT value is put into params, which reach the result
					// parser.
					String mappedCount = mybatisMethodName+"_COUNT";
					if(sessionTemplate.getConfiguration().hasStatement(mappedCount)){
						List<Map> cnt = sessionTemplate.<Map>selectList(mappedCount, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
						if(cnt.size()>0){							
							params.put("ROWS_COUNT",cnt.get(0).get("ROWS_COUNT"));
						}
					}
				}
				break;
			case INSERT:
				sessionTemplate.insert(mybatisMethodName, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
				// The ID is read from params after the insert, and the result is a single-row list
				// holding that value as a string.
				String keyId = String.valueOf(params.get("ID"));
				if(keyId != null && !"".equals(keyId)){					
					Map<String,String> v = new HashMap<String,String>();
					v.put("ID",keyId);
					List<Map> l = new ArrayList<Map>();
					l.add(v);
					res = l;
				}
				break;
			case UPDATE:
				sessionTemplate.update(mybatisMethodName, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
				// Update always yields one empty row, whatever the number of affected rows.
				Map<String,String> v = new HashMap<String,String>();
				List<Map> l = new ArrayList<Map>();
				l.add(v);
				res = l;
				break;
			case DELETE:
				sessionTemplate.delete(mybatisMethodName, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
				// Delete leaves the result null and instead exposes the template to the result
				// parser through params.
				params.put("sessionTemplate", sessionTemplate);
				break;
				//	有可能是执行存储过程
			case UNKNOWN :
				// Statements of unknown command type are called through the ISystemMapper
				// interface, using a method named exactly as the statement id with a single Map
				// argument.
				Object mapperClassInstance = sessionTemplate.getMapper(Class.forName("com.torveVan.frame.dao.mybatis.mapper.ISystemMapper"));			
				Method method = mapperClassInstance.getClass().getMethod(mybatisMethodName, Map.class);		
				res = method.invoke(mapperClassInstance, parserHelper.getInParamParser(in_param_parser_type).doInParamParse(params, null));
				break;
			default:
				break;
		}

		long endTime = System.currentTimeMillis();
		String execTime = Long.toString((endTime - startTime));
		
		// Removed before logging and parsing so the inlined SQL does not reach the result parser.
		params.remove("_IPLNT_SQL");		
		
		LogUtil.debug("DAO调用详情,SQLID：【"+mybatisMethodName+"】,SQL语句：【"+sqlView+"】\n,SQL请求参数：【"+params+"】,SQL执行时间：【"+execTime+"ms】");
		
		// Result parsers receive a three-element array: raw result, the mutated params map and the
		// database id.
		return parserHelper.getResultParser(result_parser_type).doResultParse(
				new Object[]{
						res,
						params,
						databaseId
						});
	}

	public CommonDaoParserHelper getParserHelper() {
		return parserHelper;
	}

	public void setParserHelper(CommonDaoParserHelper parserHelper) {
		this.parserHelper = parserHelper;
	}

	
	/**
	 * The map is stored in the ThreadLocal only when a new template is created. The first call on
	 * a thread creates both the map and the template, and later calls reuse them.
	 */
	private SqlSessionTemplate getSqlSessionTemplate(String dataSource,SqlSessionFactory factory){
		if(StringUtils.isEmpty(dataSource)|| "null".equals(dataSource)){
			dataSource = "jdbc";
		}
		Map<String,SqlSessionTemplate> sqlSessionTemplateMap = sqlSessionTemplateThreadLocal.get();
		if(null==sqlSessionTemplateMap){
			sqlSessionTemplateMap = new HashMap<String,SqlSessionTemplate>();
		}
		SqlSessionTemplate sqlSessionTemplate = sqlSessionTemplateMap.get(dataSource);
		if(null==sqlSessionTemplate){
			sqlSessionTemplate = new SqlSessionTemplate(factory);
			sqlSessionTemplateMap.put(dataSource,sqlSessionTemplate);
			sqlSessionTemplateThreadLocal.set(sqlSessionTemplateMap);
		}
		return sqlSessionTemplate;
	}
	
	/**
	 * Clears this thread's templates for all instances at once, because the ThreadLocal is static.
	 */
	public static void removeThreadContext(){
		sqlSessionTemplateThreadLocal.remove();
	}
	
	
	/**
	 * Values under "pageIndex" and "pageSize" must be Strings, because they are cast before use.
	 */
	protected void setPageParam(Map params,int pageMode){
		if(pageMode ==1 || pageMode ==3){
			String pageIndex = (String) params.get("pageIndex");
			String pageSize = (String) params.get("pageSize");
			if(!params.containsKey("pageSize") && pageSize!= null && pageIndex != null){
				params.put("pageIndex",pageIndex);
				params.put("pageSize",pageSize);
			}
		}
		// Mode 2 turns the 1-based page index into a 0-based Integer, so "3" becomes 2, while
		// pageSize stays a string.
		if(pageMode ==2){
			String pageIndex = (String) params.get("pageIndex");
			String pageSize = (String) params.get("pageSize");
			if(!params.containsKey("pageIndex")){
				pageIndex = (String) params.get("pageIndex");
				pageSize = (String) params.get("pageSize");
			}
			if(pageIndex!=null){
				params.put("pageIndex",Integer.parseInt(pageIndex)-1);
			}
			if(pageSize!=null){	
				params.put("pageSize",pageSize);
			}
		}
	}
}
