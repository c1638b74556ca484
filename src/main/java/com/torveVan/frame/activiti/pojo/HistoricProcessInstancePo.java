/*
 * Carries one process instance from the engine's history together with display values worked out
 * elsewhere, such as its definition name, a state string, details of its current and previous
 * task, and its variables. The class holds data only. Each field is set and read through a plain
 * getter and setter pair, and nothing is derived, checked or defaulted here, so every value is
 * exactly what the caller stored, or null if never set.
 */
package com.torveVan.frame.activiti.pojo;

import java.util.List;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricVariableInstance;

public class HistoricProcessInstancePo {

	/**
	 * The wrapped engine record. It has no private modifier, so classes in this package can reach
	 * it directly as well as through the getter.
	 */
	HistoricProcessInstance historicProcessInstance;
	private String processDefinitionKey;
	private String processDefinitionName;
	private String processInstanceState;
	private String currentTaskName;
	/**
	 * Held as text, so whoever fills it picks the date format; nothing here parses or validates
	 * it.
	 */
	private String currentTaskStartTime;
	/**
	 * Stored as a String, so any number the filler has must be turned into text first.
	 */
	private String currentTaskPriority;
	private String currentTaskFormKey;
	/**
	 * A single String, not a collection; any inner format is up to the code that sets it.
	 */
	private String businesses;
	/**
	 * The setter keeps the given list reference as is, so later changes to that list show through
	 * the getter.
	 */
	private List<HistoricVariableInstance> processVariables;
	private String preAssignee;
	private String preTaskName;
	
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
	public HistoricProcessInstance getHistoricProcessInstance() {
		return historicProcessInstance;
	}
	public void setHistoricProcessInstance(HistoricProcessInstance historicProcessInstance) {
		this.historicProcessInstance = historicProcessInstance;
	}
	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}
	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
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
	public String getBusinesses() {
		return businesses;
	}
	public void setBusinesses(String businesses) {
		this.businesses = businesses;
	}
	public String getCurrentTaskFormKey() {
		return currentTaskFormKey;
	}
	public void setCurrentTaskFormKey(String currentTaskFormKey) {
		this.currentTaskFormKey = currentTaskFormKey;
	}
	public List<HistoricVariableInstance> getProcessVariables() {
		return processVariables;
	}
	public void setProcessVariables(List<HistoricVariableInstance> processVariables) {
		this.processVariables = processVariables;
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
	
	
}
