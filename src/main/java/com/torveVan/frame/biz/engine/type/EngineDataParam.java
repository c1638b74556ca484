/*
 * Holds an object code, a map of raw input values and the config assembler with parameter
 * definitions. Each typed getter finds the matching definition and reads the raw value. It then
 * passes both to a fresh column type handler and casts or parses the handler's result into the
 * return type. setInParam and setEngineConfigAssembler must be called before any getter, since
 * every getter dereferences the input map and getEngineParameter dereferences the assembler.
 */
package com.torveVan.frame.biz.engine.type;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.method.EngineDaoType;
import com.torveVan.frame.biz.engine.type.column.BigDecimalTypeHandler;
import com.torveVan.frame.biz.engine.type.column.BigIntegerTypeHandler;
import com.torveVan.frame.biz.engine.type.column.BooleanTypeHandler;
import com.torveVan.frame.biz.engine.type.column.DateTypeHandler;
import com.torveVan.frame.biz.engine.type.column.IntegerTypeHandler;
import com.torveVan.frame.biz.engine.type.column.ShortTypeHandler;
import com.torveVan.frame.biz.engine.type.column.StringTypeHandler;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.util.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 功能号参数信息</p>
 */
public class EngineDataParam {
	 //对象编号
	private String objCode;
	//元数据引用
	private EngineDaoType engineType;
	//传入的参数信息
	private Map<String,Object> inParam;
	//元数据参数定义配置
	private EngineConfigAssembler engineConfigAssembler;
	
	public String getCode() {
		return objCode;
	}
	public void setCode(String objectCode) {
		this.objCode = objectCode;
	}
	public Map<String,Object> getInParam() {
		return inParam;
	}
	public void setInParam(Map<String,Object> inParam) {
		this.inParam = inParam;
	}
	
	protected Object getInParamVar(String inParamCode){
		// The map lookup uses the exact key, while the definition lookup ignores case, so the two
		// can match different spellings of a code.
		return getInParam().get(inParamCode);
	}
	
	/**
	 * Scans the configured input definitions in order and returns the first whose code equals the
	 * argument ignoring case. It returns null when there are no definitions or none match, and
	 * that null is what the handlers then receive.
	 */
	protected EngineParameter getEngineParameter(String inParamCode){
		EngineConfigAssembler engineConfig = getEngineConfigAssembler();
		EngineParameter engineParam = null;
		List<EngineParameter> inParams = engineConfig.getInParams();
		if(inParams!=null&&inParams.size()>0){
			for(EngineParameter param:inParams){
				String paramCode =  param.getCode();
				if(inParamCode.equalsIgnoreCase(paramCode)){
					engineParam = param;
					break;
				}
			}
		}
		return engineParam;
	}
	
	public EngineConfigAssembler getEngineConfigAssembler() {
		return engineConfigAssembler;
	}
	public void setEngineConfigAssembler(EngineConfigAssembler configAssembler) {
		this.engineConfigAssembler = configAssembler;
	}
	
	public String getString(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		// The handler result is cast directly, so a non-String result throws ClassCastException.
		return (String)new StringTypeHandler().doTypeConvert(paramVar,engineParam);
	}
	
	/**
	 * The handler passes the value through; its text is parsed, so a value given as a number or as
	 * text is read, and a null value throws NumberFormatException. The same holds for the other
	 * numeric getters.
	 */
	public short getShort(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		return Short.parseShort(String.valueOf(new ShortTypeHandler().doTypeConvert(paramVar,engineParam)));
	}
	
	public int getInt(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		return Integer.parseInt(String.valueOf(new IntegerTypeHandler().doTypeConvert(paramVar,engineParam)));
	}
	
	public float getFloat(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		// The handler's result is turned into text and parsed as a float, so "2.5" yields 2.5f.
		return Float.parseFloat(String.valueOf(new ShortTypeHandler().doTypeConvert(paramVar,engineParam)));
	}
	
	public double getDouble(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		// The result is parsed from its text, so a BigDecimal 12.30 becomes 12.3.
		return Double.parseDouble(String.valueOf(new BigDecimalTypeHandler().doTypeConvert(paramVar,engineParam)));
	}
	
	public boolean getBoolean(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		// The handler result is cast to Boolean and unboxed into the primitive return value.
		return (Boolean)new BooleanTypeHandler().doTypeConvert(paramVar,engineParam);
	}
	
	public long getLong(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		// The handler result is parsed from its text, so it must fit in a long.
		return Long.parseLong(String.valueOf(new BigIntegerTypeHandler().doTypeConvert(paramVar,engineParam)));
	}
	
	public Date getDate(String inParamCode){
		EngineParameter engineParam = getEngineParameter(inParamCode);
		Object paramVar = getInParamVar(inParamCode);
		return (Date)new DateTypeHandler().doTypeConvert(paramVar,engineParam);
	}
	
	/**
	 * Unlike the typed getters, this returns the raw value without conversion. A null value is
	 * allowed only when the matching definition is nullable; otherwise it logs a warning and
	 * throws.
	 */
	public Object getObject(String inParamCode){
		Object inParamVar = getInParamVar(inParamCode);
		if(inParamVar==null){
			EngineParameter engineParam = getEngineParameter(inParamCode);
			if(!engineParam.isParamNullable()){
				LogUtil.warn(inParamCode + "值不能为空");
				throw new FrameWorkRuntimeException(inParamCode + "值不能为空");
			}
		}
		return inParamVar;
	}
	
}
