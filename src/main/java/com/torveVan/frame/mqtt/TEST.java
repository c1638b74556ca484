/*
 * Command-line publish of one message through the fusesource blocking MQTT client. It configures
 * the client and connects, publishes a fixed payload once with QoS EXACTLY_ONCE and no retain
 * flag, then disconnects in finally.
 */
package com.torveVan.frame.mqtt;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class TEST {
	/**
	 * The system property mqtt.hostName overrides the default broker URI.
	 */
	private static String CONNECTION_STRING = System.getProperty("mqtt.hostName", "tcp://192.168.50.139:61613");
	private static boolean CLEAN_START = true;
	/**
	 * Keep-alive interval in seconds, as MQTT defines it.
	 */
	private static short KEEP_ALIVE = 1;
	public Topic[] topics = new Topic[0];
	/**
	 * Reconnect limits passed to the client: at most 6 attempts, with a 2000 ms delay setting.
	 */
	public static long RECONNECTION_ATTEMPT_MAX = 6;
	public static long RECONNECTION_DELAY = 2000;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	public static int SEND_BUFFER_SIZE = 2 * 1024 * 1024;
	public static String UserName = "admin";
	public static String Password = "password";

	@SuppressWarnings({ "unused", "static-access" })
	public static void main(String[] args) {
		org.fusesource.mqtt.client.MQTT mqtt = new org.fusesource.mqtt.client.MQTT();
		BlockingConnection connection = null;
		try {
			mqtt.setHost(CONNECTION_STRING);
			mqtt.setCleanSession(CLEAN_START);
			mqtt.setReconnectAttemptsMax(RECONNECTION_ATTEMPT_MAX);
			mqtt.setReconnectDelay(RECONNECTION_DELAY);
			mqtt.setKeepAlive(KEEP_ALIVE);
			mqtt.setSendBufferSize(SEND_BUFFER_SIZE);
			mqtt.setUserName(UserName);
			mqtt.setPassword(Password);
			connection = mqtt.blockingConnection();
			connection.connect();

			Map map = new HashMap();
			map.put("message",
					"[{'PLAN_END_DT':'2017-04-11 01:00:00','PLAN_STRT_DT':'2017-04-11 00:00:00','SCRAP_QTY':'0','DFCT_QTY':'0','GOOD_QTY':'0','PROD_QTY':'0','ITEM_TYPE':'FGD','ITEM_NM':'定位卡槽E型','ITEM_CD':'BPD0011-005','WO_STATE_NM':'创建','PLAN_WO_QTY':'10','PLAN_PO_QTY':'100','SHIFT_CD':'A','LINE_CD':'2','WO_NO':'WO1704080002002','MO_NO':'MO1704080002','WC_CD':'WS03','FCT_CD':'334'}]");
			map.put("topic", "m2s/WO1704150019001/3/wo_no");
			// The topic and payload go through the map and are read back before publishing.
			String message = (String) map.get("message");
			String topic = (String) map.get("topic");
			// getBytes() uses the platform default charset, so the encoding of the payload's
			// non-ASCII text depends on the JVM.
			connection.publish(topic, message.getBytes(), QoS.EXACTLY_ONCE, false);
			System.out.println("MQTTFutureServer.publish Message Topic Title :" + topic + " context :" + message);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
