/*
 * Integration tests of the workflow service, all sent through common.do. act builds a request with
 * IFS WF00001, an ACT_TYPE and name/value fields, and unwraps the first response. rows asserts
 * MSG_CODE "0" and answers RESPONSE_DATA; code answers the MSG_CODE when a test expects a refusal
 * ("1"). JUnit makes a new instance for each test, so each test has its own WebSession, logged in
 * as admin by the @Before method. Keys built from the current time keep deployments, models and
 * business keys apart from those of earlier runs.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;

/**
 * The workflow service WF00001 (ifs_cate 200) with an ACT_TYPE, as the logged-in admin (group ADMIN, the candidate
 * group of the leave process' tasks). Each test deletes the instances and deployments it made.
 */
public class WorkflowIT {

	/**
	 * %s becomes the process id, filled in by String.format. The process runs start event, one
	 * user task t, then end event, so a started instance would wait in t.
	 */
	private static final String BPMN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions"
			+ " xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"it\"><process id=\"%s\""
			+ " name=\"IT\" isExecutable=\"true\"><startEvent id=\"s\"/><sequenceFlow id=\"f\" sourceRef=\"s\""
			+ " targetRef=\"t\"/><userTask id=\"t\" name=\"T\"/><sequenceFlow id=\"g\" sourceRef=\"t\" targetRef=\"e\"/>"
			+ "<endEvent id=\"e\"/></process></definitions>";

	private WebSession web = new WebSession();

	@Before
	public void login() throws Exception {
		web.login("admin", "admin123");
	}

	@Test
	public void deployListSuspendAndDeleteADeployment() throws Exception {
		// For example "it" followed by the millisecond time. Because the key is new, the listings
		// filtered by processDefinitionKey show only this deployment.
		String key = "it" + System.currentTimeMillis();
		// deployProcess answers the new deploymentId in its first row. It is used later to match
		// the listings and to delete the deployment.
		String deploymentId = rows(act("deployProcess", "bpmnXml", String.format(BPMN, key), "resourceName",
				key + ".bpmn20.xml")).getJSONObject(0).getString("deploymentId");
		assertTrue(has(rows(act("listProcessDefinition", "processDefinitionKey", key)), "deploymentId", deploymentId));
		// The two listings name the same value differently: deploymentId in one, depId in the
		// other.
		assertTrue(has(rows(act("listProcessList", "processDefinitionKey", key)), "depId", deploymentId));

		rows(act("suspendProcess", "processDefinitionKey", key));
		// After suspendProcess on the key, starting the process is refused with code 1.
		assertEquals("1", code(act("startProcess", "processDefinitionKey", key)));

		rows(act("deleteDeployment", "deploymentId", deploymentId));
		// Deleting the deployment also removes its process definition, so the listing by key
		// answers no rows.
		assertEquals(0, rows(act("listProcessDefinition", "processDefinitionKey", key)).size());
	}

	@Test
	public void startByFormOrPlainListAndDeleteInstances() throws Exception {
		String businessKey = "IT-" + System.currentTimeMillis();
		// the form service WF_LEAVE_APPLY refuses a form without days, and then no instance starts
		assertEquals("1", code(act("startProcessByForm", "businessKey", businessKey)));
		// start sends leaveDays 2, so the form service accepts the form this time. WF_LEAVE_QUERY
		// then finds exactly one form row for the business key, applied by the session user admin.
		String byForm = start("startProcessByForm", businessKey);
		JSONArray form = web.common("{\"IFS\":\"WF_LEAVE_QUERY\",\"reqType\":\"WEB\",\"businessKey\":\"" + businessKey
				+ "\"}").getJSONArray("RESPONSE").getJSONObject(0).getJSONArray("RESPONSE_DATA");
		assertEquals(1, form.size());
		assertEquals("admin", form.getJSONObject(0).getString("APPLY_USER"));
		// A second instance with the same business key, started without the form service. The
		// start does not refuse the repeated key.
		String plain = start("startProcess", businessKey);

		for (String list : new String[] { "listRunningProcessInstances", "listAllProcessInstances",
				"listStartedProcessInstances", "listInvolvedProcessInstances" }) {
			JSONArray instances = rows(act(list));
			// The listing's name is passed as the assertion message, so a failure names the
			// listing that lacks one of the instances.
			assertTrue(list, has(instances, "processInstanceId", byForm) && has(instances, "processInstanceId", plain));
		}
		rows(act("deleteProcessInstance", "processInstanceId", byForm));
		rows(act("deleteProcessInstance", "processInstanceId", plain));
		// Only the form-started instance is checked after deletion; the plain one was deleted the
		// same way.
		assertFalse(has(rows(act("listAllProcessInstances")), "processInstanceId", byForm));
	}

	@Test
	public void taskListsAndHandling() throws Exception {
		String instance = start("startProcess", "IT-TASK");
		// Other instances may have unclaimed tasks too, so task picks the one whose
		// processInstanceId matches this instance.
		String taskId = task(rows(act("listUnclaimedTask")), instance);
		// clerk logs in with its own WebSession and cookie. It is of group USER (see SessionIT),
		// so the task offered to admin's group must not be in clerk's unclaimed list.
		WebSession clerk = new WebSession();
		clerk.login("clerk", "clerk123");
		JSONObject clerkList = clerk.common("{\"IFS\":\"WF00001\",\"reqType\":\"WEB\",\"ACT_TYPE\":\"listUnclaimedTask\"}");
		assertFalse(has(clerkList.getJSONArray("RESPONSE").getJSONObject(0).getJSONArray("RESPONSE_DATA"), "taskId", taskId));

		// Claiming moves the task to admin's ready list, and getTaskStatus answers it. Unclaiming
		// returns it to the unclaimed list.
		rows(act("claimTask", "taskId", taskId));
		assertEquals(taskId, task(rows(act("listReadyTask")), instance));
		assertEquals(taskId, task(rows(act("getTaskStatus", "taskId", taskId)), instance));
		rows(act("unclaimTask", "taskId", taskId));
		assertEquals(taskId, task(rows(act("listUnclaimedTask")), instance));
		// The task is claimed again before it is delegated to clerk. Once delegated it shows in
		// listDelegatedTasks.
		rows(act("claimTask", "taskId", taskId));
		rows(act("delegateTask", "taskId", taskId, "assignee", "clerk"));
		assertEquals(taskId, task(rows(act("listDelegatedTasks")), instance));
		rows(act("resolveTask", "taskId", taskId));
		// remindCount is 1 because this is the first reminder of the task.
		assertEquals(1, rows(act("remindTask", "taskId", taskId)).getJSONObject(0).getInt("remindCount"));
		rows(act("completeTask", "taskId", taskId, "businessKey", "IT-TASK"));
		// After completeTask the task appears in admin's done list.
		assertEquals(taskId, task(rows(act("listDoneTask")), instance));
		rows(act("deleteProcessInstance", "processInstanceId", instance));
	}

	@Test
	public void taskAndProcessVariables() throws Exception {
		String instance = start("startProcess", "IT-VAR");
		String taskId = task(rows(act("listUnclaimedTask")), instance);
		rows(act("setVariables", "processInstanceId", instance, "level", "high"));
		// The process variable level and the task variable note are set separately.
		rows(act("setTaskVariables", "taskId", taskId, "note", "ok"));

		assertEquals("high", rows(act("getProcessVariables", "processInstanceId", instance)).getJSONObject(0).getString("level"));
		JSONObject taskVariables = rows(act("getTaskVariables", "taskId", taskId)).getJSONObject(0);
		assertEquals("ok", taskVariables.getString("note"));
		// The task's variables also include the process variable level, not only the note set on
		// the task.
		assertEquals("high", taskVariables.getString("level"));
		rows(act("deleteProcessInstance", "processInstanceId", instance));
	}

	@Test
	public void stepsInPriorityOrder() throws Exception {
		String instance = start("startProcess", "IT-PRIO");
		// All three step listings must answer approve first and countersign second. The listing's
		// name is the message of any failed assertion.
		for (String steps : new String[] { "getUserTasks", "getUserTasksSortedByPriority", "findUserTasks" }) {
			JSONArray tasks = rows(act(steps, "processInstanceId", instance));
			assertEquals(steps, "approve", tasks.getJSONObject(0).getString("activityId"));
			assertEquals(steps, "countersign", tasks.getJSONObject(1).getString("activityId"));
		}
		// without an instance no task is current, although this instance waits in approve
		assertFalse(rows(act("getUserTasksSortedByPriority")).getJSONObject(0).getBoolean("current"));
		// At start the current priority is 1. Admin is permitted at priority 1 but not at 2, so
		// permission follows the current step only.
		assertEquals(1, rows(act("getCurrentPriority", "processInstanceId", instance)).getJSONObject(0).getInt("priority"));
		assertTrue(permitted(instance, "1"));
		assertFalse(permitted(instance, "2"));
		// The ready task of this instance at the current priority is the approve task. Its next
		// task properties name countersign.
		String taskId = task(rows(act("getReadyTasksByPriority", "processInstanceId", instance)), instance);
		assertEquals("countersign", rows(act("getNextTaskProperties", "taskId", taskId)).getJSONObject(0).getString("activityId"));
		assertEquals(taskId, task(rows(act("getCustReadyTasksByPriority")), instance));

		// completeTasksByPriority answers the task it completed, which is the approve task. The
		// current priority then becomes 2.
		assertEquals(taskId, task(rows(act("completeTasksByPriority", "processInstanceId", instance)), instance));
		assertEquals(2, rows(act("getCurrentPriority", "processInstanceId", instance)).getJSONObject(0).getInt("priority"));
		// no user task follows the countersign
		String countersign = task(rows(act("getReadyTasksByPriority", "processInstanceId", instance)), instance);
		assertEquals("1", code(act("getNextTaskProperties", "taskId", countersign)));
		// The done records of the instance hold the completed approve task.
		assertEquals(taskId, task(rows(act("getCustDoneTaskRecords", "processInstanceId", instance)), instance));
		assertTrue(has(rows(act("getCustDoneOrRemindTask")), "processInstanceId", instance));
		// BIZ_THEMES of the first row is matched against the name text of the leave process.
		assertTrue(rows(act("getCustDoingBusiness")).getJSONObject(0).getString("BIZ_THEMES").contains("请假流程"));
		rows(act("deleteProcessInstance", "processInstanceId", instance));
	}

	@Test
	public void rollbackFromTheCountersignLeavesTheWholeNode() throws Exception {
		String instance = start("startProcess", "IT-BACK");
		String approve = task(rows(act("getReadyTasksByPriority", "processInstanceId", instance)), instance);
		rows(act("claimTask", "taskId", approve));
		// The approve task must be claimed by admin before completeTask can finish it. Finishing
		// it opens the countersign node.
		rows(act("completeTask", "taskId", approve, "businessKey", "IT-BACK"));
		JSONArray countersign = rows(act("getReadyTasksByPriority", "processInstanceId", instance));
		// The countersign node holds two parallel ready tasks.
		assertEquals(2, countersign.size());

		// Rolling back one countersign task ends both and reopens approve. So one ready task is
		// left, and its taskDefinitionKey is approve.
		rows(act("rollbackTask", "taskId", countersign.getJSONObject(0).getString("taskId")));
		JSONArray left = rows(act("getReadyTasksByPriority", "processInstanceId", instance));
		assertEquals(1, left.size());
		assertEquals("approve", left.getJSONObject(0).getString("taskDefinitionKey"));
		rows(act("deleteProcessInstance", "processInstanceId", instance));
	}

	@Test
	public void aTaskStepWithoutATaskFails() throws Exception {
		for (String actType : new String[] { "getTaskVariables", "getNextTaskProperties", "hasTaskPermissionByPriority" }) {
			// Each ACT_TYPE is sent with no fields at all, so there is no taskId and no
			// processInstanceId, and each answers code 1.
			assertEquals(actType, "1", code(act(actType)));
		}
	}

	@Test
	public void newListDeployImportAndRemoveModels() throws Exception {
		String key = "m" + System.currentTimeMillis();
		// newModel answers the MODEL_ID of the new model. A second newModel with the same key and
		// no name or description is refused with code 1.
		String modelId = rows(act("newModel", "MODEL_KEY", key, "MODEL_NAME", "模型", "MODEL_DESCRIPTION", "d"))
				.getJSONObject(0).getString("MODEL_ID");
		assertEquals("1", code(act("newModel", "MODEL_KEY", key)));
		// Importing BPMN XML makes a model whose MODEL_KEY is the process id, here the key
		// followed by "i".
		rows(act("importModel", "bpmnXml", String.format(BPMN, key + "i")));
		JSONArray models = rows(act("listModel"));
		assertTrue(has(models, "MODEL_NAME", "模型") && has(models, "MODEL_KEY", key + "i"));

		// Deploying the model gives a process definition under the model's key, found by
		// listProcessDefinition.
		String deploymentId = rows(act("deployModel", "MODEL_ID", modelId)).getJSONObject(0).getString("deploymentId");
		assertTrue(has(rows(act("listProcessDefinition", "processDefinitionKey", key)), "deploymentId", deploymentId));
		rows(act("deleteDeployment", "deploymentId", deploymentId));
		// Goes through the list taken before deployment and removes only the two models made here,
		// found by id or by key plus "i", so other models stay.
		for (Object model : models) {
			String id = ((JSONObject) model).getString("MODEL_ID");
			if (id.equals(modelId) || (key + "i").equals(((JSONObject) model).getString("MODEL_KEY"))) {
				rows(act("removeModel", "MODEL_ID", id));
			}
		}
		assertFalse(has(rows(act("listModel")), "MODEL_ID", modelId));
	}

	@Test
	public void theOperationsRunAsAPodiumStepToo() throws Exception {
		// The same ACT_TYPE also works through the service WF00002. Here it lists the definitions
		// of leaveProcess.
		JSONObject answer = web.common("{\"IFS\":\"WF00002\",\"reqType\":\"WEB\",\"ACT_TYPE\":\"listProcessDefinition\","
				+ "\"processDefinitionKey\":\"leaveProcess\"}").getJSONArray("RESPONSE").getJSONObject(0);
		assertTrue(has(rows(answer), "processDefinitionKey", "leaveProcess"));
	}

	/**
	 * Example: act("claimTask", "taskId", "42") sends
	 * {"IFS":"WF00001","reqType":"WEB","ACT_TYPE":"claimTask","taskId":"42"} as the REQ_DATA of
	 * common.do. fields must come in pairs; an odd count reads past the end of the array and
	 * throws.
	 */
	private JSONObject act(String actType, String... fields) throws Exception {
		JSONObject request = new JSONObject();
		request.put("IFS", "WF00001");
		request.put("reqType", "WEB");
		request.put("ACT_TYPE", actType);
		for (int i = 0; i < fields.length; i += 2) {
			request.put(fields[i], fields[i + 1]);
		}
		return web.common(request.toString()).getJSONArray("RESPONSE").getJSONObject(0);
	}

	private static String code(JSONObject answer) {
		return answer.getJSONObject("RESPONSE_HDR").getString("MSG_CODE");
	}

	/** rows of a successful answer */
	private static JSONArray rows(JSONObject answer) {
		// The whole answer is the assertion message, so a failed step prints what the service
		// said.
		assertEquals(answer.toString(), "0", code(answer));
		return answer.getJSONArray("RESPONSE_DATA");
	}

	private String start(String actType, String businessKey) throws Exception {
		// Every start sends leaveDays 2, which the form service needs (see the refused start
		// without days). It answers the processInstanceId of the first row.
		return rows(act(actType, "businessKey", businessKey, "leaveDays", "2")).getJSONObject(0).getString("processInstanceId");
	}

	private boolean permitted(String instance, String priority) throws Exception {
		// Answers the hasPermission flag of the first row for the instance at the given priority.
		return rows(act("hasTaskPermissionByPriority", "processInstanceId", instance, "priority", priority))
				.getJSONObject(0).getBoolean("hasPermission");
	}

	/** id of the (first) task of the instance in the rows */
	private static String task(JSONArray rows, String instance) {
		// Rows without a processInstanceId give "" through optString, so they never match a real
		// instance id. The first match wins. When nothing matches, an AssertionError lists all
		// rows.
		for (Object row : rows) {
			if (instance.equals(((JSONObject) row).optString("processInstanceId"))) {
				return ((JSONObject) row).getString("taskId");
			}
		}
		throw new AssertionError("no task of instance " + instance + " in " + rows);
	}

	private static boolean has(JSONArray rows, String key, String value) {
		for (Object row : rows) {
			// optString turns a missing key into "", so a search for the value "" would also match
			// rows that lack the key.
			if (value.equals(((JSONObject) row).optString(key))) {
				return true;
			}
		}
		return false;
	}
}
