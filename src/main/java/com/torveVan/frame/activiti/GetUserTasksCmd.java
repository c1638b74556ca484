/*
 * Activiti command that lists a process definition's user tasks as ActivitiPo beans sorted by
 * ascending priority, optionally marked with one instance's history. execute resolves the
 * definition id from the key at its latest version, or else from the process instance. It takes
 * the userTask activities of the deployed definition; with isDetailHistory it keeps only those
 * with a non-blank priority expression. The list is ordered by sort, and each task becomes a bean
 * with id, name, priority, form key and form property expressions. With isDetailHistory and an
 * instance id, assignee and end time come from the instance's historic tasks, and tasks now active
 * are flagged current.
 */
package com.torveVan.frame.activiti;

import com.torveVan.frame.activiti.pojo.ActivitiPo;
import com.torveVan.frame.util.DateUtil;
import com.torveVan.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.HistoricTaskInstanceQueryImpl;
import org.activiti.engine.impl.ProcessInstanceQueryImpl;
import org.activiti.engine.impl.TaskQueryImpl;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.form.DefaultFormHandler;
import org.activiti.engine.impl.form.FormPropertyHandler;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;

/**
 * 流程实例中所有任务流程,按照任务优先级排序,父子流程界面显示派活按照优先级排.已办 未办任务都取出
 */

public class GetUserTasksCmd implements Command<List<ActivitiPo>> {
	
	private String processInstanceId;//流程实例id
	private String processDefinitionKey;//流程key
	/**
	 * Also filters the list: when true, only tasks with a priority expression are returned.
	 */
	private Boolean isDetailHistory;//判断是否含有已办审批历史
	
	public GetUserTasksCmd(String processInstanceId, String processDefinitionKey,Boolean isDetailHistory){
		this.processInstanceId = processInstanceId;
		this.processDefinitionKey = processDefinitionKey;
		this.isDetailHistory =isDetailHistory;
	}
	
	@SuppressWarnings({ "unused", "deprecation", "rawtypes", "unchecked" })
	@Override
	public List<ActivitiPo> execute(CommandContext commandContext) {
		ProcessDefinition processDefinition;
		String processDefinitionId = null;
		
		// The key wins over the instance id, so with both set the tasks come from the latest
		// version by key, which need not be the version the instance runs on.
		if (null != processDefinitionKey) {
			ProcessDefinitionEntity pde = commandContext.getProcessDefinitionEntityManager().findLatestProcessDefinitionByKey(processDefinitionKey);
			processDefinitionId = pde.getId();
		}
		else if(processInstanceId !=null){
			// Without a key, the definition is the one the given instance was started from.
			ProcessInstance processInstance = new ProcessInstanceQueryImpl().processInstanceId(processInstanceId).singleResult();
			processDefinitionId = processInstance.getProcessDefinitionId();
		}
		else{
			LogUtil.error("流程Id和流程实例Id都为空，查找流程定义失败！");
		}
		
		
		ProcessDefinitionEntity processDefinitionEntity = null;
		//获取流程发布信息
		processDefinitionEntity = Context
		.getProcessEngineConfiguration().getDeploymentManager()
		.findDeployedProcessDefinitionById(processDefinitionId);
		//得到流程图中所有节点
		List<ActivityImpl> acitivites = processDefinitionEntity.getActivities();
		List<PvmActivity> list = new ArrayList<PvmActivity>();
		// Only the definition's top-level activities are read, so user tasks inside a subprocess
		// are not listed.
		for (ActivityImpl activity : acitivites) {
			String actType = (String)activity.getProperty("type");
			if ("userTask".equals(actType)) {
				if (isDetailHistory) {
					TaskDefinition taskDefinition = (TaskDefinition)activity.getProperty("taskDefinition");    //获取  TaskDefinition	    
				    Object priority =  taskDefinition.getPriorityExpression();
				    if (priority!=null&&!priority.toString().trim().isEmpty()) {
						list.add(activity);
					}
				}
				else{
					list.add(activity);
				}
				
			}
		}   
		
		List<ActivitiPo> activitiPos = new ArrayList<ActivitiPo>();
		
		// sort orders the list in place and returns it.
		for (PvmActivity activity : sort(list)) {
			ActivitiPo bean = new ActivitiPo();
			
			bean.setActivityId(activity.getId());
			// The task name is also used as the starting assignee, which history replaces only
			// when a matching historic task exists.
			bean.setActivityName(activity.getProperty("name").toString());//对应name
			TaskDefinition taskDefinition = (TaskDefinition)activity.getProperty("taskDefinition");    //获取  TaskDefinition	    
		    Object priorityObj =  taskDefinition.getPriorityExpression();
		    // As in the sort, a missing or blank priority counts as 0.
		    int priority = priorityObj == null || priorityObj.toString().trim().isEmpty() ? 0 : Integer.parseInt(priorityObj.toString());
			bean.setPriority(priority);
			bean.setAssignee(activity.getProperty("name").toString());
			Object formKey = taskDefinition.getTaskFormHandler().getFormKey();
			bean.setFormKey(null == formKey ? null : formKey.toString());//获取formkey信息，没有表单时为空
			// The form handler is cast to DefaultFormHandler to reach its property handlers.
			for (FormPropertyHandler handler : ((DefaultFormHandler)taskDefinition.getTaskFormHandler()).getFormPropertyHandlers()) {
				String expressionText = handler.getVariableExpression() == null ? null : handler.getVariableExpression().getExpressionText();
				// Maps each form property id to its variable expression text, or to null when the
				// property has none.
				bean.getVariable().put(handler.getId(), expressionText);
			}
			if (isDetailHistory && null != processInstanceId) {
				// Both queries run again for every activity. If several historic tasks share this
				// definition key, the last one in the list sets the assignee and end time. Without
				// an instance there is no history (the queries would read every instance's tasks).
				List<HistoricTaskInstance> historictasks = new HistoricTaskInstanceQueryImpl().processInstanceId(processInstanceId).list();
			    List<Task> tasks = new TaskQueryImpl().processInstanceId(processInstanceId).list();
				for (HistoricTaskInstance task : historictasks) {
					if (task.getTaskDefinitionKey().equals(activity.getId())) {
						bean.setAssignee(task.getAssignee());
						// A historic task that has not ended gets an empty end time instead of
						// null.
						if (null != task.getEndTime()) {
							bean.setEndTime(DateUtil.covertDateToString(task.getEndTime()));
						}
						else
							bean.setEndTime("");
					}
				}
				//标志当前任务
				for (Task task : tasks) {
					// The flag is only ever set to true here; activities with no active task keep
					// the bean's default.
					if (task.getTaskDefinitionKey().equals(activity.getId())) {
						bean.setCurrent(true);
					}
				}
			}
			activitiPos.add(bean);
		}
		return activitiPos;
	}
	/**
	 * 根据节点优先级权限,含有流程权限的节点进行排序
	 * @param allActivityList 节点集合
	 * @return 排序后的节点集合
	 */
	@SuppressWarnings("unchecked")
	private List<PvmActivity> sort(List<PvmActivity> allActivityList) {
		// Collections.sort is stable, so tasks with equal priority keep their definition order;
		// e.g. priorities 3, blank, 1 become blank (0), 1, 3.
		Collections.sort(allActivityList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				PvmActivity activity1 = (PvmActivity)o1;
				TaskDefinition taskDefinition1 = (TaskDefinition)activity1.getProperty("taskDefinition");    //获取  TaskDefinition	    
			    Object priority1Obj =  taskDefinition1.getPriorityExpression();
			    int priority1 = 0;
			    if (priority1Obj == null||priority1Obj.toString().trim().isEmpty()) {
					priority1 = 0;
				}
			    else
			    	priority1 = Integer.parseInt(priority1Obj.toString());
			    
			    
			    PvmActivity activity2 = (PvmActivity)o2;
				TaskDefinition taskDefinition2 = (TaskDefinition)activity2.getProperty("taskDefinition");    //获取  TaskDefinition	    
			    Object priority2Obj =  taskDefinition2.getPriorityExpression();
			    
			    int priority2 = 0;
			    if (priority2Obj == null||priority2Obj.toString().trim().isEmpty()) {
					priority2 = 0;
				}
			 else
				priority2 =  Integer.parseInt(priority2Obj.toString());
			    
				// A negative result puts the lower priority first, giving ascending order.
				return priority1 - priority2;
			}
			
		});
		return allActivityList;
	}
	

}
