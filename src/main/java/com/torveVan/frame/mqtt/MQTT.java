/*
 * Wraps one Paho MQTT client. subscribe() connects with the stored credentials, subscribes to
 * subscribeTopic at QoS 1 and collects incoming messages in mqttList, and publish() sends sendMsg
 * to publisheTopic. Broker settings and the client are static and so shared by all instances,
 * while topics, payload and the message list belong to each instance. publish() uses whichever
 * client the last subscribe() or setClient left, so one of them must run first.
 */
package com.torveVan.frame.mqtt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

/**
 * MQTT连接
 * 
 */
public class MQTT {

	private static String hostName = "tcp://192.168.50.139:61613";
	public static String uuid = "xxx";
	public static String token = "xx";
	private static String username = "admin";
	private static String password = "password";
	/**
	 * Copies uuid when the instance is created; a later setUuid changes neither this field nor
	 * sendMsg.
	 */
	private String subscribeTopic = MQTT.uuid;
	private String publisheTopic = "message";
	private String sendMsg = "{\"devices\":\"" + MQTT.uuid + "\",\"payload\":{\"param1\":\"value1\"}}";
	private static MqttClient client;
	private List mqttList = new ArrayList();
	public static MQTT mqtt;

	static {
		// Reassigns the same broker defaults as the field initializers when the class loads.
		hostName = "tcp://192.168.50.139:61613";
		username = "admin";
		password = "password";
	}

	public MQTT(String subscribeTopic, String publisheTopic, String sendMsg) {
		this.subscribeTopic = subscribeTopic;
		this.publisheTopic = publisheTopic;
		this.sendMsg = sendMsg;
	}

	/**
	 * Returns the shared instance, creating it with the no-arg constructor on the first call, so
	 * it keeps the default topics and payload; setMqtt can replace it.
	 */
	public static MQTT getInstance() {
		if (mqtt == null) {
			mqtt = new MQTT();
			return mqtt;
		}
		return mqtt;
	}

	public MQTT() {
	}

	public String subscribe() {
		try {
			// Every call makes a new client with the fixed id "11" and stores it statically, even
			// if the connect below then fails. Under MQTT, a second connection with the same id
			// takes over from the first.
			client = new MqttClient(hostName, "11");
			client.setCallback(new MqttCallback() {

				public void connectionLost(Throwable cause) {
				}

				public void deliveryComplete(MqttDeliveryToken deliveryToken) {
				}

				// Stores messages in mqttList; the client calls the String-topic overload below,
				// which passes them here.
				public void messageArrived(MqttTopic topic, MqttMessage message) throws Exception {
					try {
						System.out.println(" 从服务器收到的消息为:" + message.toString());
						mqttList.add(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void deliveryComplete(IMqttDeliveryToken deliveryToken) {
				}

				public void messageArrived(String topic, MqttMessage message) throws Exception {
					messageArrived(client.getTopic(topic), message);
				}
			});
			MqttConnectOptions conOptions = new MqttConnectOptions();
			conOptions.setUserName(username);
			conOptions.setPassword(password.toCharArray());
			// With clean session off, the broker keeps this client id's subscription and queued
			// QoS 1 messages across reconnects.
			conOptions.setCleanSession(false);
			client.connect(conOptions);
			client.subscribe(subscribeTopic, 1);

			boolean isSuccess = client.isConnected();
			System.out.println("连接状态:" + isSuccess);
			// Returns "success" once subscribed; any exception is printed and gives "failed".
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failed";
	}

	public void publish() {
		try {
			MqttTopic topic = client.getTopic(publisheTopic);
			System.out.println("发送的消息内容为:" + sendMsg);
			MqttMessage message = new MqttMessage(sendMsg.getBytes());
			message.setQos(1);
			MqttDeliveryToken token = topic.publish(message);
			// Blocks until delivery completes, waiting up to one second per pass and printing on
			// each pass; a token that is already complete skips the loop.
			while (!token.isComplete()) {
				System.out.println("发送成功");
				token.waitForCompletion(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getHostName() {
		return hostName;
	}

	public static void setHostName(String hostName) {
		MQTT.hostName = hostName;
	}

	public static String getUuid() {
		return uuid;
	}

	public static void setUuid(String uuid) {
		MQTT.uuid = uuid;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		MQTT.token = token;
	}

	public static String getUsername() {
		return username;
	}

	public static void setUsername(String username) {
		MQTT.username = username;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		MQTT.password = password;
	}

	public String getSubscribeTopic() {
		return subscribeTopic;
	}

	public void setSubscribeTopic(String subscribeTopic) {
		this.subscribeTopic = subscribeTopic;
	}

	public String getPublisheTopic() {
		return publisheTopic;
	}

	public void setPublisheTopic(String publisheTopic) {
		this.publisheTopic = publisheTopic;
	}

	public String getSendMsg() {
		return sendMsg;
	}

	public void setSendMsg(String sendMsg) {
		this.sendMsg = sendMsg;
	}

	public static MqttClient getClient() {
		return client;
	}

	public static void setClient(MqttClient client) {
		MQTT.client = client;
	}

	/**
	 * Returns the live list the callback appends to, so callers see later arrivals.
	 */
	public List getMqttList() {
		return mqttList;
	}

	public void setMqttList(List mqttList) {
		this.mqttList = mqttList;
	}

	public static MQTT getMqtt() {
		return mqtt;
	}

	public static void setMqtt(MQTT mqtt) {
		MQTT.mqtt = mqtt;
	}

}
