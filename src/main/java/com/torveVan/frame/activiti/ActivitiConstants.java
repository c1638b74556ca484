package com.torveVan.frame.activiti;

/**
 * Activiti常量类
 */

public class ActivitiConstants {
	
	//-----流程实例--任务状态------
	//1.流程实例状态
	/** 完成 */
	public static String ACTIVITI_STATE_PROCESSINSTANCE_COMPLETE = "1";
	/** 未完成 */
	public static String ACTIVITI_STATE_PROCESSINSTANCE_UNCOMPLETE = "2";
	//2.任务状态
	/** 未认领 */
	public static String ACTIVITI_STATE_TASK_UNCLAIM = "1";
	/** 未完成 */
	public static String ACTIVITI_STATE_TASK_UNCOMPLETE = "2";
	/** 已完成 */
	public static String ACTIVITI_STATE_TASK_COMPLETED = "3";
	/** 已流转 */
	public static String ACTIVITI_STATE_TASK_DELETED = "4";
	
	
	/** true */
	public static String ACTIVITI_TRUE = "1";
	/** false */
	public static String ACTIVITI_FALSE = "2";
	//-----请求接口标识-----------
	/** 获取模型列表 */
	public static String ACTIVITI_LIST_MODEL = "listModel";
	/** 新建模型 */
	public static String ACTIVITI_NEW_MODEL = "newModel";
	/** 部署模型 */
	public static String ACTIVITI_DEPLOY_MODEL = "deployModel";
	/** 删除模型 */
	public static String ACTIVITI_REMOVE_MODEL = "removeModel";
	/** 导入模型 */
	public static String ACTIVITI_IMPORT_MODEL = "importModel";
	/** 部署流程 */
	public static String ACTIVITI_DEPLOY = "deployProcess";
	/** 获取流程定义列表 */
	public static String ACTIVITI_LIST_PROCESSDEFINITIONS = "listProcessDefinition";
	/** 获取流程实例列表 */
	public static String ACTIVITI_LIST_PROCESSLIST = "listProcessList";
	/** 启动流程 */
	public static String ACTIVITI_START = "startProcess";
	/** 通过Form启动流程 */
	public static String ACTIVITI_START_BYFORM = "startProcessByForm";
	/** 认领任务 */
	public static String ACTIVITI_CLAIM_TASK = "claimTask";
	/** 回退任务 */
	public static String ACTIVITI_UNCLAIM_TASK = "unclaimTask";
	/** 完成任务 */
	public static String ACTIVITI_COMPLETE_TASK = "completeTask";
	/** 获取FormKey */
	public static String ACTIVITI_GET_FORMKEY = "getFormKey";
	/** 获取任务信息 */
	public static String ACTIVITI_GET_TASK_STATUS = "getTaskStatus";
	/** 工作台我的任务--已认领任务列表 */
	public static String ACTIVITI_LIST_READYTASKS = "listReadyTask";
	/** 工作台我的任务--已办任务 */
	public static String ACTIVITI_LIST_DONETASKS = "listDoneTask";
	/** 工作台我的任务--待认领任务列表 */
	public static String ACTIVITI_LIST_UNCLAIMEDTASKS = "listUnclaimedTask";
	/** 下一个节点属性 */
	public static String ACTIVITI_GET_NEXT_TASK_PROPERTIES = "getNextTaskProperties";
	/** 设置指定任务参数信息 */
	public static String ACTIVITI_SET_TASK_VARIABLES = "setTaskVariables";
	/** 设置流程全局参数信息 */
	public static String ACTIVITI_SET_VARIABLES = "setVariables";
	/** 获取本节点以及后续的节点 */
	public static String ACTIVITI_GET_USER_TASKS = "getUserTasks";
	/** 流程图展示 */
	public static String ACTIVITI_DEPLOYMENT_FLOW = "deploymentFlow";
	/** 删除流程部署 */
	public static String ACTIVITI_DELETE_DEPLOYMENT="deleteDeployment";
	/** 级联删除流程部署 */
	public static String ACTIVITI_DELETE_ALL_DEPLOYMENT="deleteAllDeployment";
    /**暂停流程定义*/
	public static String ACTIVITI_SUSPEND_PROCESS="suspendProcess";
	/** 删除流程定义 */
	public static String ACTIVITI_DELETE_PROCESS="deleteProcess";
	/** 级联删除流程实例 */
	public static String ACTIVITI_DELETE_PROCESSINSTANCE="deleteProcessInstance";
	/**流程实例删除,不做级联删除**/
	public static String ACTIVITI_DELETE_PROCESSINSTANCE_WITHOUT_CASCADE="deleteProcessInstanceWithoutCascade";
	/** 发出提醒 */
  public static String ACTIVITI_REMIND_TASK="remindTask";
  //-----流程实例与任务查询接口-----------
  /**获取所有流程实例*/
  public static String ACTIVITI_LIST_ALL_PROCESSINSTANCES = "listAllProcessInstances";
  /**获取我启动的流程实例列表-包含历史已结束的流程实例*/
  public static String ACTIVITI_LIST_STARTED_PROCESSINSTANCES = "listStartedProcessInstances";
  /**获取我参与过的流程实例列表*/
  public static String ACTIVITI_LIST_INVOLVED_PROCESSINSTANCES = "listInvolvedProcessInstances";
  /**获取我转办出去的任务列表*/
  public static String ACTIVITI_LIST_DELEGATED_TASKS = "listDelegatedTasks";
  /**获取流程任务流变量*/
  public static String ACTIVITI_GET_TASK_VARIABLES = "getTaskVariables";
  /**获取流程实例变量*/
  public static String ACTIVITI_GET_PROCESS_VARIABELS = "getProcessVariables";
 

	
	//----错误编号----------------
	/** 参数值为空 */
	public static int ACTIVITI_PARAMMS_NULL_CODE = -10001;
	//----错误信息----------------
	/** 参数值为空 */
	public static String ACTIVITI_PARAMS_NULL_MSG = "参数值为空";
}
