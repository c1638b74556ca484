/*
 * Integration tests that run a standalone Activiti engine on MySQL, wire its services into the
 * shared ProcessEngineManager once per class, and then drive every operation through dispatch.
 * dispatch turns alternating name and value strings into a request map inside a
 * DataExchangeAssembly. step also requires flag 0 and returns the data list. Tests that deploy use
 * a timestamped key and delete their deployment at the end.
 */
package com.torveVan.frame.activiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The podium entry ProcessEngineManager.dispatch: the step's "params" name the ACT_TYPE. The engine works on the
 * program's database (its ACT_* tables).
 */
public class ProcessEngineManagerTest {

	private static ProcessEngine engine;
	private static ProcessEngineManager manager = new ProcessEngineManager();

	@BeforeClass
	public static void startEngine() {
		// The JDBC URL can be overridden with the frame.jdbc system property; schema update true
		// lets the engine create or upgrade its tables when it starts.
		engine = ProcessEngineConfiguration.createStandaloneProcessEngineConfiguration()
				.setJdbcDriver("com.mysql.cj.jdbc.Driver")
				.setJdbcUrl(System.getProperty("frame.jdbc", "jdbc:mysql://127.0.0.1:3306/frame?serverTimezone=UTC"
						+ "&useSSL=false&allowPublicKeyRetrieval=true&nullCatalogMeansCurrent=true"))
				.setJdbcUsername("frame").setJdbcPassword("frame").setDatabaseSchemaUpdate("true").buildProcessEngine();
		// The seven engine services are copied onto the base manager before the manager under test
		// is given it.
		ProcessBaseManager base = new ProcessBaseManager();
		base.setRepositoryService(engine.getRepositoryService());
		base.setRuntimeService(engine.getRuntimeService());
		base.setTaskService(engine.getTaskService());
		base.setHistoryService(engine.getHistoryService());
		base.setFormService(engine.getFormService());
		base.setIdentityService(engine.getIdentityService());
		base.setManagementService(engine.getManagementService());
		manager.setProcessBaseManager(base);
	}

	@AfterClass
	public static void stopEngine() {
		engine.close();
	}

	@Test
	public void aStepDeploysStartsListsAndDeletes() throws Exception {
		String key = "podium" + System.currentTimeMillis();
		// A minimal process whose only user task is t, so a started instance waits at t.
		String xml = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"t\">"
				+ "<process id=\"" + key + "\" isExecutable=\"true\"><startEvent id=\"s\"/><sequenceFlow id=\"f\""
				+ " sourceRef=\"s\" targetRef=\"t\"/><userTask id=\"t\"/></process></definitions>";
		step("deployProcess", "bpmnXml", xml, "resourceName", key + ".bpmn20.xml");
		String instance = (String) step("startProcess", "processDefinitionKey", key, "userId", "admin").get(0)
				.get("processInstanceId");
		// Both listings must show the new instance for admin; the |= keeps a match found on any
		// row.
		for (String list : new String[] { "listStartedProcessInstances", "getCustDoneOrRemindTask" }) {
			boolean listed = false;
			for (Map row : step(list, "userId", "admin")) {
				listed |= instance.equals(row.get("processInstanceId"));
			}
			assertTrue(list, listed);
		}

		// Both ready-task queries and getTaskStatus must report the same task.
		String taskId = (String) step("getReadyTasksByPriority", "processInstanceId", instance).get(0).get("taskId");
		assertEquals(taskId, step("getCustReadyTasksByPriority", "processInstanceId", instance).get(0).get("taskId"));
		assertEquals(taskId, step("getTaskStatus", "taskId", taskId).get(0).get("taskId"));
		// t is the last user task
		assertEquals("1", dispatch("getNextTaskProperties", "taskId", taskId).getFlag());
		step("claimTask", "taskId", taskId, "userId", "admin");
		assertEquals(taskId, step("completeTasksByPriority", "processInstanceId", instance, "userId", "admin").get(0)
				.get("taskId"));

		step("deleteAllDeployment", "processDefinitionKey", key);
		// Deleting the deployment must also remove its running instance, which is checked directly
		// on the engine.
		assertEquals(0, engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(instance).count());
	}

	@Test
	public void aLoopingFlowListsItsUserTasks() {
		String key = "loop" + System.currentTimeMillis();
		// The flow runs s, a, b, then gateway g, which leads either back to a or on to end e, so
		// the graph has a cycle through both user tasks.
		String xml = "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
				+ " targetNamespace=\"t\"><process id=\"" + key + "\" isExecutable=\"true\"><startEvent id=\"s\"/>"
				+ "<sequenceFlow id=\"f1\" sourceRef=\"s\" targetRef=\"a\"/><userTask id=\"a\" name=\"A\" activiti:priority=\" \"/>"
				+ "<sequenceFlow id=\"f2\" sourceRef=\"a\" targetRef=\"b\"/><userTask id=\"b\" name=\"B\" activiti:priority=\"1\"/>"
				+ "<sequenceFlow id=\"f3\" sourceRef=\"b\" targetRef=\"g\"/><exclusiveGateway id=\"g\"/>"
				+ "<sequenceFlow id=\"f4\" sourceRef=\"g\" targetRef=\"a\"/><sequenceFlow id=\"f5\" sourceRef=\"g\" targetRef=\"e\"/>"
				+ "<endEvent id=\"e\"/></process></definitions>";
		step("deployProcess", "bpmnXml", xml, "resourceName", key + ".bpmn20.xml");
		// finally deletes the deployment even when an assertion fails.
		try {
			// the rework path g -> a loops; a has no form and a blank priority
			assertEquals(2, step("findUserTasks", "processDefinitionKey", key).size());
			List<Map> tasks = step("getUserTasks", "processDefinitionKey", key);
			assertEquals("a", tasks.get(0).get("activityId"));
			assertEquals(null, tasks.get(0).get("formKey"));
		} finally {
			step("deleteAllDeployment", "processDefinitionKey", key);
		}
	}

	@Test
	public void aFailingStepAnswersAFailure() {
		// An unknown task id must come back as flag 1, not as an exception thrown out of dispatch.
		assertEquals("1", dispatch("claimTask", "taskId", "none").getFlag());
		assertEquals("1", dispatch("noSuchAct").getFlag());
		// These three steps get no parameters and must each fail; the act type serves as the
		// assertion message.
		for (String actType : new String[] { "getTaskVariables", "getNextTaskProperties", "hasTaskPermissionByPriority" }) {
			assertEquals(actType, "1", dispatch(actType).getFlag());
		}
	}

	private List<Map> step(String actType, String... params) {
		CommonResult result = dispatch(actType, params);
		assertEquals(result.getPrompt(), "0", result.getFlag());
		return result.getDataList();
	}

	private CommonResult dispatch(String actType, String... params) {
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("ACT_TYPE", actType);
		// Parameters alternate name and value, e.g. taskId, t1 puts taskId=t1; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			requestParams.put(params[i], params[i + 1]);
		}
		DataExchangeAssembly exchange = new DataExchangeAssembly();
		exchange.startBiz();
		exchange.setBizData("params", requestParams);
		exchange.setBizData("commParams", new HashMap<String, String>());
		return manager.dispatch(exchange);
	}
}
