/*
 * Sends a process back to an earlier user task node. execute picks the target activity and its
 * last assignee from finished history tasks, ends the current node and starts the target on the
 * freed execution. A given activityId that has no history entry is still used as the target, but
 * with no assignee to restore. WithdrawTaskCmd reuses this command with a fixed reason.
 */
package com.torveVan.frame.activiti.cmd;

import java.util.List;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.HistoricTaskInstanceQueryImpl;
import org.activiti.engine.impl.bpmn.behavior.MultiInstanceActivityBehavior;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 任务退回：结束当前任务，流程回到目标人工节点，新任务交给该节点最近一次的办理人。
 * Without a target activity, the last completed user task of another activity is the target. The
 * ended task keeps the given reason as its delete reason in history. A multi-instance node is left
 * as a whole, with all its instances.
 */
public class RollbackTaskCmd implements Command<Void> {

	private String taskId;
	/**
	 * Target activity id; when it is null the target is picked from history.
	 */
	private String activityId;
	private String deleteReason;

	public RollbackTaskCmd(String taskId, String activityId, String deleteReason) {
		this.taskId = taskId;
		this.activityId = activityId;
		this.deleteReason = deleteReason;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		if (null == task) {
			throw new ActivitiException("任务【" + taskId + "】不存在");
		}
		// 最近办结的任务在前
		List<HistoricTaskInstance> doneTasks = new HistoricTaskInstanceQueryImpl()
				.processInstanceId(task.getProcessInstanceId()).finished()
				.orderByHistoricTaskInstanceEndTime().desc().list();
		String targetId = activityId;
		String assignee = null;
		for (HistoricTaskInstance done : doneTasks) {
			// With an explicit target, any finished task of that activity matches whatever its
			// delete reason; otherwise only a normally completed task of a different activity
			// matches, so the node cannot roll back onto itself.
			boolean match = null != activityId ? activityId.equals(done.getTaskDefinitionKey())
					: TaskEntity.DELETE_REASON_COMPLETED.equals(done.getDeleteReason())
							&& !done.getTaskDefinitionKey().equals(task.getTaskDefinitionKey());
			if (match) {
				targetId = done.getTaskDefinitionKey();
				assignee = done.getAssignee();
				break;
			}
		}
		if (null == targetId) {
			throw new ActivitiException("任务【" + taskId + "】没有可退回的任务");
		}
		ExecutionEntity execution = task.getExecution();
		ActivityImpl target = execution.getProcessDefinition().findActivity(targetId);
		if (null == target) {
			throw new ActivitiException("流程中没有节点【" + targetId + "】");
		}
		if (execution.getActivity().getActivityBehavior() instanceof MultiInstanceActivityBehavior) {
			// 会签节点整体退回：结束它的全部实例和任务，由会签外层的执行走向目标节点
			ExecutionEntity miRoot = execution.isConcurrent() ? execution.getParent() : execution;
			miRoot.destroyScope(deleteReason);
			miRoot.remove();
			// The root's parent is the execution that entered the node; it must be active again to
			// run the target.
			execution = miRoot.getParent();
			execution.setActive(true);
		} else {
			// deleteTask stores the reason in history; the activity end is recorded by hand
			// because the execution leaves without normal completion.
			commandContext.getTaskEntityManager().deleteTask(task, deleteReason, false);
			commandContext.getHistoryManager().recordActivityEnd(execution);
		}
		execution.executeActivity(target);
		// 新建的任务交回原办理人，已删的旧任务可能还在列表里
		if (null != assignee) {
			for (TaskEntity newTask : execution.getTasks()) {
				if (!newTask.isDeleted()) {
					newTask.setAssignee(assignee);
				}
			}
		}
		return null;
	}
}
