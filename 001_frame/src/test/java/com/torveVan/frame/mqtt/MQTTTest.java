package com.torveVan.frame.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.Test;

/**
 * Needs the MQTT broker of services.sh (or -Dmqtt.hostName).
 */
public class MQTTTest {

	private static final String HOST = System.getProperty("mqtt.hostName", "tcp://127.0.0.1:1883");

	/** Subscribes to topic, runs the sender, and answers the first payload that arrives. */
	private static String receive(String topic, Runnable sender) throws Exception {
		org.fusesource.mqtt.client.MQTT mqtt = new org.fusesource.mqtt.client.MQTT();
		mqtt.setHost(HOST);
		BlockingConnection connection = mqtt.blockingConnection();
		connection.connect();
		try {
			connection.subscribe(new Topic[] { new Topic(topic, QoS.AT_LEAST_ONCE) });
			sender.run();
			Message message = connection.receive(5, TimeUnit.SECONDS);
			return message == null ? null : new String(message.getPayload(), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void publishSendsThroughTheStaticHost() throws Exception {
		MQTT.setHostName(HOST);
		final MQTT mqtt = new MQTT("frame/test/in", "frame/test/out", "hello");
		assertEquals("hello", receive("frame/test/out", new Runnable() {
			public void run() {
				assertEquals("success", mqtt.subscribe());
				mqtt.publish();
			}
		}));
	}

	@Test
	public void testMainPublishesToTheHostOfItsSetting() throws Exception {
		System.setProperty("mqtt.hostName", HOST);
		String got = receive("m2s/WO1704150019001/3/wo_no", new Runnable() {
			public void run() {
				TEST.main(new String[0]);
			}
		});
		assertTrue(got, got.contains("'WO_NO':'WO1704080002002'"));
	}
}
