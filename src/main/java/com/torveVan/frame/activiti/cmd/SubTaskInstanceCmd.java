/*
 * Removes one unfinished instance from a parallel multi-instance node. execute reaches the
 * multi-instance root through the given task's concurrent execution and chooses the child to drop.
 * It checks that more than one active instance remains, records the child's activity end, removes
 * it, and lowers nrOfInstances and nrOfActiveInstances on the shared root.
 */
package com.torveVan.frame.activiti.cmd;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.bpmn.behavior.ParallelMultiInstanceBehavior;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

/**
 * 减签：从并行会签节点去掉一个未办结的实例和它的任务。
 * With an assignee, the instance whose task that user holds is removed; without one, the given
 * task's own instance. At least one active instance must stay, or the node could never finish.
 */
public class SubTaskInstanceCmd implements Command<Void> {

	private String taskId;
	private String assignee;

	public SubTaskInstanceCmd(String taskId, String assignee) {
		this.taskId = taskId;
		this.assignee = assignee;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		if (null == task) {
			throw new ActivitiException("任务【" + taskId + "】不存在");
		}
		ExecutionEntity execution = task.getExecution();
		if (!(execution.getActivity().getActivityBehavior() instanceof ParallelMultiInstanceBehavior)) {
			throw new ActivitiException("任务【" + taskId + "】不是并行会签任务，不能减签");
		}
		ExecutionEntity miRoot = execution.getParent();
		// Without an assignee the given task's own execution is dropped; with one, every child of
		// the root is searched and the last child holding a task of that user is chosen.
		ExecutionEntity removed = null == assignee ? execution : null;
		if (null != assignee) {
			for (ExecutionEntity child : miRoot.getExecutions()) {
				for (TaskEntity childTask : child.getTasks()) {
					if (assignee.equals(childTask.getAssignee())) {
						removed = child;
					}
				}
			}
		}
		if (null == removed) {
			throw new ActivitiException("会签中没有【" + assignee + "】的任务");
		}
		int nrOfInstances = (Integer) miRoot.getVariableLocal("nrOfInstances");
		int nrOfActiveInstances = (Integer) miRoot.getVariableLocal("nrOfActiveInstances");
		// This check comes after the child is chosen; with 2 active instances removal leaves 1 and
		// goes ahead, with 1 it throws.
		if (nrOfActiveInstances <= 1) {
			throw new ActivitiException("会签只剩一个未办结的任务，不能减签");
		}
		// History gets an activity end for the child before the child is taken out of the root.
		commandContext.getHistoryManager().recordActivityEnd(removed);
		removed.remove();
		// Both counters drop by one, so the node's completion counts only the instances that
		// remain.
		miRoot.setVariableLocal("nrOfInstances", nrOfInstances - 1);
		miRoot.setVariableLocal("nrOfActiveInstances", nrOfActiveInstances - 1);
		return null;
	}
}
