/*
 * Builds the parameter bundle for a stored-procedure call from an EngineConfigAssembler.
 * generateSpParams is the entry point: it has the assembler set its in/out return parameters,
 * copies the caller's map, and hands off to prepareParamByMeta. That method derives the procedure
 * name from the assembler's attributes, records the data-source type on the base handler, and
 * sorts each declared parameter into IN, OUT or result-set DaoParam lists. The OUT builder reads
 * that data-source type, so setDsType must run before the parameter loop. The resulting map is
 * both returned and merged back into the caller's params.
 */
package com.torveVan.frame.biz.engine.type;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.constant.CommonParamData;
import com.torveVan.frame.biz.engine.constant.EngineConstants;
import com.torveVan.frame.dao.jdbc.DaoParam;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.util.BasicUtil;
import com.torveVan.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpEngineHandler extends BaseEngineHandler {

	private String logPre = "【SP-Engine】";
	
	/**
	 * Upper bound of the name-building loop in prepareParamByMeta; with 3 the loop visits i = 3,
	 * 2, 1, skips 2, and so reads attrs[2] and then attrs[0].
	 */
	private static int VALID_ATTR_LEN = 3;            //取服务器名，用户名，数据源名，省略操作系统
	
	/**
	 * 生成存储过程调用所需的参数，结果同时放入params
	 */
	public Map generateSpParams(Map params, Map commParams, EngineConfigAssembler engineConfigAssembler) {
		
		Map mSqlParam = new HashMap();		
		List<EngineParameter> inParams = new ArrayList<EngineParameter>();
		
	 	//先设置 IO和inout的返回参数
        engineConfigAssembler.setAllInOutIORetPara(); 
        inParams.addAll(engineConfigAssembler.getInParams()); 
       
		// This entry holds EngineParameter objects; the later params.putAll(mSqlParam) replaces it
		// in params with the DaoParam list stored under the same key.
		params.put(EngineConstants.ENGINE_DAO_PARAM_IN, inParams);   
		
		EngineDataParam bdParam = new EngineDataParam();
		bdParam.setEngineConfigAssembler(engineConfigAssembler);
	
		Map<String, Object> inParam = new HashMap<String, Object>();
		// Shallow copy taken after the IN list was added, so the builders see the caller's values
		// plus that list, and later changes to params do not reach it.
		inParam.putAll(params);
		
		bdParam.setInParam(inParam);
		
		mSqlParam = prepareParamByMeta(engineConfigAssembler, bdParam, commParams);
				
		//设置返回参数
		params.putAll(mSqlParam);
		
		return mSqlParam;
	}
	

	/**
	 * 由ProcMeta 分析出procName 而生成mSQlParam
	 * @param engineConfigAssembler
	 * @param bdParam
	 * @return
	 */
	private Map prepareParamByMeta(EngineConfigAssembler engineConfigAssembler, EngineDataParam bdParam, Map commParams) {
		
    	List<EngineParameter> params = engineConfigAssembler.getParameters();
    	
    	//计算数据源名
    	engineConfigAssembler.reSetAttributes();
    	String[] attrs = engineConfigAssembler.getAttributes();
    	
    	// Index 3 holds the data-source type; it is stored before any parameter is built because
    	// the common-parameter filter and prepareOutParamByMeta read dsType.
    	super.setDsType(attrs[3]);
    	
    	StringBuffer sbProc = new StringBuffer(100);
    	for (int i = VALID_ATTR_LEN; i > 0; i--) {
    		if (i == 2)
    			continue;		//操作系统不要
    		
    		String attr = attrs[i - 1];
    		if (BasicUtil.isEmptyString(attr) || BasicUtil.isBlankString(attr))
    			continue;
    		
    		// Each non-blank part gets a trailing dot, e.g. attrs[2] = "PKG" and attrs[0] = "P1"
    		// give "PKG.P1." before the last dot is removed below; a blank attrs[0] leaves just
    		// "PKG".
    		sbProc.append(attr).append(".");
    	}
    	
		//删除最后一个点
		if (-1 != sbProc.lastIndexOf(".") && sbProc.lastIndexOf(".") == sbProc.length() - 1)
			sbProc.deleteCharAt(sbProc.length() - 1);
    	
    	
    	// When both name parts are blank, the error is logged and null is returned instead of a
    	// parameter map.
    	if (sbProc.length() == 0) {
			String strMsg = "过程[" + engineConfigAssembler.getCode() + "]定义信息不完整！";
			LogUtil.error(this.logPre + strMsg);
			
			return null;
		}
		
		String strProcName = sbProc.toString();
		
    	Map mSqlParam = new HashMap();    	
        List<DaoParam> lstInParam = new ArrayList<DaoParam>();
        List<DaoParam> lstRsParam = new ArrayList<DaoParam>();
        List<DaoParam> lstOutParam = new ArrayList<DaoParam>();
        
        
        //公共参数
      	List lstComm = null;
      	
      	if(null == commonParamData){
      		LogUtil.warn("没有公共参数，请先检查！spring 配置，spEngineHandler没有成功注入 commonParamData == null");
      	}else{
      		// Common parameters go first in the IN list, ahead of the declared IN parameters.
      		lstComm = commonParamData.filterSpCommonParam(engineConfigAssembler, dsType, commParams);
      	}
        if (lstComm != null)
        	lstInParam.addAll(lstComm);
        
        
    	Map inParam = bdParam.getInParam();
	    for (EngineParameter engineParam : params) {
	    	short paramType = engineParam.getParamType();
	    	
	    	DaoParam daoParam = null;
	    	// Type codes: 0 IN, 1 OUT, 3 result set; any other code, 2 included, is logged and
	    	// skipped without adding a parameter.
	    	switch (paramType) {
	    	case 0:             //IN参数
	    		daoParam = prepareInParamByMeta(engineParam, inParam);
	    		lstInParam.add(daoParam);
	    		break;
	    	case 1:             //OUT参数
	    		daoParam = prepareOutParamByMeta(engineParam, inParam);	
	    		lstOutParam.add(daoParam);
	    		break;
	    	case 3:             //RS参数
	    		daoParam = prepareRsParamByMeta(engineParam, inParam);
	    		lstRsParam.add(daoParam);	    		
	    		
	    		break;
	    	default:            //其他参数不做处理！
	    		LogUtil.warn(this.logPre + "[" + engineConfigAssembler.getCode() + "]接口[" + engineParam.getCode() + "]参数类型有误，忽略！");
				continue;
	    	}
	    	
	    	if (daoParam == null) {
	    		String strMsg = "[" + engineConfigAssembler.getCode() + "]接口[" + engineParam.getCode() + "]参数类型有误，请检查定义！";
	    		LogUtil.error(this.logPre + strMsg);
				
				// All three lists are emptied before throwing, so no partly built set is left
				// behind.
				lstInParam.clear();
				lstOutParam.clear();
				lstRsParam.clear();
					
				throw new FrameWorkRuntimeException(strMsg);
			}
	    
	    }
	    
	    mSqlParam.put(EngineConstants.ENGINE_DAO_PARAM_META, engineConfigAssembler);
	    mSqlParam.put(EngineConstants.ENGINE_DAO_PARAM_DATA, strProcName);	  
	    
	    mSqlParam.put(EngineConstants.ENGINE_DAO_PARAM_IN, lstInParam);	   
	    mSqlParam.put(EngineConstants.ENGINE_DAO_PARAM_OUT, lstOutParam);	  
	    mSqlParam.put(EngineConstants.ENGINE_DAO_PARAM_RS, lstRsParam);	   
	    
	    return mSqlParam;
		
	}

	private DaoParam prepareRsParamByMeta(EngineParameter engineParam,
            Map inParam) {		
		String strParamCode = engineParam.getCode();
		
		//ResultSet只需列名，不设值
        DaoParam daoParam = new DaoParam();
        // Only the name is set; result-set entries carry no value or type.
        daoParam.setColName(strParamCode);
        
        return daoParam;
    }


	private DaoParam prepareOutParamByMeta(EngineParameter engineParam,
            Map inParam) {
		String strParamCode = engineParam.getCode();
		// For an Oracle data source the name gets a "v_" prefix unless it already has one, e.g.
		// "amount" becomes "v_amount", and the prefixed name is the key looked up in inParam.
		if (CommonParamData.ORACLE_DS_TYPE.equals(dsType) && !strParamCode.startsWith("v_"))
			strParamCode = "v_" + strParamCode;

		Object oEngineParamVal = inParam.get(strParamCode);			
        // Error-code and error-message outputs, matched ignoring case, are renamed to the
        // return-code and return-message names, and their value is set to an empty string in place
        // of the looked-up one.
        if (strParamCode.equalsIgnoreCase(EngineConstants.ENGINE_DAO_PARAM_ERRCODE)) {
        	strParamCode = EngineConstants.ENGINE_DAO_PARAM_RETCODE;
            oEngineParamVal = "";
        } 
        else if (strParamCode.equalsIgnoreCase(EngineConstants.ENGINE_DAO_PARAM_ERRMSG)) {
        	strParamCode = EngineConstants.ENGINE_DAO_PARAM_RETMSG;
            oEngineParamVal = "";
        }

        DaoParam daoParam = new DaoParam();
        daoParam.setColName(strParamCode);        
        daoParam.setColVal(oEngineParamVal);
        
        daoParam.setDataType(engineParam.getDataType());
        // The JDBC type name is the string form of the DataType resolved from the parameter's
        // numeric data type.
        daoParam.setJdbcType(DataType.forCode(engineParam.getDataType()).toString());
        
        return daoParam;
    }


}
