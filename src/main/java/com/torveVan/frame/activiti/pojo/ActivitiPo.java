/*
 * Plain holder for one user task node of a process definition, with its settings and how far the
 * node has been handled.
 */
package com.torveVan.frame.activiti.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程定义中的一个人工任务节点，带优先级、表单和办理情况
 */
public class ActivitiPo {

	private String activityId;
	private String activityName;
	/**
	 * Priority for the node's task; 0 until set.
	 */
	private int priority;
	private String assignee;
	private String formKey;
	/** 表单属性id到变量表达式，调用方直接往里放 */
	private Map<String, String> variable = new HashMap<String, String>();
	/** 办结时间，未办结为空串，未办理为null */
	private String endTime;
	/** 是否为当前待办节点 */
	private boolean current;

	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getFormKey() {
		return formKey;
	}
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	public Map<String, String> getVariable() {
		return variable;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public boolean isCurrent() {
		return current;
	}
	public void setCurrent(boolean current) {
		this.current = current;
	}
}
