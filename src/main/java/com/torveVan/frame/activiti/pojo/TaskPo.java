/*
 * Carries one active task from the engine plus many display values a caller works out, such as the
 * previous assignee, types and states, start details, several string markers, an attribute map and
 * a reminder state. The class is a plain holder with one getter and setter per field and no logic.
 * String and object fields read back as null until set. remindState, being an int, reads 0 until
 * set.
 */
package com.torveVan.frame.activiti.pojo;

import java.util.Map;

import org.activiti.engine.task.Task;

public class TaskPo {

	/**
	 * The wrapped engine task; none of the other fields are computed from it in this class.
	 */
	private Task task;
	private String preAssignee;
	private String preTaskName;
	private String taskType;
	private String processDefinitionName;
	private String startTime;
	private String startUserId;
	private String taskState;
	/**
	 * This marker and the next two are Strings, not booleans, so null, and whatever text the
	 * filler uses, must both be handled by readers.
	 */
	private String isDelegate;
	private String isRollback;
	private String isUnclaim;
	/**
	 * rootId is stored as given; nothing here checks it against the task.
	 */
	private String rootId;
	private String multiTaskType;
	private String addTaskState;
	private String subTaskState;
	/**
	 * A raw Map with no key or value types, so readers must cast what they take out; the setter
	 * keeps the caller's map reference rather than a copy.
	 */
	private Map attributeMap;
	/**
	 * A primitive int, so an unset reminder state cannot be told apart from a stored 0.
	 */
	private int remindState;
	
	public String getRootId() {
		return rootId;
	}
	public void setRootId(String rootId) {
		this.rootId = rootId;
	}
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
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
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getProcessDefinitionName() {
		return processDefinitionName;
	}
	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}
	public String getTaskState() {
		return taskState;
	}
	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}
	public String getIsDelegate() {
		return isDelegate;
	}
	public void setIsDelegate(String isDelegate) {
		this.isDelegate = isDelegate;
	}
	public String getIsRollback() {
		return isRollback;
	}
	public void setIsRollback(String isRollback) {
		this.isRollback = isRollback;
	}
	public String getMultiTaskType() {
		return multiTaskType;
	}
	public void setMultiTaskType(String multiTaskType) {
		this.multiTaskType = multiTaskType;
	}
	public Map getAttributeMap() {
		return attributeMap;
	}
	public void setAttributeMap(Map attributeMap) {
		this.attributeMap = attributeMap;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartUserId() {
		return startUserId;
	}
	public void setStartUserId(String startUserId) {
		this.startUserId = startUserId;
	}
	public String getIsUnclaim() {
		return isUnclaim;
	}
	public void setIsUnclaim(String isUnclaim) {
		this.isUnclaim = isUnclaim;
	}
	public String getAddTaskState() {
		return addTaskState;
	}
	public void setAddTaskState(String addTaskState) {
		this.addTaskState = addTaskState;
	}
	public String getSubTaskState() {
		return subTaskState;
	}
	public void setSubTaskState(String subTaskState) {
		this.subTaskState = subTaskState;
	}
	public int getRemindState() {
		return remindState;
	}
	public void setRemindState(int remindState) {
		this.remindState = remindState;
	}
	
	
}
