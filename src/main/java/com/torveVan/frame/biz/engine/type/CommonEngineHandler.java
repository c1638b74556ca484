/*
 * Prepares parameter maps for a query and reshapes its result rows, all driven by the input and
 * output parameter definitions in an EngineConfigAssembler. On input, prepareMybatisParams first
 * fills blanks with defaults, scales precision fields and turns BLOB fields into bytes, then
 * merges the public parameters. prepareSepChar separately doubles single quotes in string values.
 * On output, prepareOutParams groups the output definitions by the conversion they need, then
 * rewrites each result record in place. The input scaling and transDataPrec share one
 * DecimalFormat instance, so numbers print the same way on both paths.
 */
package com.torveVan.frame.biz.engine.type;

import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.util.DBUtil;
import com.torveVan.frame.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.ObjectUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 组件参数的输入补全与输出转换处理
 */
public class CommonEngineHandler extends BaseEngineHandler implements ApplicationContextAware {

	/**
	 * Up to five decimals with no trailing zeros, e.g. 2.50 prints as "2.5".
	 */
	private DecimalFormat format = new DecimalFormat("#.#####");
	private ApplicationContext applicationContext = null;	
	
	/**
	 * Spring calls this when it creates the bean, because the class implements
	 * ApplicationContextAware.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
		
	}
	
	/**
	 * <b><code>prepareMybatisParams</code></b>
	 * <p>
	 * 描述：补全默认参数，并加入公共参数
	 * </p>
	 * @param params
	 * @param commParams
	 * @param configAssembler
	 * @return Map
	 */
	public Map prepareMybatisParams(Map params, Map commParams,EngineConfigAssembler configAssembler) {
		
		//参数补充完整
		params = prepareDefaultParams(params, configAssembler);
		
		// Public parameters are merged only when all three are present. putAll overwrites any
		// input key of the same name, so public values win over caller values.
		if (params != null && commonParamData != null && commParams != null){
			params.putAll( commonParamData.filterMybatisPublicParam(configAssembler, commParams));
		}
		
		return params;
		
	}
	
	/**
	 * <b><code>prepareDefaultParams</code></b>
	 * <p>
	 * 描述：按输入参数定义补默认值，处理精度和blob类型
	 * </p>
	 * @param params
	 * @param configAssembler
	 * @return Map
	 */
	public Map prepareDefaultParams(Map params, EngineConfigAssembler configAssembler) {
			
		List<EngineParameter> inPara = configAssembler.getInParams();
		// With no input definitions, nothing is defaulted and the map comes back unchanged.
		if (null==inPara) return params;

		for (EngineParameter enginePara : inPara) {
			// A null default becomes "", so every defined parameter ends up present in the map,
			// even when it has no default.
			Object defVal = enginePara.getDefVal() == null ? "" : enginePara.getDefVal();
			
			
			String code = enginePara.getCode();
			//当前arss没有传这个字段 或则 传过来的是空串
			if(!params.containsKey(code) || null == params.get(code) || String.valueOf(params.get(code)).trim().length()==0){
				params.put(enginePara.getCode(), defVal);
			}
			
			// A numeric text is multiplied by dataPrec and written back as text. For example, "12"
			// with a precision of 100 becomes "1200".
			if (enginePara.getDataPrec() != 0) {
				// ObjectUtils.toString turns null into "", so a null value does not throw here.
				String val = ObjectUtils.toString(params.get(code));
				if(StringUtils.isNumeric(val)){
					BigDecimal orgVal = new BigDecimal(val);
					BigDecimal prec = new BigDecimal(enginePara.getDataPrec() + "");
					params.put(enginePara.getCode(), format.format(orgVal.multiply(prec)));
				}
			}
			
			//blob类型转为字节数组
			if( enginePara.getDataType() == (java.sql.Types.BLOB) ){
				Object value = params.get(code);
				byte[] byteValue;
				
				if(value instanceof byte[]){
					byteValue =  (byte[])value ;
				} else {
					// A null or empty value becomes a zero-filled 1024-byte array. Any other value
					// becomes the bytes of its text in the platform default charset.
					byteValue = "".equals( ObjectUtils.toString(value) ) ? new byte[1024] : ObjectUtils.toString(value).getBytes();
				}
				
				params.put(enginePara.getCode(), byteValue);
			}
		}
		return params;
	}
	
	/**
	 * <b><code>prepareSepChar</code></b>
	 * <p>
	 * 描述：处理一些特殊字段 比如 ‘ 应加上转义 ’
	 * </p>
	 * @param params
	 * @return Map
	 */
	public Map prepareSepChar(Map params){
		Set set = params.entrySet();
		for (Object entry : set) {
			Entry ent = (Entry) entry;
			Object obj = ent.getValue();
			if (obj instanceof String) {
				String val = (String) obj;
				// Only strings containing a quote are touched. For example, "O'Neil" becomes
				// "O''Neil".
				if (val.indexOf("'") > -1){
					//如果定义中就是字符串类型
					if( val.startsWith("'") && val.endsWith("'") && val.length() > 1){
						continue;
					}
					// The key already exists, so put only replaces its value.
					params.put(ent.getKey(), val.replaceAll("'", "''"));
				}
			}
		}
		return params;
	}

	public void prepareOutParams(CommonDaoResult commonDaoResult,EngineConfigAssembler configAssembler) {
		List<EngineParameter> outPara = configAssembler.getOutParams();
		
		//无输出参数定义时不处理
		if (null == outPara || outPara.size() == 0){
			return;
		}
			
		// These flags record which conversions are needed, so the result rows are walked only when
		// at least one definition asks for a conversion.
		boolean precFlag = false;
		boolean blobFlag = false;
		boolean clobFlag = false;
		boolean cacheFlag = false;
		boolean loopFlag = false;
		
		List<EngineParameter> precPara = new ArrayList<EngineParameter>();
		List<EngineParameter> blobPara = new ArrayList<EngineParameter>();
		List<EngineParameter> clobPara = new ArrayList<EngineParameter>();
		List<EngineParameter> cachePara = new ArrayList<EngineParameter>();
		
		//根据参数确定有无浮点型字段未提 需要进行转换和是否是类型是blob
		for (int j = 0; outPara != null && j < outPara.size(); j++) {
			EngineParameter enginePara = outPara.get(j);
			if (enginePara.getDataPrec() != 0) {
				
				precPara.add(enginePara);
				precFlag = true;
				loopFlag = true;
			}
			if (enginePara.getDataType() == (java.sql.Types.BLOB)) {
				
				blobPara.add(enginePara);
				blobFlag = true;
				loopFlag = true;
			}
			if (enginePara.getDataType() == (java.sql.Types.CLOB)) {
				
				clobPara.add(enginePara);
				clobFlag = true;
				loopFlag = true;
			}
			if (enginePara.getRefType() == 4) {
				
				cachePara.add(enginePara);
				cacheFlag = true;
				loopFlag = true;
			}
		}
		
		if(loopFlag){
			// Records are changed in place inside the CommonDaoResult, and no new list is built.
			List<Map> dataList  = commonDaoResult.getDataList();
			
			for (int i = 0; i < dataList.size(); i++) {
				Map record = dataList.get(i);
				
				if (precFlag){
					transDataPrec(precPara, record);
				}
				
				if (blobFlag){
					transDataBlob(blobPara, record);
				}
				
				if (clobFlag){
					transDataClob(clobPara, record);
				}
				
				if (cacheFlag){
					transDataCache(cachePara, record);
				}
				
			}
		}

	}

	/**
	 * Accepts an optional minus followed by digits only. "" and "-" also match, "1.5" does not,
	 * and null throws.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("-?[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	/**
	 * Writes the scaled value back as formatted text in place of the original column value.
	 */
	private void transDataPrec(List<EngineParameter> precPara, Map record){
		for (int j = 0; j < precPara.size(); j++) {
			
			// String.valueOf turns a missing or null column into the text "null".
			String val = String.valueOf(record.get(precPara.get(j).getCode()));
			if(StringUtils.isNumeric(val)){
				BigDecimal orgVal = new BigDecimal(val);
				BigDecimal prec = new BigDecimal(precPara.get(j).getDataPrec() + "");
				
				record.put(precPara.get(j).getCode(), format.format(orgVal.multiply(prec)));
			}
		}
	}
	
	private void transDataBlob(List<EngineParameter> blobPara, Map record){
		
		for (int j = 0; j < blobPara.size(); j++) {
			Object val = record.get(blobPara.get(j).getCode());
			record.put(blobPara.get(j).getCode(), DBUtil.paseBlobStr(val));
		}
	}
	
	private void transDataClob(List<EngineParameter> clobPara, Map record){
		
		for (int j = 0; j < clobPara.size(); j++) {
			Object val = record.get(clobPara.get(j).getCode());
			record.put(clobPara.get(j).getCode(), DBUtil.paseClobStr(val));
		}
	}
	
	public void transDataCache(List<EngineParameter> cachePara, Map record){
		
	}
}
