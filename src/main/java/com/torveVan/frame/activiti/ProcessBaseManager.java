/*
 * Turns a request map into calls on the Activiti services: dispatchActivitiRequest sets the
 * engine's authenticated user, doRequest picks a branch by ACT_TYPE, and each branch returns a
 * value or null. Shared helpers read blank parameters as absent, build process variables from the
 * non-control parameters, page queries into Page objects, and flatten engine objects into Map rows
 * through toRow. Form submissions first run the service named by the form key through the adapter,
 * so a failing service stops the start or completion before it happens. The engine services and
 * the adapter come in through the setters and must be set before any request is dispatched.
 */
package com.torveVan.frame.activiti;

import com.torveVan.frame.activiti.cmd.AddTaskInstanceCmd;
import com.torveVan.frame.activiti.cmd.RollbackTaskCmd;
import com.torveVan.frame.activiti.cmd.SubTaskInstanceCmd;
import com.torveVan.frame.activiti.cmd.WithdrawTaskCmd;
import com.torveVan.frame.activiti.pojo.ActivitiPo;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.DateUtil;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

import javax.xml.stream.XMLInputFactory;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.engine.ActivitiException;
import org.activiti.engine.ActivitiIllegalArgumentException;
import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricProcessInstanceQuery;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.query.Query;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.DeploymentQuery;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.DelegationState;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 工作流基础操作：按请求参数中的操作码 ACT_TYPE 调用 Activiti 各服务，返回调用方所需的结果。
 * Rows handed back are Maps, except on the model, process definition and process list pages,
 * whose callers read the engine objects themselves. The current user is "F_USE_CD" (filled from the
 * session), else "userId"; the user's group is "F_GR_CD", else "groupId".
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ProcessBaseManager {

	/** 不作为流程变量的请求参数：操作码、服务号、定位参数、分页和登录用户 */
	private static final List<String> CONTROL_PARAMS = Arrays.asList("ACT_TYPE", "IFS", "taskId",
			"processInstanceId", "processDefinitionId", "processDefinitionKey", "pageIndex", "pageSize",
			"F_USE_CD", "F_USE_NM", "F_GR_CD");

	/** 任务被退回时历史任务的删除原因 */
	private static final String ROLLBACK_REASON = "rollback";

	// Injected through the setters at the end of the class; none of these fields is checked for
	// null before use.
	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private TaskService taskService;
	private HistoryService historyService;
	private FormService formService;
	private IdentityService identityService;
	private ManagementService managementService;
	// Used by runFormIfs to call form-key services and by getProcessDefinitionKey when the request
	// gives no process key.
	private ProcessIfsAdapterIterface processIfsAdapter;

	/**
	 * 按操作码分发工作流请求
	 * The current user is the engine's authenticated user during the call, so starters and
	 * comment authors are recorded.
	 *
	 * @param requestParams 请求参数，含 ACT_TYPE
	 * @param commParams 公共参数
	 * @return 各操作码调用方所需的结果
	 */
	public Object dispatchActivitiRequest(Map requestParams, Map commParams) throws Exception {
		// A non-String ACT_TYPE fails this cast; a missing one matches no branch in doRequest and
		// ends in its "不存在" exception.
		String actType = (String) requestParams.get("ACT_TYPE");
		LogUtil.debug("工作流操作码【" + actType + "】");
		// The id may be null when neither F_USE_CD nor userId is present, and the engine then
		// records no user.
		identityService.setAuthenticatedUserId(getUserId(requestParams));
		try {
			return doRequest(actType, requestParams);
		} finally {
			// The engine keeps this id per thread, so it is cleared in finally, even on failure,
			// to keep one request's user off the next request on the same thread.
			identityService.setAuthenticatedUserId(null);
		}
	}

	// Each branch returns at once; taskId and processInstanceId are read once through str, so
	// blank values arrive as null, and an unknown code reaches the throw at the end.
	private Object doRequest(String actType, Map params) throws Exception {
		String taskId = str(params, "taskId");
		String processInstanceId = str(params, "processInstanceId");
		String userId = getUserId(params);

		// ---- 模型 ----
		if (ActivitiConstants.ACTIVITI_LIST_MODEL.equals(actType)) {
			// Newest models first; the page holds engine Model objects, not rows.
			return page(repositoryService.createModelQuery().orderByCreateTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_NEW_MODEL.equals(actType)) {
			return newModel(params);
		} else if (ActivitiConstants.ACTIVITI_DEPLOY_MODEL.equals(actType)) {
			// Returns the id of the new deployment, which deployModel also stores on the model.
			return deployModel(str(params, "MODEL_ID"));
		} else if (ActivitiConstants.ACTIVITI_REMOVE_MODEL.equals(actType)) {
			repositoryService.deleteModel(str(params, "MODEL_ID"));
			return null;
		} else if (ActivitiConstants.ACTIVITI_IMPORT_MODEL.equals(actType)) {
			return importModel(params);

		// ---- 部署与流程定义 ----
		} else if (ActivitiConstants.ACTIVITI_DEPLOY.equals(actType)
				|| ActivitiConstants.ACTIVITI_DEPLOYMENT_FLOW.equals(actType)) {
			// Both op codes deploy from a server file or from BPMN text, as deployProcess decides.
			return deployProcess(params);
		} else if (ActivitiConstants.ACTIVITI_LIST_PROCESSDEFINITIONS.equals(actType)) {
			return listProcessDefinition(params);
		} else if (ActivitiConstants.ACTIVITI_LIST_PROCESSLIST.equals(actType)) {
			// Reuses the definition page, then swaps each definition for a pair of definition and
			// deployment; totalCount still counts definitions.
			Page page = listProcessDefinition(params);
			List<Object[]> processList = new ArrayList<Object[]>();
			for (Object definition : page.getDataList()) {
				String deploymentId = ((ProcessDefinition) definition).getDeploymentId();
				// One extra deployment query per definition on the page.
				processList.add(new Object[] { definition,
						repositoryService.createDeploymentQuery().deploymentId(deploymentId).singleResult() });
			}
			page.setDataList(processList);
			return page;
		} else if (ActivitiConstants.ACTIVITI_DELETE_DEPLOYMENT.equals(actType)) {
			repositoryService.deleteDeployment(str(params, "deploymentId"));
			return null;
		} else if (ActivitiConstants.ACTIVITI_DELETE_ALL_DEPLOYMENT.equals(actType)) {
			// 级联删除指定的部署，或某流程标识下的全部部署
			DeploymentQuery query = repositoryService.createDeploymentQuery();
			// With neither a deployment id nor a key the query has no filter, and the loop deletes
			// every deployment.
			if (null != str(params, "deploymentId")) {
				query.deploymentId(str(params, "deploymentId"));
			}
			if (null != str(params, "processDefinitionKey")) {
				query.processDefinitionKey(str(params, "processDefinitionKey"));
			}
			for (Deployment deployment : query.list()) {
				// Cascade also removes the process instances and history that belong to the
				// deployment.
				repositoryService.deleteDeployment(deployment.getId(), true);
			}
			return null;
		} else if (ActivitiConstants.ACTIVITI_SUSPEND_PROCESS.equals(actType)) {
			// An explicit definition id wins; otherwise every version under the key, or the
			// adapter's key, is suspended.
			if (null != str(params, "processDefinitionId")) {
				repositoryService.suspendProcessDefinitionById(str(params, "processDefinitionId"));
			} else {
				repositoryService.suspendProcessDefinitionByKey(getProcessDefinitionKey(params));
			}
			return null;
		} else if (ActivitiConstants.ACTIVITI_DELETE_PROCESS.equals(actType)) {
			// 删除流程定义所在的部署，有流程实例时引擎拒绝
			ProcessDefinition definition = repositoryService.getProcessDefinition(str(params, "processDefinitionId"));
			repositoryService.deleteDeployment(definition.getDeploymentId());
			return null;
		} else if ("findUserTasks".equals(actType)) {
			// The command receives the definition id and the key; its PvmActivity results become
			// rows through the PvmActivity branch of toRow.
			List<PvmActivity> activities = managementService.executeCommand(new FindUserTasksCmd(repositoryService,
					str(params, "processDefinitionId"), getProcessDefinitionKey(params)));
			return toRows(activities);
		} else if (ActivitiConstants.ACTIVITI_GET_USER_TASKS.equals(actType)) {
			// This op code and the next differ only in the detailHistory flag passed to
			// GetUserTasksCmd; both yield rows from the ActivitiPo branch of toRow.
			return toRows(getUserTaskPos(params, false));
		} else if ("getUserTasksSortedByPriority".equals(actType)) {
			return toRows(getUserTaskPos(params, true));

		// ---- 流程实例 ----
		} else if (ActivitiConstants.ACTIVITI_START.equals(actType)) {
			// The variables are the request's scalar non-control parameters; businessKey may be
			// null.
			ProcessInstance instance = runtimeService.startProcessInstanceByKey(getProcessDefinitionKey(params),
					str(params, "businessKey"), getVariables(params));
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("processInstanceId", instance.getId());
			result.put("processDefinitionId", instance.getProcessDefinitionId());
			result.put("businessKey", instance.getBusinessKey());
			return result;
		} else if (ActivitiConstants.ACTIVITI_START_BYFORM.equals(actType)) {
			// Starts the latest version of the key; the form service runs first, so if it fails no
			// instance is started.
			ProcessDefinition definition = getLatestDefinition(params);
			Map result = runFormIfs(params, formService.getStartFormKey(definition.getId()));
			// The start form takes its data as strings, hence getFormProperties instead of
			// getVariables.
			ProcessInstance instance = formService.submitStartFormData(definition.getId(),
					str(params, "businessKey"), getFormProperties(params));
			// The reply is the form service's result map with the new instance id added.
			result.put("processInstanceId", instance.getId());
			return result;
		} else if (ActivitiConstants.ACTIVITI_DELETE_PROCESSINSTANCE.equals(actType)) {
			// 连同历史一起删除
			if (runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).count() > 0) {
				runtimeService.deleteProcessInstance(processInstanceId, str(params, "deleteReason"));
			}
			historyService.deleteHistoricProcessInstance(processInstanceId);
			return null;
		} else if (ActivitiConstants.ACTIVITI_DELETE_PROCESSINSTANCE_WITHOUT_CASCADE.equals(actType)) {
			// Leaves the history records; the instance must still be running.
			runtimeService.deleteProcessInstance(processInstanceId, str(params, "deleteReason"));
			return null;
		} else if ("listRunningProcessInstances".equals(actType)) {
			// The history query serves running instances too, so each row gets start and end data
			// from putProcessInfo.
			return rowPage(historyService.createHistoricProcessInstanceQuery().unfinished()
					.orderByProcessInstanceStartTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_ALL_PROCESSINSTANCES.equals(actType)) {
			return rowPage(historyService.createHistoricProcessInstanceQuery()
					.orderByProcessInstanceStartTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_STARTED_PROCESSINSTANCES.equals(actType)) {
			// Matches the start user that the engine recorded from the authenticated id set in
			// dispatchActivitiRequest.
			return rowPage(historyService.createHistoricProcessInstanceQuery().startedBy(userId)
					.orderByProcessInstanceStartTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_INVOLVED_PROCESSINSTANCES.equals(actType)
				|| "getCustDoneOrRemindTask".equals(actType)) {
			// 行中带当前任务的催办次数
			return rowPage(historyService.createHistoricProcessInstanceQuery().involvedUser(userId)
					.orderByProcessInstanceStartTime().desc(), params);
		} else if ("getCustDoingBusiness".equals(actType)) {
			// Both op codes return one comma-joined string of distinct process names, not a page.
			return getBusinessThemes(userId, false);
		} else if ("getCustDoneBusiness".equals(actType)) {
			return getBusinessThemes(userId, true);
		} else if ("getCurrentPriority".equals(actType)) {
			// required stops a missing id from turning into an unfiltered task query.
			return getCurrentPriority(required(params, "processInstanceId"));

		// ---- 变量 ----
		} else if (ActivitiConstants.ACTIVITI_SET_VARIABLES.equals(actType)
				|| "updateProcessExtensionData".equals(actType)) {
			// Both op codes write the scalar non-control parameters onto a running instance.
			runtimeService.setVariables(processInstanceId, getVariables(params));
			return null;
		} else if (ActivitiConstants.ACTIVITI_GET_PROCESS_VARIABELS.equals(actType)) {
			// A running instance gives its live variables; a finished one falls back to the last
			// values in history.
			if (runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).count() > 0) {
				return runtimeService.getVariables(processInstanceId);
			}
			return getHistoricVariables(processInstanceId);
		} else if (ActivitiConstants.ACTIVITI_SET_TASK_VARIABLES.equals(actType)) {
			taskService.setVariablesLocal(taskId, getVariables(params));
			return null;
		} else if (ActivitiConstants.ACTIVITI_GET_TASK_VARIABLES.equals(actType)) {
			return taskService.getVariables(taskId);
		} else if ("getTaskVariablesByPriority".equals(actType)) {
			// 该优先级的任务已办结时取流程历史变量
			List<Task> tasks = taskService.createTaskQuery().processInstanceId(required(params, "processInstanceId"))
					.taskPriority(getPriority(params)).list();
			if (tasks.isEmpty()) {
				return getHistoricVariables(processInstanceId);
			}
			// Only the first task found at that priority is read; task variables include those of
			// the process.
			return taskService.getVariables(tasks.get(0).getId());

		// ---- 表单 ----
		} else if (ActivitiConstants.ACTIVITI_GET_FORMKEY.equals(actType)) {
			// With a task id the task's form key is returned, otherwise the start form key of the
			// key's latest definition.
			if (null != taskId) {
				return formService.getTaskFormData(taskId).getFormKey();
			}
			return formService.getStartFormKey(getLatestDefinition(params).getId());
		} else if ("getFormKeyByPriority".equals(actType)) {
			int priority = getPriority(params);
			// Returns the form key of the first node with the requested priority, or null when no
			// node has it.
			for (ActivitiPo po : getUserTaskPos(params, false)) {
				if (po.getPriority() == priority) {
					return po.getFormKey();
				}
			}
			return null;

		// ---- 任务查询 ----
		} else if (ActivitiConstants.ACTIVITI_LIST_READYTASKS.equals(actType)) {
			// Local variables are loaded so that toRow can read remindState.
			return rowPage(taskService.createTaskQuery().taskAssignee(userId).includeTaskLocalVariables()
					.orderByTaskCreateTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_UNCLAIMEDTASKS.equals(actType)) {
			TaskQuery query = taskService.createTaskQuery();
			// Without a group only the user's candidacy counts; with one, tasks offered to the
			// user or to the group both match.
			if (null == getGroupId(params)) {
				query.taskCandidateUser(userId);
			} else {
				query.or().taskCandidateUser(userId).taskCandidateGroup(getGroupId(params)).endOr();
			}
			return rowPage(query.includeTaskLocalVariables().orderByTaskCreateTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_DONETASKS.equals(actType)) {
			// Tasks this user was assigned to and that have ended, latest end first.
			return rowPage(historyService.createHistoricTaskInstanceQuery().taskAssignee(userId).finished()
					.orderByHistoricTaskInstanceEndTime().desc(), params);
		} else if (ActivitiConstants.ACTIVITI_LIST_DELEGATED_TASKS.equals(actType)) {
			// Tasks this user owns and has delegated, still waiting to be resolved.
			return rowPage(taskService.createTaskQuery().taskOwner(userId).taskDelegationState(DelegationState.PENDING)
					.includeTaskLocalVariables().orderByTaskCreateTime().desc(), params);
		} else if ("getCustReadyTasksByPriority".equals(actType) || "getReadyTasksByPriority".equals(actType)) {
			// 指定流程实例时取其当前任务，否则取当前用户的待办
			TaskQuery query = null != processInstanceId
					? taskService.createTaskQuery().processInstanceId(processInstanceId) : getReadyTaskQuery(params);
			return rowPage(query.includeTaskLocalVariables().orderByTaskPriority().asc(), params);
		} else if ("getCustDoneTaskRecords".equals(actType)) {
			// Not paged: the full list is returned in end-time order, oldest first.
			HistoricTaskInstanceQuery query = historyService.createHistoricTaskInstanceQuery().finished();
			if (null != processInstanceId) {
				query.processInstanceId(processInstanceId);
			} else {
				query.taskAssignee(userId);
			}
			return toRows(query.orderByHistoricTaskInstanceEndTime().asc().list());
		} else if (ActivitiConstants.ACTIVITI_GET_TASK_STATUS.equals(actType)) {
			// Running tasks are looked up first; if the id is also unknown to history, toRow(null)
			// returns an empty map.
			Task task = taskService.createTaskQuery().taskId(taskId).includeTaskLocalVariables().singleResult();
			if (null != task) {
				return toRow(task);
			}
			return toRow(historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult());
		} else if (ActivitiConstants.ACTIVITI_GET_NEXT_TASK_PROPERTIES.equals(actType)) {
			return getNextTaskProperties(taskId);
		} else if ("hasTaskPermissionByPriority".equals(actType)) {
			// True only when a matching task is assigned to or claimable by the current user or
			// group.
			TaskQuery query = getReadyTaskQuery(params);
			if (null != taskId) {
				query.taskId(taskId);
			} else {
				// Without a task id both instance and priority are required, so the check cannot
				// widen to every task.
				query.processInstanceId(required(params, "processInstanceId")).taskPriority(getPriority(params));
			}
			return query.count() > 0;

		// ---- 任务办理 ----
		} else if (ActivitiConstants.ACTIVITI_CLAIM_TASK.equals(actType)) {
			taskService.claim(taskId, userId);
			return null;
		} else if (ActivitiConstants.ACTIVITI_UNCLAIM_TASK.equals(actType)) {
			taskService.unclaim(taskId);
			return null;
		} else if (ActivitiConstants.ACTIVITI_COMPLETE_TASK.equals(actType)) {
			// The form service runs before the submit, so a failing service leaves the task open.
			Map result = runFormIfs(params, formService.getTaskFormData(taskId).getFormKey());
			formService.submitTaskFormData(taskId, getFormProperties(params));
			return result;
		} else if ("completeTasksByPriority".equals(actType)) {
			// 不指定优先级时办理当前优先级最小的任务
			processInstanceId = required(params, "processInstanceId");
			// Example: an instance with tasks at priorities 1 and 2 and no priority parameter
			// completes only the priority-1 tasks.
			Integer priority = null != str(params, "priority") ? getPriority(params) : getCurrentPriority(processInstanceId);
			// If the instance has ended, getCurrentPriority gives Integer.MAX_VALUE, no task
			// matches, and an empty list is returned.
			List<Task> tasks = getReadyTaskQuery(params).processInstanceId(processInstanceId).taskPriority(priority).list();
			// Rows are built before completing, while the tasks still exist at runtime and their
			// previous-task data is unchanged.
			List<Map> rows = toRows(tasks);
			for (Task task : tasks) {
				if (null == task.getAssignee()) {
					// Unassigned tasks are claimed first so that history records this user as the
					// assignee.
					taskService.claim(task.getId(), userId);
				}
				// Every matched task is completed with the same variables.
				taskService.complete(task.getId(), getVariables(params));
			}
			return rows;
		} else if ("delegateTask".equals(actType)) {
			taskService.delegateTask(taskId, str(params, "assignee"));
			return null;
		} else if ("resolveTask".equals(actType)) {
			taskService.resolveTask(taskId, getVariables(params));
			return null;
		} else if (ActivitiConstants.ACTIVITI_REMIND_TASK.equals(actType)) {
			// A task id reminds that task alone; otherwise the instance id is required and all its
			// current tasks are reminded.
			return remindTask(taskId, null != taskId ? null : required(params, "processInstanceId"));
		} else if ("suspendTask".equals(actType)) {
			// 作废任务：挂起任务所在的流程实例
			Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
			// Suspending the instance halts all of its tasks, not only this one.
			runtimeService.suspendProcessInstanceById(task.getProcessInstanceId());
			return null;
		} else if ("rollbackTask".equals(actType)) {
			// ROLLBACK_REASON is passed as the delete reason, which toRow later matches to set
			// isRollback.
			managementService.executeCommand(new RollbackTaskCmd(taskId, str(params, "activityId"), ROLLBACK_REASON));
			return null;
		} else if ("withdrawTask".equals(actType)) {
			managementService.executeCommand(new WithdrawTaskCmd(taskId));
			return null;
		} else if ("addTaskInstance".equals(actType)) {
			// Returns whatever the command returns.
			return managementService.executeCommand(new AddTaskInstanceCmd(taskId, str(params, "assignee")));
		} else if ("subTaskInstance".equals(actType)) {
			managementService.executeCommand(new SubTaskInstanceCmd(taskId, str(params, "assignee")));
			return null;
		}
		// Reached by a null or unknown op code.
		throw new ActivitiException("工作流操作码【" + actType + "】不存在！");
	}

	/**
	 * 新建模型，编辑源为只有开始节点的流程，带流程标识和名称
	 * The BPMN writer leaves out a process with no elements, hence the start event.
	 *
	 * @return 模型id；标识已存在时为 "REKEY"
	 */
	private String newModel(Map params) throws Exception {
		String key = str(params, "MODEL_KEY");
		String name = str(params, "MODEL_NAME");
		BpmnModel bpmnModel = new BpmnModel();
		Process process = new Process();
		process.setId(key);
		process.setName(name);
		StartEvent start = new StartEvent();
		// The start event's id is fixed as "start".
		start.setId("start");
		process.addFlowElement(start);
		bpmnModel.addProcess(process);
		// The generated XML bytes become the model's editor source.
		return saveModel(key, name, str(params, "MODEL_DESCRIPTION"), new BpmnXMLConverter().convertToXML(bpmnModel));
	}

	/**
	 * 导入 BPMN 文本为模型，流程标识和名称取自文中的主流程
	 *
	 * @return "true"；标识已存在时为 "REKEY"
	 */
	private String importModel(Map params) throws Exception {
		String bpmnXml = str(params, "bpmnXml");
		// Parses the text with StAX and takes the main process for the key and name.
		Process process = new BpmnXMLConverter().convertToBpmnModel(
				XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(bpmnXml))).getMainProcess();
		String result = saveModel(process.getId(), process.getName(), str(params, "MODEL_DESCRIPTION"),
				bpmnXml.getBytes("UTF-8"));
		// Any model id is reduced to "true"; only the duplicate case passes through.
		return "REKEY".equals(result) ? result : "true";
	}

	/**
	 * 保存模型。标识、名称和描述 JSON 以 URL 编码存放，列表中再解码。
	 */
	private String saveModel(String key, String name, String description, byte[] editorSource) throws Exception {
		// Stored keys are URL-encoded, so the duplicate check has to compare the encoded form.
		String modelKey = URLEncoder.encode(key, "UTF-8");
		if (repositoryService.createModelQuery().modelKey(modelKey).count() > 0) {
			return "REKEY";
		}
		// A missing name falls back to the key.
		name = null == name ? key : name;
		Map<String, Object> metaInfo = new HashMap<String, Object>();
		metaInfo.put("name", name);
		// The metadata JSON starts at revision 1 with the given description.
		metaInfo.put("revision", 1);
		metaInfo.put("description", description);

		Model model = repositoryService.newModel();
		model.setKey(modelKey);
		model.setName(URLEncoder.encode(name, "UTF-8"));
		model.setMetaInfo(URLEncoder.encode(JsonUtil.map2Json(metaInfo), "UTF-8"));
		repositoryService.saveModel(model);
		// The editor source is attached only after saveModel, which gives the model its id.
		repositoryService.addModelEditorSource(model.getId(), editorSource);
		return model.getId();
	}

	/**
	 * 部署模型的编辑源
	 *
	 * @return 部署id
	 */
	private String deployModel(String modelId) throws Exception {
		Model model = repositoryService.getModel(modelId);
		// The key is decoded back and given the .bpmn20.xml suffix so that the engine parses the
		// resource as a process.
		String key = URLDecoder.decode(model.getKey(), "UTF-8");
		Deployment deployment = repositoryService.createDeployment().name(URLDecoder.decode(model.getName(), "UTF-8"))
				.addInputStream(key + ".bpmn20.xml", new ByteArrayInputStream(repositoryService.getModelEditorSource(modelId)))
				.deploy();
		// The deployment id is written back onto the model and saved again.
		model.setDeploymentId(deployment.getId());
		repositoryService.saveModel(model);
		return deployment.getId();
	}

	/**
	 * 部署流程：服务器上的文件 "filePath"（.zip/.bar 为压缩包），或 BPMN 文本 "bpmnXml"。
	 * A resource is read as a process only when its name ends in .bpmn20.xml or .bpmn.
	 *
	 * @return 部署id
	 */
	private String deployProcess(Map params) throws Exception {
		DeploymentBuilder builder = repositoryService.createDeployment().name(str(params, "deploymentName"));
		String filePath = str(params, "filePath");
		if (null == filePath) {
			String resourceName = str(params, "resourceName");
			// The default name ends in .bpmn20.xml so that the engine treats the text as a
			// process.
			builder.addString(null == resourceName ? "process.bpmn20.xml" : resourceName, str(params, "bpmnXml"));
		} else if (filePath.endsWith(".zip") || filePath.endsWith(".bar")) {
			// The whole archive is read into memory before the engine reads its entries.
			builder.addZipInputStream(new ZipInputStream(new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(filePath)))));
		} else {
			// The resource takes the file's own name, so only .bpmn20.xml or .bpmn files yield
			// process definitions.
			builder.addInputStream(new File(filePath).getName(), new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(filePath))));
		}
		return builder.deploy().getId();
	}

	private Page listProcessDefinition(Map params) {
		// Sorted by key, newest version first within each key; the page holds ProcessDefinition
		// objects.
		ProcessDefinitionQuery query = repositoryService.createProcessDefinitionQuery();
		if (null != str(params, "processDefinitionKey")) {
			query.processDefinitionKey(str(params, "processDefinitionKey"));
		}
		return page(query.orderByProcessDefinitionKey().asc().orderByProcessDefinitionVersion().desc(), params);
	}

	/**
	 * 流程人工任务节点，按优先级排序。有流程实例id时按实例找流程定义，否则按流程标识取最新版本。
	 */
	private List<ActivitiPo> getUserTaskPos(Map params, boolean detailHistory) {
		String processInstanceId = str(params, "processInstanceId");
		// An instance id takes precedence, and the key is looked up only when there is no instance
		// id.
		return managementService.executeCommand(new GetUserTasksCmd(processInstanceId,
				null == processInstanceId ? getProcessDefinitionKey(params) : null, detailHistory));
	}

	/**
	 * 表单键是服务号时，先调用该服务处理表单数据
	 *
	 * @return 服务结果，"CommonIfsResult" 下为服务返回；没有表单键时为空 Map
	 */
	private Map runFormIfs(Map params, String formKey) throws Exception {
		Map result = new HashMap();
		// A null or blank form key skips the call and returns an empty map.
		if (null != formKey && formKey.trim().length() > 0) {
			// Works on a copy so that adding IFS leaves the caller's params unchanged.
			Map formParams = new HashMap(params);
			formParams.put("IFS", formKey);
			result = (Map) processIfsAdapter.doIfs(formParams);
			Object flag = result.get("flag");
			// Only flag "0" or "100" passes; any other value, or no flag, throws before the form
			// is submitted.
			if (!"0".equals(flag) && !"100".equals(flag)) {
				throw new ActivitiException("表单服务【" + formKey + "】调用失败");
			}
		}
		return result;
	}

	/**
	 * 催办：当前任务的局部变量 remindState 加一
	 */
	private Map remindTask(String taskId, String processInstanceId) {
		TaskQuery query = taskService.createTaskQuery();
		// A task id selects one task; otherwise all current tasks of the instance.
		List<Task> tasks = (null != taskId ? query.taskId(taskId) : query.processInstanceId(processInstanceId)).list();
		List<String> taskIds = new ArrayList<String>();
		List<String> assignees = new ArrayList<String>();
		for (Task task : tasks) {
			Integer remindState = (Integer) taskService.getVariableLocal(task.getId(), "remindState");
			// The counter starts at 1; a task at 2 moves to 3.
			taskService.setVariableLocal(task.getId(), "remindState", null == remindState ? 1 : remindState + 1);
			taskIds.add(task.getId());
			assignees.add(task.getAssignee());
			// Takes the instance from the tasks, so a call by task id still reports its instance;
			// with no tasks the argument is returned unchanged.
			processInstanceId = task.getProcessInstanceId();
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("processInstanceId", processInstanceId);
		result.put("taskIds", StringUtils.join(taskIds, ","));
		// commons-lang join writes unassigned tasks as empty entries, so positions still line up
		// with taskIds.
		result.put("assignees", StringUtils.join(assignees, ","));
		result.put("remindCount", tasks.size());
		return result;
	}

	/**
	 * 当前任务之后的第一个人工任务节点的属性
	 */
	private CommonResult getNextTaskProperties(String taskId) {
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		// Cast to the implementation class to reach the deployed definition and its activity
		// graph.
		ProcessDefinitionEntity definition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(task.getProcessDefinitionId());
		PvmActivity next = findNextUserTask(definition.findActivity(task.getTaskDefinitionKey()), new HashSet<String>());
		CommonResult result = new CommonResult();
		if (null == next) {
			// No later user task sets flag "1" and leaves the data list unset.
			result.setFlag("1");
			result.setPrompt("当前任务之后没有人工任务");
		} else {
			List<Map> dataList = new ArrayList<Map>();
			dataList.add(toRow(next));
			result.setDataList(dataList);
			result.setPrompt("获取下一个任务属性成功");
		}
		return result;
	}

	/** 沿流出线路找第一个人工任务，走过的节点不再走 */
	private PvmActivity findNextUserTask(PvmActivity activity, Set<String> visited) {
		// Depth-first along outgoing transitions in their stored order, returning the first user
		// task found.
		for (PvmTransition transition : activity.getOutgoingTransitions()) {
			PvmActivity target = transition.getDestination();
			// A user task is returned without being marked visited; only other nodes are walked
			// further.
			if ("userTask".equals(target.getProperty("type"))) {
				return target;
			}
			// Each non-user node is walked once, so cycles end; for A -> gateway -> B(userTask), A
			// yields B.
			if (visited.add(target.getId())) {
				PvmActivity next = findNextUserTask(target, visited);
				if (null != next) {
					return next;
				}
			}
		}
		return null;
	}

	/**
	 * 流程实例当前任务的最小优先级，流程已结束时为 Integer.MAX_VALUE
	 */
	private Integer getCurrentPriority(String processInstanceId) {
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInstanceId)
				.orderByTaskPriority().asc().listPage(0, 1);
		return tasks.isEmpty() ? Integer.MAX_VALUE : tasks.get(0).getPriority();
	}

	/**
	 * 用户发起的流程涉及的事务，以流程名称逗号分隔
	 */
	private String getBusinessThemes(String userId, boolean finished) {
		HistoricProcessInstanceQuery query = historyService.createHistoricProcessInstanceQuery().startedBy(userId);
		// The linked set drops repeats and keeps the newest-first order of the query.
		Set<String> themes = new LinkedHashSet<String>();
		for (HistoricProcessInstance process : (finished ? query.finished() : query.unfinished())
				.orderByProcessInstanceStartTime().desc().list()) {
			// Falls back to the key when the definition has no name.
			themes.add(null != process.getProcessDefinitionName() ? process.getProcessDefinitionName()
					: process.getProcessDefinitionKey());
		}
		return StringUtils.join(themes, ",");
	}

	private Map<String, Object> getHistoricVariables(String processInstanceId) {
		Map<String, Object> variables = new HashMap<String, Object>();
		for (HistoricVariableInstance variable : historyService.createHistoricVariableInstanceQuery()
				.processInstanceId(processInstanceId).list()) {
			variables.put(variable.getVariableName(), variable.getValue());
		}
		return variables;
	}

	/** 当前用户已认领或可认领（本人或本组为候选）的任务 */
	private TaskQuery getReadyTaskQuery(Map params) {
		TaskQuery query = taskService.createTaskQuery();
		String groupId = getGroupId(params);
		if (null == groupId) {
			// Without a group the query covers tasks assigned to the user or with the user as
			// candidate.
			return query.taskCandidateOrAssigned(getUserId(params));
		}
		// The OR adds tasks offered to the user's group.
		return query.or().taskCandidateOrAssigned(getUserId(params)).taskCandidateGroup(groupId).endOr();
	}

	private ProcessDefinition getLatestDefinition(Map params) {
		return repositoryService.createProcessDefinitionQuery().processDefinitionKey(getProcessDefinitionKey(params))
				.latestVersion().singleResult();
	}

	/** 请求中的流程标识，没有时取服务号配置的流程标识 */
	private String getProcessDefinitionKey(Map params) {
		String processDefinitionKey = str(params, "processDefinitionKey");
		// Without a key in the request, the adapter supplies one from params.
		return null != processDefinitionKey ? processDefinitionKey : processIfsAdapter.getIfsFormKey(params);
	}

	private String getUserId(Map params) {
		// F_USE_CD takes precedence over userId.
		return null != str(params, "F_USE_CD") ? str(params, "F_USE_CD") : str(params, "userId");
	}

	private String getGroupId(Map params) {
		return null != str(params, "F_GR_CD") ? str(params, "F_GR_CD") : str(params, "groupId");
	}

	private int getPriority(Map params) {
		// A missing priority throws in required; a non-numeric one throws NumberFormatException.
		return Integer.parseInt(required(params, "priority"));
	}

	/** 必填参数，为空时报错，以免查询条件落空而查到全部数据 */
	private String required(Map params, String key) {
		String value = str(params, key);
		if (null == value) {
			throw new ActivitiIllegalArgumentException(ActivitiConstants.ACTIVITI_PARAMS_NULL_MSG + "【" + key + "】");
		}
		return value;
	}

	/** 参数值，空串视为没有 */
	private String str(Map params, String key) {
		Object value = params.get(key);
		// Only whitespace counts as empty, and the value is returned untrimmed: " a " stays " a ".
		return null == value || value.toString().trim().length() == 0 ? null : value.toString();
	}

	/** 请求参数中的字符串、数字和布尔值作为流程变量，控制参数除外 */
	private Map<String, Object> getVariables(Map params) {
		Map<String, Object> variables = new HashMap<String, Object>();
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			// Values other than strings, numbers and booleans, and null values, are skipped; {
			// ACT_TYPE:"x", amount:5, items:[...] } gives { amount:5 }.
			if (!CONTROL_PARAMS.contains(key)
					&& (value instanceof String || value instanceof Number || value instanceof Boolean)) {
				variables.put(key.toString(), value);
			}
		}
		return variables;
	}

	/** 表单提交用的属性，即字符串形式的流程变量 */
	private Map<String, String> getFormProperties(Map params) {
		Map<String, String> properties = new HashMap<String, String>();
		for (Map.Entry<String, Object> variable : getVariables(params).entrySet()) {
			// No null can reach toString, because getVariables keeps only non-null scalar values.
			properties.put(variable.getKey(), variable.getValue().toString());
		}
		return properties;
	}

	/** 分页查询，数据为引擎对象 */
	private Page page(Query query, Map params) {
		Page page = new Page(params.get("pageIndex"), params.get("pageSize"));
		// The count covers the whole query, not only the page.
		page.setTotalCount(query.count());
		// With the defaults from Page this returns every row from index 0.
		page.setDataList(query.listPage(page.getFirstResult(), page.getPageSize()));
		return page;
	}

	/** 分页查询，数据转为 Map 行 */
	private Page rowPage(Query query, Map params) {
		Page page = page(query, params);
		// The engine objects are replaced by rows; totalCount is kept.
		page.setDataList(toRows(page.getDataList()));
		return page;
	}

	private List<Map> toRows(List list) {
		List<Map> rows = new ArrayList<Map>();
		for (Object item : list) {
			rows.add(toRow(item));
		}
		return rows;
	}

	/**
	 * 引擎对象转为 Map 行：运行中任务、历史任务、历史流程实例、流程节点、人工任务节点
	 */
	private Map<String, Object> toRow(Object item) {
		// A null or unhandled object yields an empty map.
		Map<String, Object> row = new HashMap<String, Object>();
		if (item instanceof Task) {
			Task task = (Task) item;
			putTaskInfo(row, task.getId(), task.getName(), task.getTaskDefinitionKey(), task.getAssignee(),
					task.getOwner(), task.getPriority(), task.getFormKey(), task.getProcessInstanceId());
			row.put("description", task.getDescription());
			row.put("createTime", DateUtil.covertDateToString(task.getCreateTime()));
			row.put("dueDate", DateUtil.covertDateToString(task.getDueDate()));
			row.put("executionId", task.getExecutionId());
			row.put("parentTaskId", task.getParentTaskId());
			// Unassigned means waiting to be claimed; assigned means claimed but not finished.
			row.put("taskState", null == task.getAssignee() ? ActivitiConstants.ACTIVITI_STATE_TASK_UNCLAIM
					: ActivitiConstants.ACTIVITI_STATE_TASK_UNCOMPLETE);
			row.put("isDelegate", DelegationState.PENDING == task.getDelegationState() ? ActivitiConstants.ACTIVITI_TRUE
					: ActivitiConstants.ACTIVITI_FALSE);
			// Null unless the query loaded local variables and the task has been reminded.
			row.put("remindState", task.getTaskLocalVariables().get("remindState"));
			// 上一个办结的任务，被退回的任务以退回为删除原因
			if (null != task.getProcessInstanceId()) {
				// One history query per row finds the instance's most recently finished task.
				List<HistoricTaskInstance> doneTasks = historyService.createHistoricTaskInstanceQuery()
						.processInstanceId(task.getProcessInstanceId()).finished()
						.orderByHistoricTaskInstanceEndTime().desc().listPage(0, 1);
				if (!doneTasks.isEmpty()) {
					row.put("preAssignee", doneTasks.get(0).getAssignee());
					row.put("preTaskName", doneTasks.get(0).getName());
					row.put("isRollback", ROLLBACK_REASON.equals(doneTasks.get(0).getDeleteReason())
							? ActivitiConstants.ACTIVITI_TRUE : ActivitiConstants.ACTIVITI_FALSE);
				}
			}
		} else if (item instanceof HistoricTaskInstance) {
			HistoricTaskInstance task = (HistoricTaskInstance) item;
			putTaskInfo(row, task.getId(), task.getName(), task.getTaskDefinitionKey(), task.getAssignee(),
					task.getOwner(), task.getPriority(), task.getFormKey(), task.getProcessInstanceId());
			row.put("description", task.getDescription());
			row.put("startTime", DateUtil.covertDateToString(task.getStartTime()));
			row.put("claimTime", DateUtil.covertDateToString(task.getClaimTime()));
			row.put("endTime", DateUtil.covertDateToString(task.getEndTime()));
			row.put("durationInMillis", task.getDurationInMillis());
			row.put("deleteReason", task.getDeleteReason());
			// Ended tasks stay "deleted" unless completed normally; a rolled-back task keeps
			// "deleted" and gets isRollback true.
			String taskState = ActivitiConstants.ACTIVITI_STATE_TASK_DELETED;
			if (null == task.getEndTime()) {
				taskState = null == task.getAssignee() ? ActivitiConstants.ACTIVITI_STATE_TASK_UNCLAIM
						: ActivitiConstants.ACTIVITI_STATE_TASK_UNCOMPLETE;
			} else if (TaskEntity.DELETE_REASON_COMPLETED.equals(task.getDeleteReason())) {
				taskState = ActivitiConstants.ACTIVITI_STATE_TASK_COMPLETED;
			}
			row.put("taskState", taskState);
			row.put("isRollback", ROLLBACK_REASON.equals(task.getDeleteReason()) ? ActivitiConstants.ACTIVITI_TRUE
					: ActivitiConstants.ACTIVITI_FALSE);
		} else if (item instanceof HistoricProcessInstance) {
			HistoricProcessInstance process = (HistoricProcessInstance) item;
			putProcessInfo(row, process);
			// 当前任务
			List<Task> tasks = taskService.createTaskQuery().processInstanceId(process.getId())
					.includeTaskLocalVariables().orderByTaskCreateTime().desc().listPage(0, 1);
			if (!tasks.isEmpty()) {
				Task task = tasks.get(0);
				row.put("currentTaskId", task.getId());
				row.put("currentTaskName", task.getName());
				row.put("currentTaskAssignee", task.getAssignee());
				row.put("currentTaskStartTime", DateUtil.covertDateToString(task.getCreateTime()));
				row.put("currentTaskPriority", task.getPriority());
				row.put("currentTaskFormKey", task.getFormKey());
				row.put("remindState", task.getTaskLocalVariables().get("remindState"));
			}
		} else if (item instanceof PvmActivity) {
			PvmActivity activity = (PvmActivity) item;
			row.put("activityId", activity.getId());
			row.put("activityName", activity.getProperty("name"));
			// Only user tasks carry a task definition; other nodes get only id and name.
			TaskDefinition definition = (TaskDefinition) activity.getProperty("taskDefinition");
			if (null != definition) {
				row.put("assignee", getText(definition.getAssigneeExpression()));
				row.put("priority", getText(definition.getPriorityExpression()));
				row.put("formKey", getText(definition.getFormKeyExpression()));
				List<String> groups = new ArrayList<String>();
				for (Expression group : definition.getCandidateGroupIdExpressions()) {
					// Expression text is reported as written, not evaluated.
					groups.add(group.getExpressionText());
				}
				row.put("candidateGroups", StringUtils.join(groups, ","));
				List<String> users = new ArrayList<String>();
				for (Expression user : definition.getCandidateUserIdExpressions()) {
					users.add(user.getExpressionText());
				}
				row.put("candidateUsers", StringUtils.join(users, ","));
			}
		} else if (item instanceof ActivitiPo) {
			ActivitiPo po = (ActivitiPo) item;
			row.put("activityId", po.getActivityId());
			row.put("activityName", po.getActivityName());
			row.put("priority", po.getPriority());
			row.put("assignee", po.getAssignee());
			row.put("formKey", po.getFormKey());
			row.put("variable", po.getVariable());
			row.put("endTime", po.getEndTime());
			row.put("current", po.isCurrent());
		}
		return row;
	}

	private void putTaskInfo(Map<String, Object> row, String taskId, String taskName, String taskDefinitionKey,
			String assignee, String owner, int priority, String formKey, String processInstanceId) {
		row.put("taskId", taskId);
		row.put("taskName", taskName);
		row.put("taskDefinitionKey", taskDefinitionKey);
		row.put("assignee", assignee);
		row.put("owner", owner);
		row.put("priority", priority);
		row.put("formKey", formKey);
		// One history lookup per row; tasks with no process instance get no process fields.
		if (null != processInstanceId) {
			putProcessInfo(row, historyService.createHistoricProcessInstanceQuery()
					.processInstanceId(processInstanceId).singleResult());
		}
	}

	private void putProcessInfo(Map<String, Object> row, HistoricProcessInstance process) {
		row.put("processInstanceId", process.getId());
		row.put("processDefinitionId", process.getProcessDefinitionId());
		row.put("processDefinitionKey", process.getProcessDefinitionKey());
		row.put("processDefinitionName", process.getProcessDefinitionName());
		row.put("businessKey", process.getBusinessKey());
		row.put("startUserId", process.getStartUserId());
		row.put("processStartTime", DateUtil.covertDateToString(process.getStartTime()));
		row.put("processEndTime", DateUtil.covertDateToString(process.getEndTime()));
		// Complete exactly when history has an end time.
		row.put("processInstanceState", null == process.getEndTime()
				? ActivitiConstants.ACTIVITI_STATE_PROCESSINSTANCE_UNCOMPLETE
				: ActivitiConstants.ACTIVITI_STATE_PROCESSINSTANCE_COMPLETE);
	}

	private String getText(Expression expression) {
		// A node without that expression gives null.
		return null == expression ? null : expression.getExpressionText();
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public void setFormService(FormService formService) {
		this.formService = formService;
	}

	public void setIdentityService(IdentityService identityService) {
		this.identityService = identityService;
	}

	public void setManagementService(ManagementService managementService) {
		this.managementService = managementService;
	}

	// Also needed by getProcessDefinitionKey whenever a request gives no key.
	public void setProcessIfsAdapter(ProcessIfsAdapterIterface processIfsAdapter) {
		this.processIfsAdapter = processIfsAdapter;
	}
}
