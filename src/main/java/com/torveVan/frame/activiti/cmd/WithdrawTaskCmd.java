/*
 * Lets a finished task be taken back. execute confirms in history that the task has ended and
 * takes the first current task of the same process instance. It then runs RollbackTaskCmd in the
 * same command context, with the finished task's activity as target and "withdraw" as the delete
 * reason.
 */
package com.torveVan.frame.activiti.cmd;

import java.util.List;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.HistoricTaskInstanceQueryImpl;
import org.activiti.engine.impl.TaskQueryImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.task.Task;

/**
 * 任务撤销：办理人收回自己已办结的任务，流程的当前任务结束，回到该任务的节点并交还给他。
 * The first current task of the process instance is moved, with its whole node when that is
 * multi-instance.
 */
public class WithdrawTaskCmd implements Command<Void> {

	/** 已办结的历史任务id */
	private String taskId;

	public WithdrawTaskCmd(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		HistoricTaskInstance done = new HistoricTaskInstanceQueryImpl().taskId(taskId).singleResult();
		// An unknown id and a task that is still open both give the same not-finished error.
		if (null == done || null == done.getEndTime()) {
			throw new ActivitiException("任务【" + taskId + "】未办结，不能撤销");
		}
		// The task list is not ordered here, so which task counts as first depends on the query's
		// default order.
		List<Task> tasks = new TaskQueryImpl().processInstanceId(done.getProcessInstanceId()).list();
		if (tasks.isEmpty()) {
			throw new ActivitiException("流程已结束，不能撤销");
		}
		return new RollbackTaskCmd(tasks.get(0).getId(), done.getTaskDefinitionKey(), "withdraw")
				.execute(commandContext);
	}
}
