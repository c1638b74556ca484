/*
 * Routes workflow requests to handler methods chosen by name through reflection, using the
 * ACT_TYPE entry of the request map. Each handler forwards the same request and common maps to the
 * injected ProcessBaseManager. It casts the untyped answer to the shape it expects (map, list,
 * page, string, number or flag) and reshapes it into a list of maps with buildActivitiResults. It
 * then wraps that list into a CommonIfsResult envelope with buildSuccessCommonIfsResult or
 * buildErrorCommonIfsResult, where error code "0" means success and "1" means failure. The only
 * shared state is the manager field, which must be injected before dispatching. Handlers catch
 * their own exceptions and report them as error envelopes.
 */
package com.torveVan.frame.ifs;

import com.torveVan.frame.activiti.Page;
import com.torveVan.frame.activiti.ProcessBaseManager;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.DateUtil;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.task.Task;

/**
 * Apart from the injected manager this class holds no state. Every public method with the
 * (CommonIfsResult, Map, Map) signature can be selected by name through dispatchActivitiRequest,
 * so renaming such a method or changing its signature changes the set of accepted ACT_TYPE codes.
 */
public class ProcessEngineService {

	/**
	 * Backend that carries out the workflow operations. Handlers call it inside their try blocks,
	 * so if it was never injected the resulting NullPointerException ends as an error envelope
	 * instead of reaching the caller.
	 */
	private ProcessBaseManager processBaseManager;

	public ProcessBaseManager getProcessBaseManager() {
		return processBaseManager;
	}

	public void setProcessBaseManager(ProcessBaseManager processBaseManager) {
		// Injection point; it must be called before any request is dispatched.
		this.processBaseManager = processBaseManager;
	}

	/**
	 * 按操作码 ACT_TYPE 反射调用本类同名方法
	 */
	@SuppressWarnings("rawtypes")
	public CommonIfsResult dispatchActivitiRequest(CommonIfsResult ifsResult, Map requestParams, Map commParams){
		// Fallback result. It is returned as it is when the invoke below fails for a reason other
		// than a missing method, so the caller then gets an envelope that neither builder has
		// filled.
		CommonIfsResult actResult = new CommonIfsResult();

		// The code must equal a handler's method name exactly, case included; e.g. "claimTask"
		// selects claimTask. A non-String value fails this cast outside any try block, so that
		// exception reaches the caller.
		String actType = (String) requestParams.get("ACT_TYPE");

		Method method = null;
		try {
			// getMethod only finds public methods whose parameters are exactly CommonIfsResult,
			// Map, Map, so the static builders and the accessors can never be selected. A null
			// code makes getMethod throw, which lands in the catch below.
			method = this.getClass().getMethod(actType, new Class[]{CommonIfsResult.class,Map.class,Map.class});
		}catch (Exception e) {
			// When lookup fails, method stays null. The invoke below then throws, its catch
			// swallows that, and this error envelope is what the caller receives.
			actResult = buildErrorCommonIfsResult(ifsResult, "工作流操作码【"+actType+"】不存在！");
		}

		try {
			// Handlers catch their own exceptions, so this catch mostly sees reflection failures.
			// These are only logged, and actResult keeps whatever value it had before.
			actResult = (CommonIfsResult) method.invoke(this, new Object[]{ifsResult,requestParams,commParams});
		} catch (Exception e) {
			LogUtil.error(e);
		}
		return actResult;
	}

	/**
	 * 发起工作流
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult startProcess(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("发起工作流...");
		String prompt="";
		try{
			// The manager must answer with a HashMap here. Any other type fails the cast and is
			// reported as a start failure.
			Map dataMap = (HashMap) processBaseManager.dispatchActivitiRequest(requestParams, commParams);

			// The "Map" conversion wraps the manager's map, unchanged, as the only element of the
			// data list.
			List actDataList = buildActivitiResults(dataMap, "Map");
			prompt="流程发起成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);

		}catch(Exception e){
			prompt="发起工作流失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);				
			LogUtil.info(prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询已办任务流水
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult getCustDoneTaskRecords(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try{
			// The manager's list goes into the envelope with no conversion, so its elements are
			// whatever the manager produced.
			List actDataList = (List) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="查询已办任务流水成功！";
			resultExchange=buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
			LogUtil.debug("已办任务流水条数为【"+actDataList.size()+"】");

		}catch(Exception e){
			prompt="查询已办任务流水失败！错误原因为【"+e.getMessage()+"】";
			resultExchange=buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 给一已存在的任务加签
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult addTaskInstance(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			//调度请求完成加签
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// The manager's return value is ignored: success only means no exception was thrown,
			// and the caller gets an empty data list.
			prompt="加签成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="加签失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	

	/**
	 * 任务减签
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult subTaskInstance(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt = "";
		try{
			// Follows the same pattern as addTaskInstance: the manager's answer is discarded and
			// only an exception counts as failure.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="减签成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="减签失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获取任务变量
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult getTaskVariables(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("开始获取任务变量...");
		String prompt = "";
		try{
			// taskId is read only to validate it. A null or whitespace-only value, e.g. "  ",
			// yields an error envelope without calling the manager. A non-String value fails the
			// cast and is reported through the catch.
			String taskId = (String)requestParams.get("taskId");
			if(null!=taskId&&taskId.trim().length()>0){
				// The variables come back as one map, which becomes the single element of the data
				// list.
				Map dataMap = (Map) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
				List<Map> actDataList = buildActivitiResults(dataMap, "Map");
				prompt="获取任务变量成功！";
				resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
				LogUtil.info(prompt);
			}else{
				resultExchange = buildErrorCommonIfsResult(resultExchange,"获取任务变量失败！任务Id为空");
			}
		}catch(Exception e){
			prompt="获取任务变量失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 发布流程
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult deployProcess(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("开始发布流程...");
		String prompt = "";
		try{
			// Any non-null return is accepted and rendered with toString().
			Object deploymentIdObj = processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// A blank rendering, e.g. "" or "  ", counts as a failed deployment, just like null.
			if(null!=deploymentIdObj&&deploymentIdObj.toString().trim().length()>0){

				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("deploymentId", deploymentIdObj.toString());

				List<Map> actDataList = buildActivitiResults(dataMap, "Map");
				prompt="流程发布成功！流程部署Id【"+deploymentIdObj.toString()+"】";				
				resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
				LogUtil.info(prompt);
			}else{
				prompt="部署流程失败！";
				resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);	
			}

		}catch(Exception e){
			prompt="流程发布失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);		
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 获得流程定义列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listProcessDefinition(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("获得流程列表...");
		String prompt = "";
		try{
			// A null page fails at getDataList and is reported as an error.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List<ProcessDefinition> processList = page.getDataList();

			// When the page's data list is null, resultExchange is returned exactly as it came in,
			// with neither a success nor an error built.
			if(null!=processList){
				// Each ProcessDefinition becomes a map of its id, key, name, version and
				// deploymentId. The page is passed on so that its total count becomes the row
				// count.
				List<Map> bpmDataList = buildActivitiResults(processList,"ProcessDefinition");
				prompt="获得流程列表成功！流程列表条数为【"+bpmDataList.size()+"】";
			
				resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmDataList,prompt,page);
				LogUtil.info(prompt);
			}
		}catch(Exception e){
			prompt="获得流程列表失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			LogUtil.error(prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获得流程列表（含部署信息）
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listProcessList(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("获得流程列表...");
		String prompt = "";
		try{
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List<ProcessDefinition> processList = page.getDataList();

			if(null!=processList){
				// Unlike listProcessDefinition, the data list here must hold Object[] pairs of a
				// ProcessDefinition and its Deployment, which the "ProcessList" conversion
				// flattens into one map each.
				List<Map> bpmDataList = buildActivitiResults(processList,"ProcessList");
				prompt="获得流程列表成功！流程列表条数为【"+bpmDataList.size()+"】";
			
				resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmDataList,prompt,page);
				LogUtil.info(prompt);
			}
		}catch(Exception e){
			prompt="获得流程列表失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			LogUtil.error(prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 通过表单启动流程
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult startProcessByForm(CommonIfsResult ifsResult, Map requestParams, Map commParams){
		String prompt="";
		try{
			// This modifies the caller's request map: the current envelope is stored under
			// "CommonIfsResult" and travels to the manager with the request.
			requestParams.put("CommonIfsResult", ifsResult);
			Map resultMap = (Map) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// A null map from the manager skips all building, so ifsResult is returned unchanged.
			if(null!=resultMap){
				String processInstanceId = (String)resultMap.get("processInstanceId");
				CommonIfsResult flowResult = (CommonIfsResult) resultMap.get("CommonIfsResult");
				if(null!=flowResult){
					// An envelope handed back by the manager replaces the caller's one, and that
					// envelope is the one the success or error builder then updates.
					ifsResult = flowResult;
				}
				// Success depends only on a processInstanceId being present. For example, a
				// returned map whose processInstanceId is "2501" yields a one-map data list
				// holding just that id; the other entries are dropped.
				if(null!=processInstanceId){
					Map dataMap = new HashMap();
					dataMap.put("processInstanceId", processInstanceId); 
					List actDataList = buildActivitiResults(dataMap, "Map");
					prompt="流程发起成功！";
					ifsResult = buildSuccessCommonIfsResult(ifsResult,actDataList,prompt,null);
				}else{
					prompt="发起工作流失败！";
					ifsResult = buildErrorCommonIfsResult(ifsResult,prompt);	
					LogUtil.info(prompt);
				}
			}
		}catch(Exception e){
			prompt="发起工作流失败！错误原因为【"+"】";
			ifsResult = buildErrorCommonIfsResult(ifsResult,prompt);			
			LogUtil.info(prompt);
			e.printStackTrace();
		}
		return ifsResult;
	}


	/**
	 * 认领任务
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult claimTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("开始认领任务...");
		String prompt = "";
		try{
			// taskId is read only for the debug log and is not validated before the manager is
			// called.
			String taskId = (String)requestParams.get("taskId");
			LogUtil.debug("正在认领的任务Id为【"+taskId+"】");
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="认领任务成功";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
			LogUtil.info(prompt);
		}catch(Exception e){
			prompt="认领任务失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);	
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 解锁任务
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult unclaimTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("开始解锁任务...");
		String prompt = "";
		try{
			// As in claimTask, taskId is only logged, and nothing is checked before forwarding.
			String taskId = (String)requestParams.get("taskId");
			LogUtil.debug("正在解锁的任务Id为【"+taskId+"】");
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="解锁任务成功";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
			LogUtil.info(prompt);
		}catch(Exception e){
			prompt="解锁任务失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);	
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 任务提交
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult completeTask(CommonIfsResult ifsResult, Map requestParams, Map commParams){
		String prompt="";
		try{
			// This uses the same envelope hand-off as startProcessByForm, but here the manager
			// must return a map: a null return fails at resultMap.get and is reported as a
			// failure.
			requestParams.put("CommonIfsResult", ifsResult);
			Map resultMap = (Map)processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			CommonIfsResult flowResult = (CommonIfsResult) resultMap.get("CommonIfsResult");
			if(null!=flowResult){
				ifsResult = flowResult;
			}

			// Once the manager returns, success is reported with an empty data list. The only
			// entry of the returned map that is used is "CommonIfsResult".
			prompt="任务处理成功！";
			ifsResult = buildSuccessCommonIfsResult(ifsResult,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="任务处理失败！错误原因为【"+"】";
			ifsResult = buildErrorCommonIfsResult(ifsResult,prompt);
			e.printStackTrace();
		}
		return ifsResult;
	}


	/**
	 * 任务催办
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult remindTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try{
			// The envelope is stored in the request map, but unlike completeTask, any envelope the
			// manager puts back is not read.
			requestParams.put("CommonIfsResult", resultExchange);
			Map resultMap = (Map)processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="催办成功！";
			// The manager's map becomes the single data element, even when it is null.
			List dataList = new ArrayList();
			dataList.add(resultMap);
			resultExchange = buildSuccessCommonIfsResult(resultExchange,dataList,prompt,null);

		}catch(Exception e){
			prompt="催办失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 获取人工任务的表单
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult getFormKey(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try{
			String formKey = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// A null or blank form key is treated as failure; compare getFormKeyByPriority, which
			// accepts any value.
			if(null!=formKey&&formKey.trim().length()>0){
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("formKey", formKey);

				List<Map> actDataList = buildActivitiResults(dataMap, "Map");
				prompt="获取人工任务的表单成功！";
				resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
			}else{
				LogUtil.debug("获取人工任务的表单失败！");
				prompt="获取表单失败！";
				resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			}
		}catch(Exception e){
			prompt="获取人工任务的表单失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询待办列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listReadyTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("查询待办列表...");
		String prompt="";
		try{
			// Paged query: the page's data list goes out unconverted, and the page's total count
			// becomes the row count of both the envelope and its CommonResult.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt="查询待办列表成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,page);
			LogUtil.debug("待办任务记录数【"+actDataList.size()+"】");

		}catch(Exception e){
			prompt="查询待办列表失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询已办列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listDoneTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try{
			// This follows the same paged pattern as listReadyTask; the page must not be null, or
			// the getDataList call throws into the catch.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt="查询已办列表成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,page);
			LogUtil.debug("已办任务条数为【"+actDataList.size()+"】");

		}catch(Exception e){
			prompt="查询已办列表失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 获取未认领的任务列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listUnclaimedTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("获取未认领的任务列表...");
		String prompt="";
		try{
			// Paged like listReadyTask; the rows come from the page's total count, not from the
			// size of the list.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt="查询未认领任务列表成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,page);
			LogUtil.debug("查询结果记录数【"+actDataList.size()+"】");
		}catch(Exception e){
			prompt="查询未认领任务列表失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 代理任务
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult delegateTask(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try{
			// The result is discarded; success only means the manager did not throw.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="代理任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="代理任务失败！错误原因【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 获取任务状态
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult getTaskStatus(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		String prompt="";
		try {
			// The manager returns one task map. It is wrapped in a list and put through the
			// "TaskBean" pass-through, which gives a one-element data list holding the same map.
			Map taskBean = (Map) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List taskBeans = new ArrayList();
			taskBeans.add(taskBean);
			List actDataList = buildActivitiResults(taskBeans, "TaskBean");
			prompt = "获取任务状态成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, null);
		} catch (Exception e) {
			prompt="获取任务状态失败！错误原因【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 任务回退
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult rollbackTask(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			// Only an exception from the manager makes this a failure; its message is included in
			// the prompt.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="退回任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="退回任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 任务的撤销操作
	 */
	public CommonIfsResult withdrawTask(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			// This follows the same pattern as rollbackTask; the manager's return value is not
			// examined.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="撤销任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="撤销任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 任务作废处理
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult suspendTask(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			// The failure prompt carries no exception text; the details appear only in the printed
			// stack trace.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="任务作废操作成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,new ArrayList(),prompt,null);
		}catch(Exception e){
			prompt="任务作废操作失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	

	/**
	 * 删除所有流程发布
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult deleteAllDeployment(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// The manager's return value is ignored; success carries an empty data list.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "删除所有流程发布成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "删除所有流程发布失败！错误原因【" + e.getMessage()+ "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 部署流程
	 */
	@SuppressWarnings("unchecked")
	public CommonIfsResult deploymentFlow(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// The failure prompt has no cause text, so the exception is visible only in the stack
			// trace.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "流程部署成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "流程部署失败！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 删除流程部署
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult deleteDeployment(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// The manager's answer is discarded, and any exception becomes the fixed failure
			// prompt.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "删除流程部署成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		}catch (Exception e){
			prompt = "删除流程部署失败！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 挂起流程
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult suspendProcess(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// This works like deleteDeployment: the outcome depends only on whether the manager
			// throws.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "挂起流程成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		}catch (Exception e){
			prompt = "挂起流程失败！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 删除流程定义
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult deleteProcess(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Success carries an empty data list; a manager exception becomes an error envelope
			// without the exception message.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "删除流程定义成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "删除流程定义失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 删除流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult deleteProcessInstance(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// The outcome depends only on whether the manager throws; the returned value is not
			// inspected.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "删除流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "删除流程实例失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 结束流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult deleteProcessInstanceWithoutCascade(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// This uses the same forwarding as deleteProcessInstance; the two differ only in the
			// ACT_TYPE that reaches the manager and in their prompts.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "结束流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "结束流程实例失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 处理代理任务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult resolveTask(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Success only means the manager returned without throwing; the exception message is
			// kept in the failure prompt.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "处理代理任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
		} catch (Exception e) {
			prompt = "处理代理任务失败！错误原因【" + e.getMessage()+ "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 查询运行中的流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult listRunningProcessInstances(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Paged query; the failure prompt here omits the exception message.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt = "查询运行中的流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询结果记录数【" + actDataList.size() + "】");
		} catch (Exception e) {
			prompt = "查询运行中的流程实例失败！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 查询所有的流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult listAllProcessInstances(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Paged query; the list goes out unconverted, and the page's total count is used as
			// the row count.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt = "查询所有的流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询结果记录数【" + actDataList.size() + "】");
		} catch (Exception e) {
			prompt = "查询所有的流程实例失败！错误原因【"+ e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询用户发起的流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult listStartedProcessInstances(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Paged query handled like listAllProcessInstances.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt = "查询用户发起的流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询结果记录数【" + actDataList.size() + "】");
		} catch (Exception e) {
			prompt = "查询用户发起的流程实例失败！错误原因【" + e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}



	/**
	 * 查询用户参与的流程实例
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult listInvolvedProcessInstances(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Paged query; the failure prompt is fixed and carries no exception text.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt = "查询用户参与的流程实例成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询结果记录数【" + actDataList.size() + "】");
		} catch (Exception e) {
			prompt = "查询用户参与的流程实例失败！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询代理中的任务列表
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult listDelegatedTasks(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// Paged query; the elements reach the caller in whatever form the manager built them.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = page.getDataList();
			prompt = "查询代理中的任务列表成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询结果记录数【" + actDataList.size() + "】");
		} catch (Exception e) {
			prompt = "查询代理中的任务列表失败！错误原因【" + e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 创建模型，标识已存在时返回失败
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult newModel(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			//新建
			String modelId = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// "REKEY" is the manager's marker for a model key that already exists; it returns
			// early with an error before any data is built. Any other string, null included, is
			// taken as the new model id.
			if("REKEY".equals(modelId)) {
				prompt = "流程模型创建失败！错误原因【流程标识已经存在】！";
				resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
				return resultExchange;
			}
			Map model = new HashMap();
			model.put("MODEL_ID", modelId);
			// The new id is returned as a one-map data list under MODEL_ID.
			List actDataList = buildActivitiResults(model, "Map");
			prompt = "流程模型创建成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, null);
			LogUtil.debug("流程模型创建成功,模型ID【"+modelId+"】");
		} catch (Exception e) {
			prompt = "流程模型创建失败！错误原因【" + e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 查询模型列表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult listModel(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		try{
			// A page is expected; its elements must be Model instances for the conversion below.
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List<Model> modelList = page.getDataList();
			// The "Model" conversion URL-decodes each model's key, name and meta info before
			// exposing them as MODEL_* entries.
			List actDataList = buildActivitiResults(modelList, "Model");
			String prompt = "查询模型列表成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, page);
			LogUtil.debug("查询模型列表成功！");
		}catch (Exception e) {
			String prompt = "查询模型列表失败！错误原因【" + e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 通过模型部署流程
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult deployModel(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			String deploymentId = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// A null or whitespace-only deployment id counts as failure.
			if(null!=deploymentId&&deploymentId.trim().length()>0) {
				Map deployMap = new HashMap();
				deployMap.put("deploymentId", deploymentId);
				List actDataList = buildActivitiResults(deployMap, "Map");
				prompt = "部署成功！";
				resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, null);
				LogUtil.debug(prompt);
			}else {
				prompt = "部署失败！";
				resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			}
		} catch (Exception e) {
			prompt = "部署失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);		
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 删除模型
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult removeModel(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "删除模型成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
			LogUtil.debug(prompt);
		} catch (Exception e) {
			prompt = "删除模型失败！错误原因【" + e.getMessage() + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 导入流程，标识已存在时返回失败
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult importModel(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			String result = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// "REKEY" means the process key already exists; it short-circuits with its own
			// message.
			if("REKEY".equals(result)) {
				prompt = "流程导入失败！错误原因【流程标识已经存在】！";
				resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
				return resultExchange;
			}
			// Only the exact string "true" is success. "false", null or any other text gives the
			// generic import failure.
			if("true".equals(result)) {
				prompt = "导入成功！";
				resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
				LogUtil.debug(prompt);
			}else {
				prompt = "导入失败！";
				resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			}
		} catch (Exception e) {
			prompt = "导入失败！错误原因为【"+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);		
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	
	/**
	 * 获取当前用户所有人工任务（按优先级）
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getUserTasksSortedByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt ="" ;
		try{
			// The manager's list becomes the data list directly, with no conversion; a null list
			// is passed through as it is.
			List<Map> bpmData = (List) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="获取流程人工任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,null);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="获取流程人工任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);		
			e.printStackTrace();	
		}
		return resultExchange;
	}

	/**
	 * 获取当前催办或者已办任务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getCustDoneOrRemindTask(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List dataList = page.getDataList();
			prompt="获取当前催办或者已办任务成功！";
			// The "HistoricProcessInstEntityBean" name only selects the pass-through branch, so
			// the page's elements are copied into a new list unchanged.
			List<Map> bpmData = buildActivitiResults(dataList,"HistoricProcessInstEntityBean");
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,page);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="当前催办或者已办任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	
	/**
	 * 获取用户当前待办任务（分页）
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getCustReadyTasksByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List dataList = page.getDataList();
			prompt="获取当前待办任务成功！";
			// The "TaskBean" pass-through copies the page's elements as they are; the page's total
			// count sets the rows.
			List<Map> bpmData = buildActivitiResults(dataList,"TaskBean");
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,page);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="当前待办任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 正在办理的业务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getCustDoingBusiness(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			String bizThemes = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// The manager's string is wrapped under BIZ_THEMES. A null string is kept as a null
			// value, since HashMap allows it.
			dataMap.put("BIZ_THEMES", bizThemes);
			List bpmData = buildActivitiResults(dataMap, "Map");
			prompt="获取当前待办任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,null);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="当前待办任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 已经办理的业务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getCustDoneBusiness(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			// The manager's string is returned under BIZ_THEMES as the only data map; null is kept
			// as it is.
			String bizThemes = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("BIZ_THEMES", bizThemes);
			List bpmData = buildActivitiResults(dataMap, "Map");
			prompt="获取客户已经办理的业务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,null);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="获取客户已经办理的业务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获取当前待办任务，无待办任务时返回失败
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getReadyTasksByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			Page page = (Page) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List<Task> dataList = page.getDataList();
			// An empty or null task list is reported as an error, e.g. a page with zero tasks
			// gives the "no pending task" prompt.
			if(null!=dataList&&dataList.size()>0){
				prompt="获取当前待办任务成功！";
				List<Map> bpmData = buildActivitiResults(dataList,"Task");
				// The page is not passed to the success builder here, so no row count is set.
				resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,null);
			}else{
				prompt="当前待办任务失败！找不到待办任务";
				resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			}
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="当前待办任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}		
		return resultExchange;
	}

	/**
	 * 提交任务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult completeTasksByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";

		try {
			// The list must be non-null to be copied; a null list becomes an empty data list
			// instead, because buildActivitiResults returns early on null.
			List custBusinessList = (List) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = buildActivitiResults(custBusinessList, "CustBusinessBean");
			prompt = "提交任务成功";
			resultExchange= buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
			LogUtil.info(prompt);
		} catch (Exception e) {
			prompt = "提交任务失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 更新流程变量
	 */
	@SuppressWarnings("unchecked")
	public CommonIfsResult updateProcessExtensionData(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";

		try {
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// Converting null yields an empty list, so the success envelope carries no data.
			List actDataList = buildActivitiResults(null, "Map");
			prompt = "更新流程变量成功";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, actDataList, prompt, null);
			LogUtil.info(prompt);
		} catch (Exception e) {
			prompt = "更新流程变量失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获取任务表单
	 * @return formKey：工作流表单id
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getFormKeyByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt ="";
		try{
			// Any form key, null or blank included, is reported as success under "formKey".
			String formKey  = (String) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "获取任务表单成功！";
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("formKey", formKey);
			List<Map> actDataList = buildActivitiResults(dataMap, "Map");
			resultExchange=buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="获取任务表单失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获取当前流程实例的当前处理任务的优先级
	 * @return priority，流程已结束时为 -1
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public CommonIfsResult getCurrentPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams){
		LogUtil.info("开始获取流程实例的当前处理任务的优先级...");
		String prompt = "";
		try{
			// Unboxing a null Integer throws and ends in the catch.
			int currentPriority = (Integer) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			// Integer.MAX_VALUE marks a finished process. It is mapped to priority -1 and still
			// reported as success; e.g. 5 gives priority 5, while MAX_VALUE gives -1.
			if(Integer.MAX_VALUE!=currentPriority){
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("priority", currentPriority);
				
				List actDataList = buildActivitiResults(dataMap, "Map");
				prompt="获取流程实例的当前处理任务的优先级为【"+currentPriority+"】";
				resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
				LogUtil.info(prompt);
			}else{
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("priority", -1);
				
				List actDataList = buildActivitiResults(dataMap, "Map");
				prompt="流程已经结束！";
				resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
				LogUtil.info(prompt);
			}
		}catch(Exception e){
			prompt="获取流程实例的当前处理任务的优先级失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 获取流程变量
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getProcessVariables(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt="";
		try{
			Map varMap = (Map) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="获取流程变量成功！";
			// A null variable map yields an empty data list rather than an error, because
			// buildActivitiResults returns early on null.
			List actDataList = buildActivitiResults(varMap, "Map");
			resultExchange=buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
		}catch(Exception e){
			prompt="获取流程变量失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 获取任务变量
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getTaskVariablesByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		LogUtil.info("开始获取任务变量...");
		String prompt = "";
		try{
			// Unlike getTaskVariables, no taskId check is made before calling the manager.
			Map<String, Object> varMap = (Map) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List actDataList = buildActivitiResults(varMap, "Map");
			prompt="获取任务变量成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,actDataList,prompt,null);
			LogUtil.info(prompt);
		}catch(Exception e){
			prompt="获取任务变量失败！错误原因为【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 判断用户是否拥有指定任务的权限
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult hasTaskPermissionByPriority(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		try{
			// A null Boolean fails on unboxing and is reported as an error.
			boolean hasPermission = (Boolean) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("hasPermission", hasPermission);
			List<Map> actDataList  = buildActivitiResults(dataMap, "Map");
			// The success prompt is empty, so the envelope's message is blank and the caller reads
			// the answer from hasPermission alone.
			resultExchange=buildSuccessCommonIfsResult(resultExchange,actDataList,"",null);
		}catch(Exception e){
			resultExchange = buildErrorCommonIfsResult(resultExchange,"判断任务权限失败！错误原因【"+e.getMessage()+"】");
			e.printStackTrace();
		}
		return resultExchange;
	}


	/**
	 * 返回下一个任务的节点信息
	 */
	public CommonIfsResult getNextTaskProperties(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		try{
			// The manager answers with a ready-made CommonResult, and its own success flag and
			// prompt decide the outcome here.
			CommonResult result = (CommonResult) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			List<Map> actDataList = null;
			boolean flag = result.isSuccess();
			if(flag){
				// Only the first data element is used, and it must be a Map. An empty list throws
				// and ends in the catch.
				actDataList = buildActivitiResults(result.getDataList().get(0), "Map");
			}else{
				// Returns at once with the manager's prompt as the error text, skipping the final
				// success build.
				return buildErrorCommonIfsResult(resultExchange,result.getPrompt());
			}
			resultExchange=buildSuccessCommonIfsResult(resultExchange,actDataList,result.getPrompt(),null);
		}catch(Exception e){
			resultExchange = buildErrorCommonIfsResult(resultExchange,"获取下一个任务的属性失败！错误原因【"+e.getMessage()+"】");
			e.printStackTrace();
		}
		return resultExchange;
	}

	/**
	 * 为任务设置变量
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult setTaskVariables(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// The manager's answer is ignored; success carries an empty data list.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "设置任务变量成功";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
			LogUtil.info(prompt);
		} catch (Exception e) {
			prompt = "设置任务变量失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	

	/**
	 * 设置流程变量
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult setVariables(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// This works like setTaskVariables; failure prompts include no exception message.
			processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "设置流程变量成功";
			resultExchange = buildSuccessCommonIfsResult(resultExchange, new ArrayList(), prompt, null);
			LogUtil.info(prompt);
		} catch (Exception e) {
			prompt = "设置流程变量失败！错误原因为【" + "】";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			e.printStackTrace();
		}
		return resultExchange;
	}
	
	/**
	 * 获取用户任务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult findUserTasks(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt = "";
		try {
			// A null list becomes an empty data list, since the null check in buildActivitiResults
			// runs before the pass-through.
			List<PvmActivity> pvmActList = (List) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt = "获取用户任务成功！";
			List<Map> bpmData = buildActivitiResults(pvmActList, "PvmActivity");

			resultExchange = buildSuccessCommonIfsResult(resultExchange, bpmData, prompt, null);
			LogUtil.debug(prompt);
		} catch (Exception e) {
			prompt = "获取用户任务失败！错误原因【" + e.getMessage() + "】！";
			resultExchange = buildErrorCommonIfsResult(resultExchange, prompt);
			// Failures here are logged at debug level only, with no stack trace printed.
			LogUtil.debug(prompt);
		}
		return resultExchange;
	}
	
	/**
	 * 获取当前用户所有人工任务
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CommonIfsResult getUserTasks(CommonIfsResult resultExchange, Map requestParams, Map commParams) {
		String prompt ="" ;
		try{
			// The list is used as the data list directly; a null list is passed through as it is.
			List<Map> bpmData = (List) processBaseManager.dispatchActivitiRequest(requestParams, commParams);
			prompt="获取流程人工任务成功！";
			resultExchange = buildSuccessCommonIfsResult(resultExchange,bpmData,prompt,null);
			LogUtil.debug(prompt);
		}catch(Exception e){
			prompt="获取流程人工任务失败！错误原因【"+e.getMessage()+"】";
			resultExchange = buildErrorCommonIfsResult(resultExchange,prompt);		
			e.printStackTrace();	
		}
		return resultExchange;
	}
	
	
	/**
	 * 将获取到的数据按类名称转换为 Map 列表，未识别的类名称返回空列表
	 * @param data
	 *            待转换数据
	 * @param className
	 *            对象类名称
	 * @return
	 */
	public static List<Map> buildActivitiResults(Object data, String className) {
		// A new list is returned every time, never the input list itself; map elements may still
		// be the manager's own objects.
		List<Map> dataList = new ArrayList<Map>();
		// Null data gives an empty list whatever the class name, before any cast is tried.
		if(null==data){
			return dataList;
		}
		// "Map" wraps a single map as the only element; any other data type fails this cast.
		if("Map".equals(className)){
			Map map = (Map) data;
			dataList.add(map);
		}else if ("ProcessDefinition".equals(className)) {//查询流程定义列表
			// Each definition becomes a map of five fields, with version boxed from the primitive
			// int.
			List<ProcessDefinition> processList = (List<ProcessDefinition>) data;	
			for (ProcessDefinition processDefinition : processList) {

				Map<String, Object> map = new HashMap<String, Object>();

				String processDefinitionId = processDefinition.getId();
				String processDefinitionKey = processDefinition.getKey();
				String processDefinitionName = processDefinition.getName();
				int version = processDefinition.getVersion();
				String deploymentId = processDefinition.getDeploymentId();

				map.put("processDefinitionId", processDefinitionId);
				map.put("processDefinitionKey", processDefinitionKey);
				map.put("processDefinitionName", processDefinitionName);
				map.put("version", version);
				map.put("deploymentId", deploymentId);
				dataList.add(map);
			}
		}else if ("ProcessList".equals(className)) {
			List<Object> processObj = (List<Object>) data;	
			System.err.println("-------------------");
			for (Object obj : processObj) {
				// Each element must be an Object[] with the definition at index 0 and its
				// Deployment at index 1; a shorter array throws.
				Object[] object = (Object[])obj;
				Map<String, Object> map = new HashMap<String, Object>();
				ProcessDefinition processDefinition=(ProcessDefinition) object[0];
				Deployment deployment=(Deployment)object[1];
				
				map.put("proDefId", processDefinition.getId());
				map.put("proDefKey", processDefinition.getKey());
				map.put("proDefName", processDefinition.getName());
				map.put("version", processDefinition.getVersion());
				map.put("proDes", processDefinition.getDescription());
				map.put("depId", processDefinition.getDeploymentId());
				map.put("proDiagram", processDefinition.getDiagramResourceName());
				map.put("proCategory",processDefinition.getCategory());
				map.put("proCategory",processDefinition.getCategory());
				map.put("suspended", processDefinition.isSuspended());
				
				// The deployment contributes its time, its name (exposed under proXml) and its
				// tenant id.
				map.put("depTime", deployment.getDeploymentTime());
				map.put("proXml", deployment.getName());
				map.put("proTenantId", deployment.getTenantId());
				dataList.add(map);
			}
		}else if("Model".equals(className)){//查询模型列表
			List<Model> modelList = (List<Model>) data;
			// An empty model list leaves the result empty.
			if(null!=modelList&&modelList.size()>0){
				for (Model model : modelList) {
					Map<String, Object> map = new HashMap<String, Object>();
					String id = model.getId();
					String key = model.getKey();
					//转码
					if(null!=key&&key.trim().length()>0){
						try {
							// URLDecoder turns %XX escapes and '+' into characters, e.g.
							// "my%20model" becomes "my model". Only the checked
							// UnsupportedEncodingException is caught, so a malformed escape throws
							// IllegalArgumentException out of this method.
							key = URLDecoder.decode(key, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					String name = model.getName();
					//转码
					if(null!=name&&name.trim().length()>0){
						try {
							name = URLDecoder.decode(name, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					String description = model.getMetaInfo();//获取Json格式
					// desc stays empty when the meta info is blank, so MODEL_DESCRIPTION is then
					// null.
					Map desc = new HashMap();
					if(null!=description&&description.trim().length()>0){
						try {
							description = URLDecoder.decode(description, "UTF-8");
							// The meta info is decoded first and then parsed as JSON; only its
							// "description" entry is used below.
							desc = JsonUtil.json2Map(description);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					Date createTime = model.getCreateTime();
					Date lastUpdateTime = model.getLastUpdateTime();
					Integer version = model.getVersion();
					map.put("MODEL_ID", id);
					map.put("MODEL_KEY", key);
					map.put("MODEL_NAME", name);
					map.put("MODEL_DESCRIPTION", desc.get("description"));
					map.put("MODEL_CREATETIME", DateUtil.covertDateToString(createTime));
					map.put("MODEL_LASTUPDATETIME", DateUtil.covertDateToString(lastUpdateTime));
					map.put("MODEL_VERSION", version);
					dataList.add(map);
				}
			}
		}
		// String.matches needs the whole name to equal one alternative, so "Task" and "TaskBean"
		// match but "Tasks" does not. Matching names copy the list's elements unchanged, and data
		// must then be a List. Names matched by no branch return an empty list.
		if (className.matches("TaskBean|HistoricProcessInstEntityBean|Task|CustBusinessBean|PvmActivity")) dataList.addAll((List) data);
		return dataList;
	}
	
	/**
	 * 构造成功返回结果集
	 * @param ifsResult
	 * @param actDataList
	 * @param prompt
	 * @param page
	 * @return
	 */
	public static CommonIfsResult buildSuccessCommonIfsResult(CommonIfsResult ifsResult,
			List<Map> actDataList,String prompt,Page page) {
		// Any existing bizResults are replaced by this one-element list.
		List<CommonResult>actResults = new ArrayList();
		CommonResult commonResult = new CommonResult();
		// A null envelope is created on the spot; its provisional code "1" is overwritten with "0"
		// below.
		if(null==ifsResult){
			ifsResult = new CommonIfsResult();
			ifsResult.setErrorCode("1");
			ifsResult.setBizResults(new ArrayList());
		}
		commonResult.setDataList(actDataList);
		// Flag "0" on the CommonResult and code "0" on the envelope mark success, while the error
		// builder sets code "1".
		commonResult.setFlag("0");
		commonResult.setPrompt(prompt);
		// Rows are set only for paged queries. The page's total count, cast to int, becomes the
		// row count rather than the size of the data list.
		if(null!=page){
			commonResult.setRows((int)page.getTotalCount());
			ifsResult.setRows((int)page.getTotalCount());
		}
		
		actResults.add(commonResult);
		ifsResult.setErrorCode("0");
		// The prompt is stored as the envelope's error message even on success.
		ifsResult.setErrorMsg(prompt);
		ifsResult.setBizResults(actResults);
		return ifsResult;
	}
	
	/**
	 * 构造失败返回结果集
	 * @param ifsResult
	 * @param prompt
	 * @return
	 */
	public static CommonIfsResult buildErrorCommonIfsResult(CommonIfsResult ifsResult,String prompt) {
		// The CommonResult carries only the prompt: no data list, flag or row count is set on it.
		CommonResult commonResult = new CommonResult();	
		List<CommonResult>actResults = new ArrayList();
		if(null==ifsResult){
			ifsResult = new CommonIfsResult();
			ifsResult.setBizResults(new ArrayList());
		}else{
			//	如果用户自定义失败返回信息
			String errorMsg = ifsResult.getErrorMsg();
			// A non-blank message already on the envelope wins over the handler's prompt, which is
			// then dropped.
			if(errorMsg.trim().length()>0){
				prompt=errorMsg;
			}
		}
		// Code "1" marks failure, and bizResults is replaced by the single CommonResult that
		// carries only the prompt.
		ifsResult.setErrorCode("1");
		ifsResult.setErrorMsg(prompt);
		commonResult.setPrompt(prompt);
		
		actResults.add(commonResult);
		ifsResult.setBizResults(actResults);
		return ifsResult;
	}
}
