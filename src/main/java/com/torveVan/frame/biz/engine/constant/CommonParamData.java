/*
 * Turns the configured common parameters into call arguments for stored procedures or MyBatis
 * statements. For each configured key, generateCommonParam resolves a value through getColVal from
 * the engine config, a context property or the caller's map, and falls back to the entry's
 * default. The two filter methods then shape that ordered result for their target. setConfigLoader
 * must be called first, since both filter methods read the configured maps from it.
 */
package com.torveVan.frame.biz.engine.constant;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.dao.jdbc.DaoParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonParamData {

	private ConfigLoader configLoader;

	public static final String ORACLE_IN_PARAM_PREFIX = "v_";
	public static final String ORACLE_DS_TYPE = "oracle";
	public static final String SQLSERVER_DS_TYPE = "sqlserver";
	public static final String COMMOM_EXTEND_PARAM="common_extend_param";

	/**
	 * Returns an empty map when commParams is null; copying into a HashMap drops the configuration
	 * order.
	 */
	public Map filterMybatisPublicParam(EngineConfigAssembler engineConfigAssembler, Map commParams){
		Map lstComm=new HashMap();

		if (commParams != null) {
			LinkedHashMap maps = generateCommonParam(configLoader.getCommonConfig().getMybatisMap(), commParams, engineConfigAssembler);
			Iterator it = maps.keySet().iterator();
			while(it.hasNext())
			{
				String codeName = (String)it.next();
				Object codeVal = maps.get(codeName);
				lstComm.put(codeName,codeVal);
			}
		}
		return lstComm;
	}

	public List filterSpCommonParam(EngineConfigAssembler engineConfigAssembler,String dsType, Map commParams) {		
		List lstComm = new ArrayList();	
		LinkedHashMap maps = generateCommonParam(configLoader.getCommonConfig().getSpMap(), commParams, engineConfigAssembler);		
		Iterator it = maps.keySet().iterator();
		while(it.hasNext())
		{
			String codeName = (String)it.next();
			Object codeVal = maps.get(codeName);
			// On Oracle each name gets the v_ prefix unless it already has it; e.g. staff_id
			// becomes v_staff_id, while v_staff_id stays as is. Other source types keep the name
			// unchanged.
			if(!codeName.startsWith(ORACLE_IN_PARAM_PREFIX) && dsType.equalsIgnoreCase(ORACLE_DS_TYPE)){
				codeName=ORACLE_IN_PARAM_PREFIX+codeName;
			}
			DaoParam daoParam = filterDaoParam(codeName,codeVal);
			lstComm.add(daoParam);
		}
		return lstComm;
	}

	public LinkedHashMap generateCommonParam(LinkedHashMap orignMap, Map user, EngineConfigAssembler engineConfigAssembler){
		LinkedHashMap resultMap=new LinkedHashMap();
		Iterator it = orignMap.keySet().iterator();
		String codeName,code,colVal;
		while(it.hasNext()){
			codeName = (String)it.next();
			CommonParamAttribute attr = (CommonParamAttribute)orignMap.get(codeName);
			code = attr.getUserKey();
			colVal = getColVal(user,code, engineConfigAssembler);
			String defColVal = attr.getDefaultVal();
			// A null resolved value takes the entry's default, which may itself be null.
			colVal = null==colVal ? defColVal : colVal;
			resultMap.put(codeName,colVal);
		}
		return resultMap;
	}

	public DaoParam filterDaoParam(String colName,Object colVal) {
		DaoParam daoParam = new DaoParam();
		daoParam.setColName(colName);// 设置参数的字段名
		daoParam.setColVal(colVal);// 设置参数的字段值
		return daoParam;
	}

	public String getColVal(Map<String,String> user,String code, EngineConfigAssembler engineConfigAssembler){
		// F_FUNCTION takes attr1, or attr2 when type is 1. A blank value becomes null, and a value
		// with a dot after its first character keeps only the part between the first and second
		// dots; e.g. pkg.proc gives proc, while .proc stays whole.
		if(code.equalsIgnoreCase("F_FUNCTION")) {
			String res = engineConfigAssembler.getAttr1();
			if(engineConfigAssembler.getType() == 1) {
				res = engineConfigAssembler.getAttr2();
			}
			res = null ==res || res.trim().length()==0?null:res.indexOf(".")>0?res.split("\\.")[1]:res;
			return res;
		}
		if(code.equalsIgnoreCase("subsystem")) {
			return (String)CustomizedPropertyPlaceholderConfigurer.getContextProperty("subsys.code");
		}
		// String.valueOf turns a missing key into "null", which is mapped back to null; a stored
		// string "null" is treated the same way.
		String res = String.valueOf(user.get(code));
		if("null".equals(res)) {
			res = null;
		}
		return res;
	}

	public void setConfigLoader(ConfigLoader configLoader) {
		this.configLoader = configLoader;
	}
}
