/*
 * Runs a configured chain of step classes for one business item and skips any step already logged
 * as successful. handleAssemble reads the key fields from the "params" business map and loads the
 * enabled step rows for the customer and process through queryTempFunConf. It makes sure run-log
 * rows exist through initTempFunDetail, then handles each configured row in turn: it creates the
 * class named in CLASS_NAME by reflection and asks checkTempFunLog whether that function and
 * sequence may run. If so, it calls Steps with the shared exchange and result. The step's return
 * code picks the status written back through writeTempFunHandleLog and updateTempFunHandleLog.
 */
package com.torveVan.frame.Template;

import com.torveVan.frame.biz.podium.basic.CoreFrameDao;
import com.torveVan.frame.biz.podium.basic.PodiumAbstract;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.exception.PodiumException;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

/**
 * 模板方法业务操作处理管理类,当使用模板方法时,需要使用此类
 * 模板方法IOC框架操作实现
 */

public class TemplateMethodHandleManarge extends PodiumAbstract {

	/**
	 * 业务数据交换对象
	 * @param dataExchange 数据交换对象
	 * @return 结果集对象
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonResult handle(DataExchangeAssembly dataExchange){
		// Only delegates, so handle and handleAssemble behave the same.
		return handleAssemble(dataExchange);
	}

	/**
	 * 模板方法操作组装类,用以实现对模板方法处理操作步骤的组织,同时实现防止重复调用
	 * @param dataExchange 数据交换对象
	 * @return 结果集对象
	 */
	@SuppressWarnings({ "rawtypes" })
	public CommonResult handleAssemble(DataExchangeAssembly dataExchange) {
		// One result object goes to every step and back to the caller, so each step sees and may
		// overwrite the flag and prompt left by earlier steps, and those values are what get
		// logged.
		CommonResult result = new CommonResult();
		//提取 模板方法需要使用的关键处理参数
		Map parameter = (Map) dataExchange.getBizData("params");
		// ObjectUtils.toString turns a missing key into an empty string rather than null, so the
		// lookups below always receive non-null strings.
		String FCT_CD = ObjectUtils.toString(parameter.get("FCT_CD"));		//客户号
		String TEMP_CODE = ObjectUtils.toString(parameter.get("TEMP_CODE"));	//业务流程
		String EXCU_SEQU = ObjectUtils.toString(parameter.get("EXCU_SEQU"));	//执行顺序
		String BIZ_CODE = ObjectUtils.toString(parameter.get("BIZ_CODE"));	//业务类型
		String BAR_CODE = ObjectUtils.toString(parameter.get("BAR_CODE"));	//YW编号

	     //形成内部执行的类集合 
	     List<Map<String,String>> localHandleList = queryTempFunConf(FCT_CD, TEMP_CODE);
		//初始化模板方法处理子步骤记录表
		List<Map<String,String>> initList = initTempFunDetail(FCT_CD,BIZ_CODE,BAR_CODE,TEMP_CODE);
		//内部执行步骤介入
		for (Map<String,String> handleMap:localHandleList) {
			long startTime = System.currentTimeMillis();
			// CLASS_NAME must be a fully qualified class name for Class.forName.
			String className = ObjectUtils.toString(handleMap.get("CLASS_NAME"));
			try {
				// The class needs a public no-argument constructor and must implement
				// TemplateMethodHandleSteps; a failed cast throws ClassCastException, which is not
				// among the caught exceptions below and leaves this method.
				TemplateMethodHandleSteps step = (TemplateMethodHandleSteps) getclass(className);
				// The elapsed time covers only loading and instantiating the class, not the step
				// itself.
				String fun_time = Long.toString(System.currentTimeMillis() - startTime);
				//前置校验
				if (checkTempFunLog(FCT_CD,BIZ_CODE,BAR_CODE,TEMP_CODE,ObjectUtils.toString(handleMap.get("FUN_CODE")),ObjectUtils.toString(handleMap.get("EXCU_SEQU")))) {
					/**
					 * 调用Steps操作,操作所有的模板方法需要实现Steps接口
					 */
					int iRetCode = step.Steps(dataExchange,result);
					//判断执行返回的STATUS
					if (iRetCode == 0) {
						// Return code 0 is logged as status "1", which makes checkTempFunLog skip
						// this function and sequence on later runs for the same keys.
						writeTempFunHandleLog(FCT_CD,BIZ_CODE,BAR_CODE,TEMP_CODE,ObjectUtils.toString(handleMap.get("FUN_CODE")),ObjectUtils.toString(handleMap.get("EXCU_SEQU")),result.getFlag(),result.getPrompt(),"1");
					}else {
						// Any non-zero code is logged as status "2". The check only looks for
						// status "1", so a failed step runs again on the next call, e.g. a step
						// returning -1 is retried.
						writeTempFunHandleLog(FCT_CD,BIZ_CODE,BAR_CODE,TEMP_CODE,ObjectUtils.toString(handleMap.get("FUN_CODE")),ObjectUtils.toString(handleMap.get("EXCU_SEQU")),result.getFlag(),result.getPrompt(),"2");
						continue;
					}
				}
				
				
			} catch (InstantiationException e1) {
				// A class that cannot be loaded or created is only printed, gets no log row, and
				// the loop moves on to the next configured step.
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
		return result;
	}
	
	/**
	 * 查询当前事务编号的模板方法配置明细
	 * @param FCT_CD 客户算编号
	 * @param TEMP_CODE 业务流程
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List queryTempFunConf(String FCT_CD,String TEMP_CODE){
		// Uses a local result only to carry the engine's data list back.
		CommonResult result = new CommonResult();
		Map params = new HashMap();
		params.put("FCT_CD",FCT_CD);
		params.put("TEMP_CODE",TEMP_CODE);
		params.put("FCT_CD",FCT_CD);
		// Only rows flagged USE_YN "1" are returned, and steps run in the order the query returns
		// them.
		params.put("USE_YN","1");

		CoreFrameDao.doEngineCall("queryTemplateMethodConfiguration", params, result);		
		
		return result.getDataList();
	}
	
	
	
	/**
	 * 初始化模板方法处理对应功能配置的日志数据,用以显示并非重复执行
	 * @param FCT_CD
	 * @param BIZ_CODE
	 * @param BAR_CODE
	 * @param TEMP_CODE
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List initTempFunDetail(String FCT_CD,String BIZ_CODE,String BAR_CODE,String TEMP_CODE){
		CommonResult result = new CommonResult();
		Map params = new HashMap();
		params.put("FCT_CD",FCT_CD);
		params.put("BIZ_CODE",BIZ_CODE);
		params.put("BAR_CODE",BAR_CODE);
		params.put("TEMP_CODE",TEMP_CODE);
		
		//判断是否存在初始化数据,如果存在为多事务编排数据.如果不存在则为新数据
		CoreFrameDao.doEngineCall("queryTemplateMethodRunLog", params, result);
		// No run-log rows means a first run for these keys, so rows are inserted and then read
		// again; existing rows are kept so their earlier statuses still decide which steps are
		// skipped.
		if(result.getDataList() == null || result.getDataList().size() == 0){
			// The insert passes no result object, so its outcome is not checked here.
			CoreFrameDao.doEngineCall("insertTemplateMethodRunLog", params, null);
			//插入完成重新写入数据
			CoreFrameDao.doEngineCall("queryTemplateMethodRunLog", params, result);		
		}
		
		return result.getDataList();
	}
	
	
	
	/**
	 * 获取实例需要实现的类
	 * @return 按类名创建的实例
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 */
	public Object getclass(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		// 加载并初始化这个类  
		return Class.forName(className).newInstance();
	}
	
	/**
	 * 检测是否存在此标识已经跑过样本,默认子步骤执行成功为成功过往
	 * @param FCT_CD
	 * @param BIZ_CODE
	 * @param BAR_CODE
	 * @param TEMP_CODE
	 * @param FUN_CODE
	 * @param EXCU_SEQU
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean checkTempFunLog(String FCT_CD,String BIZ_CODE,String BAR_CODE,String TEMP_CODE,String FUN_CODE,String EXCU_SEQU){
		// Returns true when the step should run; it returns false only if a row matching all six
		// keys with HANDLE_STATUS "1" exists.
		CommonResult result = new CommonResult();
		Map commParams = new HashMap();
		Map handleMap = new HashMap();
		handleMap.put("FCT_CD",FCT_CD);
		handleMap.put("BIZ_CODE",BIZ_CODE);			//业务类型
		handleMap.put("BAR_CODE",BAR_CODE);			//事务标识
		handleMap.put("TEMP_CODE",TEMP_CODE);		//业务流水
		handleMap.put("FUN_CODE",FUN_CODE);			//功能号
		handleMap.put("EXCU_SEQU",EXCU_SEQU);		//执行顺序
		handleMap.put("HANDLE_STATUS","1");		//处理状态	1:成功	2:失败

		//已存在执行成功的记录则不再执行
		CoreFrameDao.doEngineCall("queryTemplateMethodRunLog", handleMap, commParams, result);
		// A null or empty data list means no successful run was found.
		if(result.getDataList() != null && result.getDataList().size() != 0){
			return false;
		}
		return true;
	}	
	
	/**
	 * 检测是否存在此标识已经跑过样本,默认子步骤执行成功为成功过往
	 * @param handleMap
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean checkTempFunLog(Map handleMap){
		// The caller's map is the whole filter, so whether the status is part of the match depends
		// on what the caller put in it.
		CommonResult result = new CommonResult();
		Map commParams = new HashMap();
		//已存在符合条件的记录则不再执行
		CoreFrameDao.doEngineCall("queryTemplateMethodRunLog", handleMap, commParams, result);
		if(result.getDataList() != null && result.getDataList().size() != 0){
			return false;
		}
		return true;
	}
	
	
	/**
	 * 处理后更新跑批情况
	 * @param params
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int updateTempFunHandleLog(Map<String,String> params){
		// Returns 0 when the engine call succeeds; a non-zero engine code is turned into a
		// PodiumException and the method returns that exception's error code instead of throwing.
		int iRetCode = 0;
		try {
			CommonResult result = new CommonResult();
			iRetCode = CoreFrameDao.doEngineCall("updateTemplateMethodRunLog", params, result);
			if (iRetCode != 0) {
				throw new PodiumException(-600001, "调用接口失败！", "4");
			}
		} catch (PodiumException e) {
			iRetCode = e.getErrorCode();
		}
		return iRetCode;
	}
	
	/**
	 * 记录模板的执行情况
	 * @param FCT_CD
	 * @param BIZ_CODE
	 * @param BAR_CODE
	 * @param TEMP_CODE
	 * @param FUN_CODE
	 * @param EXCU_SEQU
	 * @param flag
	 * @param pormpt
	 * @param status
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void writeTempFunHandleLog(String FCT_CD,String BIZ_CODE,String BAR_CODE,String TEMP_CODE,String FUN_CODE,String EXCU_SEQU,
			String flag,String pormpt,String status){
		Map handleMap = new HashMap();
		handleMap.put("FCT_CD",FCT_CD);
		handleMap.put("BIZ_CODE",BIZ_CODE);			//业务类型
		handleMap.put("BAR_CODE",BAR_CODE);			//事务标识
		handleMap.put("TEMP_CODE",TEMP_CODE);		//业务流水
		handleMap.put("FUN_CODE",FUN_CODE);			//功能号
		handleMap.put("EXCU_SEQU",EXCU_SEQU);		//执行顺序
		handleMap.put("HANDLE_STATUS",status);		//处理状态	1:成功	2:失败
		// A null flag is stored as error code "0", and a null prompt as the success message.
		if (flag == null) {
			handleMap.put("ERROR_CODE","0");
		}else
		handleMap.put("ERROR_CODE",flag);		//错误编号
		if (pormpt == null) {
			handleMap.put("ERROR_MSG","业务运行成功!");
		}else
		handleMap.put("ERROR_MSG",pormpt.replaceAll("'", ""));		//错误详细
		updateTempFunHandleLog(handleMap);
	}
	
	
	
	/**
	 * 数据处理并记录数据
	 * @param handleMap
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void writeBusiHandleLog(Map handleMap){
		// Passes the caller's map to the update unchanged, so it must already hold the keys and
		// columns the update statement expects.
		updateTempFunHandleLog(handleMap);
	}
	
	
	
	
}
