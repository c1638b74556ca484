/*
 * Turns one parameter definition plus a caller's input map into a typed value or a DaoParam.
 * findParam looks up the raw value, with extra Oracle key fallbacks when dsType is set to the
 * Oracle type. It then falls back to the definition's default and rejects blank mandatory values.
 * Finally it validates and converts through a handler chosen by the declared data type. dsType and
 * the handler registry are shared state set through setters, so they must be configured before
 * values are read.
 */
package com.torveVan.frame.biz.engine.type;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.constant.CommonParamData;
import com.torveVan.frame.biz.engine.type.column.ITypeHandler;
import com.torveVan.frame.biz.engine.type.column.TypeHandlerRegistry;
import com.torveVan.frame.dao.jdbc.DaoParam;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.util.BasicUtil;
import com.torveVan.frame.util.LogUtil;

import java.util.Map;

public class BaseEngineHandler {

	private String logPre = "【BASE-Engine】";
	
	/**动态数据源情况下项目的数据库方言*/
	protected String dsType;
	
	protected CommonParamData commonParamData;
	
	/**
	 * A default registry exists so that handlers resolve without setup; setTypeHandlerRegistry
	 * replaces it.
	 */
	private TypeHandlerRegistry typeHandlerRegistry = new TypeHandlerRegistry();
	
	/**
	 * <b><code>prepareInParamByMeta</code></b>
	 * <p>
	 * 描述：按参数定义从传入参数中取值，组装成DaoParam
	 * </p>
	 * @param engineParam
	 * @param inParam
	 * @return DaoParam
	 */
	public DaoParam prepareInParamByMeta(EngineParameter engineParam,Map inParam) {
		
		String paramCode = engineParam.getCode();
		
		// The value comes back already validated and converted, or null for a blank optional
		// parameter; failures throw before any DaoParam is built.
		Object daoParamVal = findParam(engineParam, inParam);
		
		DaoParam daoParam = new DaoParam();
        daoParam.setColName(paramCode);
        daoParam.setColVal(daoParamVal);
		
		return daoParam;
	}
	
	/**
	 * <b><code>findParam</code></b>
	 * <p>
	 * 描述：查找参数值，为空时取默认值，并做校验和类型转换
	 * </p>
	 * @param engineParam
	 * @param inParam
	 * @return Object
	 */
	public Object findParam(EngineParameter engineParam,Map inParam){
		
		String paramCode = engineParam.getCode();
		String paramName = engineParam.getName();
		
		//先从传入参数中查找
		Object engineParamVal = findParamWithoutTypeConvert(engineParam, inParam);		
		
		//参数值为空时
		if(BasicUtil.isBlankString(engineParamVal)){
			
			//获取默认值
			engineParamVal = engineParam.getDefVal();
			
			// Blankness is re-checked after the default is taken, so a must parameter passes when
			// its default is non-blank.
			boolean isBlank = BasicUtil.isBlankString(engineParamVal);
			//是否必需数据
			if(engineParam.isMust() && isBlank){
				String strMsg = "参数[" + paramName + "]不可为空值！";
				LogUtil.error("EngineParam:" + engineParam.isNullable() + " " +  engineParam.isMust());
				LogUtil.error(logPre + strMsg);
				throw new FrameWorkRuntimeException(strMsg);
			}

			//定义宏为默认值,且未定义的默认值也为空,忽略该参数检查
			if (isBlank && isIgnoreNullInParamValue()){
				return null;
			}
		}
		
		// The handler is picked from the definition's declared data type, not from the runtime
		// class of the value.
		ITypeHandler handler = findTypeHandler( engineParamVal,engineParam);
		
		if (!handler.isValidate(engineParamVal,engineParam)){
			String strMsg = "参数[" + paramCode + "]数据无效[" + engineParamVal.toString()+"]！";
			LogUtil.error(logPre + strMsg);
			throw new FrameWorkRuntimeException(strMsg);
		}
		
		engineParamVal = handler.doTypeConvert(engineParamVal,engineParam);
		
		return engineParamVal;
	}
	
	/**
	 * <b><code>findTypeHandler</code></b>
	 * <p>
	 * 描述：查找输入参数类型转换函数
	 * </p>
	 * @param paramVal
	 * @param paramMeta
	 * @return ITypeHandler
	 */
	protected ITypeHandler findTypeHandler(Object paramVal,EngineParameter paramMeta){
		
		DataType dataType = DataType.forCode(paramMeta.getDataType());
		return typeHandlerRegistry.getTypeHandler(dataType);
	}
	
	/**
	 * <b><code>isIgnoreNullInParamValue</code></b>
	 * <p>
	 * 描述：定义宏为默认值,且未定义的默认值也为空, 是否忽略该参数检查
	 * </p>
	 * @return boolean
	 */
	protected boolean isIgnoreNullInParamValue(){
		
		// Subclasses can override this to make blank optional values go through validation and
		// conversion.
		return true;		
	}
	
	/**
	 * <b><code>findParamWithoutTypeConvert</code></b>
	 * <p>
	 * 描述：从传入参数中查找参数，oracle额外增加查找
	 * </p>
	 * @param engineParam
	 * @param inParam
	 * @return Object
	 */
	private Object findParamWithoutTypeConvert(EngineParameter engineParam, Map inParam){
		
		String paramCode = engineParam.getCode();		
		// containsKey is used, so a key present with a null value returns null without trying the
		// prefixed variants.
		if( inParam.containsKey( paramCode ) ){
			return inParam.get( paramCode);
		}
		
		//oralce特殊处理
		if(CommonParamData.ORACLE_DS_TYPE.equals(dsType) && !paramCode.startsWith(CommonParamData.ORACLE_IN_PARAM_PREFIX)){
			String paramCodeWithPrefix = CommonParamData.ORACLE_IN_PARAM_PREFIX + paramCode;
			if( inParam.containsKey( paramCodeWithPrefix ) ){
				return inParam.get( paramCodeWithPrefix);
			}
		}
		
		// This is the reverse case: a prefixed code also tries its bare form; at most one of the
		// two Oracle branches can apply to a given code.
		if(CommonParamData.ORACLE_DS_TYPE.equals(dsType) && paramCode.startsWith(CommonParamData.ORACLE_IN_PARAM_PREFIX)){
			String paramCodeWithoutPrefix = paramCode.substring(CommonParamData.ORACLE_IN_PARAM_PREFIX.length());
			if( inParam.containsKey( paramCodeWithoutPrefix ) ){
				return inParam.get( paramCodeWithoutPrefix);
			}
		}
		
		// Returning null lets findParam fall back to the default value.
		return null;
	}
	
	public void setTypeHandlerRegistry(TypeHandlerRegistry typeHandlerRegistry) {
		this.typeHandlerRegistry = typeHandlerRegistry;
	}

	public String getDsType() {
		return this.dsType;
	}

	public void setDsType(String dsType) {
		this.dsType = dsType;
	}

	public void setCommonParamData(CommonParamData commonParamData) {
		this.commonParamData = commonParamData;
	}
	

}
