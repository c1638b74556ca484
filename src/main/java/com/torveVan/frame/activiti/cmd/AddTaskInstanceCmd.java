/*
 * Adds one more instance to a parallel multi-instance user task node while it runs, and gives the
 * new task to a chosen user. execute finds the node through the given task and creates a
 * concurrent child execution under the node's multi-instance root. It sets the child's loop
 * variables, raises the root's instance counters and runs the same activity on the child so the
 * engine creates the task, then returns the new task's id.
 */
package com.torveVan.frame.activiti.cmd;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.activiti.engine.impl.bpmn.behavior.ParallelMultiInstanceBehavior;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 加签：给并行会签节点再加一个实例和任务，交给指定办理人。
 * The task given is any current task of that node. The instance counters on the multi-instance
 * root are raised by one, so the node waits for the added task too.
 */
public class AddTaskInstanceCmd implements Command<String> {

	/**
	 * Id of any current task in the node; it is used only to reach the node and its multi-instance
	 * root.
	 */
	private String taskId;
	/**
	 * User who gets the new task; when the node has an element variable, this user is also stored
	 * as the instance's element.
	 */
	private String assignee;

	public AddTaskInstanceCmd(String taskId, String assignee) {
		this.taskId = taskId;
		this.assignee = assignee;
	}

	/**
	 * @return 新任务id
	 */
	@Override
	public String execute(CommandContext commandContext) {
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		if (null == task) {
			throw new ActivitiException("任务【" + taskId + "】不存在");
		}
		ExecutionEntity execution = task.getExecution();
		ActivityImpl activity = execution.getActivity();
		// Only parallel nodes are accepted, because the code relies on the task's execution being
		// a concurrent child whose parent holds the counters.
		if (!(activity.getActivityBehavior() instanceof ParallelMultiInstanceBehavior)) {
			throw new ActivitiException("任务【" + taskId + "】不是并行会签任务，不能加签");
		}
		MultiInstanceActivityBehavior behavior = (MultiInstanceActivityBehavior) activity.getActivityBehavior();
		ExecutionEntity miRoot = execution.getParent();
		// Read before the child is created; the old count becomes the new instance's loop index,
		// e.g. with nrOfInstances 3 the child gets index 3 and the counter becomes 4.
		int nrOfInstances = (Integer) miRoot.getVariableLocal("nrOfInstances");
		int nrOfActiveInstances = (Integer) miRoot.getVariableLocal("nrOfActiveInstances");

		// The flags match those of engine-made parallel children: active, concurrent, and not a
		// scope of its own.
		ExecutionEntity child = miRoot.createExecution();
		child.setActive(true);
		child.setConcurrent(true);
		child.setScope(false);
		// 与引擎创建实例时一样设置循环下标和元素变量
		child.setVariableLocal(behavior.getCollectionElementIndexVariable(), nrOfInstances);
		if (null != behavior.getCollectionElementVariable()) {
			child.setVariableLocal(behavior.getCollectionElementVariable(), assignee);
		}
		// Set before executeActivity, so the counters already include this instance when the
		// activity runs.
		miRoot.setVariableLocal("nrOfInstances", nrOfInstances + 1);
		miRoot.setVariableLocal("nrOfActiveInstances", nrOfActiveInstances + 1);
		// The node's behavior runs on the child and creates its user task, which is read back
		// below.
		child.executeActivity(activity);

		String newTaskId = null;
		// The assignee overrides any assignment made by the activity; if several tasks exist the
		// last id is returned, and null if there are none.
		for (TaskEntity newTask : child.getTasks()) {
			newTask.setAssignee(assignee);
			newTaskId = newTask.getId();
		}
		return newTaskId;
	}
}
