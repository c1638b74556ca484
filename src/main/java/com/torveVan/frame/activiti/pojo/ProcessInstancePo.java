/*
 * Carries one running process instance with display values its caller works out, such as its
 * definition key and name, a state, a start time, and details of the current task. It holds data
 * only, through a getter and setter per field, with no checks or defaults. Every value therefore
 * reads back as stored, or null if never set.
 */
package com.torveVan.frame.activiti.pojo;

import org.activiti.engine.runtime.ProcessInstance;

public class ProcessInstancePo {

	/**
	 * The wrapped engine object. It has no private modifier, unlike the other fields, so classes
	 * in this package can read it directly.
	 */
	ProcessInstance processInstance;
	private String processDefinitionKey;
	private String processDefinitionName;
	private String processInstanceState;
	/**
	 * Stored apart from processInstance; nothing here keeps the two in agreement, so whoever sets
	 * one must set the other to match.
	 */
	private String processInstanceId;
	/**
	 * Text in whatever format the filler chose; this class does no date handling.
	 */
	private String startTime;
	private String currentTaskName;
	private String currentTaskStartTime;
	/**
	 * A String, so an engine priority number must be turned into text before it is stored here.
	 */
	private String currentTaskPriority;
	
	public String getProcessDefinitionName() {
		return processDefinitionName;
	}
	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}
	public ProcessInstance getProcessInstance() {
		return processInstance;
	}
	public void setProcessInstance(ProcessInstance processInstance) {
		this.processInstance = processInstance;
	}
	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getCurrentTaskName() {
		return currentTaskName;
	}
	public void setCurrentTaskName(String currentTaskName) {
		this.currentTaskName = currentTaskName;
	}
	public String getCurrentTaskStartTime() {
		return currentTaskStartTime;
	}
	public void setCurrentTaskStartTime(String currentTaskStartTime) {
		this.currentTaskStartTime = currentTaskStartTime;
	}
	public String getCurrentTaskPriority() {
		return currentTaskPriority;
	}
	public void setCurrentTaskPriority(String currentTaskPriority) {
		this.currentTaskPriority = currentTaskPriority;
	}
	public String getProcessInstanceState() {
		return processInstanceState;
	}
	public void setProcessInstanceState(String processInstanceState) {
		this.processInstanceState = processInstanceState;
	}
	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}
	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}
}
