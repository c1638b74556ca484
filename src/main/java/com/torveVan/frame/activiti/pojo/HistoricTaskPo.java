/*
 * Carries one task from the engine's history plus display values supplied by its caller, such as
 * the previous assignee, task and instance states, and delegate and rollback markers. It is a
 * plain holder with a getter and setter per field and no logic, so values come back exactly as
 * stored, or null when unset.
 */
package com.torveVan.frame.activiti.pojo;

import org.activiti.engine.history.HistoricTaskInstance;

public class HistoricTaskPo {

	/**
	 * The wrapped engine record; the other fields sit beside it and are not derived from it here.
	 */
	private HistoricTaskInstance historicTaskInstance;
	private String preAssignee;
	private String preTaskName;
	/**
	 * Free text set by the caller; this class defines no allowed values.
	 */
	private String taskState;
	private String processDefinitionName;
	private String processInstanceState;
	/**
	 * Kept as a String rather than a boolean, so unset reads as null and callers must agree on the
	 * text they compare against.
	 */
	private String isDelegate;
	private String isRollback;
	
	public HistoricTaskInstance getHistoricTaskInstance() {
		return historicTaskInstance;
	}
	public void setHistoricTaskInstance(HistoricTaskInstance historicTaskInstance) {
		this.historicTaskInstance = historicTaskInstance;
	}
	public String getPreAssignee() {
		return preAssignee;
	}
	public void setPreAssignee(String preAssignee) {
		this.preAssignee = preAssignee;
	}
	public String getPreTaskName() {
		return preTaskName;
	}
	public void setPreTaskName(String preTaskName) {
		this.preTaskName = preTaskName;
	}
	public String getProcessDefinitionName() {
		return processDefinitionName;
	}
	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}
	public String getProcessInstanceState() {
		return processInstanceState;
	}
	public void setProcessInstanceState(String processInstanceState) {
		this.processInstanceState = processInstanceState;
	}
	public String getIsDelegate() {
		return isDelegate;
	}
	public void setIsDelegate(String isDelegate) {
		this.isDelegate = isDelegate;
	}
	public String getTaskState() {
		return taskState;
	}
	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}
	public String getIsRollback() {
		return isRollback;
	}
	public void setIsRollback(String isRollback) {
		this.isRollback = isRollback;
	}
	
}
