/*
 * Tests of the MQTT publishing classes against a live broker, whose address comes from the
 * mqtt.hostName system property. receive connects its own fusesource client and subscribes before
 * running the sender, so nothing the code under test publishes is lost. It waits up to five
 * seconds for the first payload. The MQTT tests set the class's static host name; the
 * MQTTFutureServer tests pass host, user and password through
 * CustomizedPropertyPlaceholderConfigurer. The @After method disconnects the client that
 * MQTT.getClient() answers, so the next test's client can connect.
 */
package com.torveVan.frame.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.mqtt.factory.MQTTFutureServer;

/**
 * Needs the MQTT broker of services.sh (or -Dmqtt.hostName).
 */
public class MQTTTest {

	private static final String HOST = System.getProperty("mqtt.hostName", "tcp://127.0.0.1:1883");

	/** Subscribes to topic, runs the sender, and answers the first payload that arrives. */
	private static String receive(String topic, Runnable sender) throws Exception {
		// Written out in full because this package has its own class MQTT, the one under test.
		org.fusesource.mqtt.client.MQTT mqtt = new org.fusesource.mqtt.client.MQTT();
		mqtt.setHost(HOST);
		BlockingConnection connection = mqtt.blockingConnection();
		connection.connect();
		try {
			// The subscription exists before sender runs, so a message published right away is
			// still delivered at least once.
			connection.subscribe(new Topic[] { new Topic(topic, QoS.AT_LEAST_ONCE) });
			sender.run();
			// After five seconds receive answers null, and the caller's assertion then fails on
			// null.
			Message message = connection.receive(5, TimeUnit.SECONDS);
			return message == null ? null : new String(message.getPayload(), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Each subscribe makes a new client of the same id and file store: the last one is closed first. */
	@After
	public void disconnectTheSharedClient() throws Exception {
		// Only a connected client is disconnected, so a test that never subscribed passes through
		// this method without effect.
		if (MQTT.getClient() != null && MQTT.getClient().isConnected()) {
			MQTT.getClient().disconnect();
		}
	}

	@Test
	public void publishSendsThroughTheStaticHost() throws Exception {
		MQTT.setHostName(HOST);
		final MQTT mqtt = new MQTT("frame/test/in", "frame/test/out", "hello");
		assertEquals("hello", receive("frame/test/out", new Runnable() {
			public void run() {
				// The Runnable runs on the test thread inside receive, so a failed assertion here
				// propagates out of the test; receive's finally still disconnects.
				assertEquals("success", mqtt.subscribe());
				mqtt.publish();
			}
		}));
	}

	@Test
	public void subscribeKeepsTheMessagesThatArrive() throws Exception {
		MQTT.setHostName(HOST);
		// The same topic is used to subscribe and to publish, so the message comes back to this
		// client's own subscription.
		MQTT mqtt = new MQTT("frame/test/loop", "frame/test/loop", "hello");
		assertEquals("success", mqtt.subscribe());
		mqtt.publish();
		// Polls at most 50 times every 100 ms, about five seconds, and stops as soon as a message
		// has arrived.
		for (int i = 0; i < 50 && mqtt.getMqttList().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[hello]", mqtt.getMqttList().toString());
	}

	/** Gives the MQTTFuture classes the broker host of their settings. */
	private static void settings(String host) {
		Properties props = new Properties();
		props.setProperty("mqtt.hostName", host);
		props.setProperty("mqtt.username", "frame");
		props.setProperty("mqtt.password", "frame");
		CustomizedPropertyPlaceholderConfigurer configurer = new CustomizedPropertyPlaceholderConfigurer();
		configurer.setProperties(props);
		// An empty bean factory is enough; the configurer gets the properties through
		// postProcessBeanFactory, and that is how the MQTTFuture classes receive them in this
		// test.
		configurer.postProcessBeanFactory(new DefaultListableBeanFactory());
	}

	@Test
	public void futurePublishAnswersFailureWhenTheMessageIsMissing() throws Exception {
		settings(HOST);
		Map<String, String> mqttMap = new HashMap<String, String>();
		mqttMap.put("topic", "frame/test/future");
		// A new server for each call. The map without "message" gets the failure answer; once
		// "message" is added, the same topic gets the success answer.
		assertEquals("发布失败", new MQTTFutureServer().publish(mqttMap));
		mqttMap.put("message", "hello");
		assertEquals("发布成功", new MQTTFutureServer().publish(mqttMap));
	}

	@Test(timeout = 30000)
	public void futurePublishAnswersFailureWhenTheBrokerIsUnreachable() throws Exception {
		// No broker listens on port 1. With reconnection attempts cut to one, the failure answer
		// comes well within the 30-second timeout.
		settings("tcp://127.0.0.1:1");
		long attempts = MQTTFutureServer.RECONNECTION_ATTEMPT_MAX;
		MQTTFutureServer.RECONNECTION_ATTEMPT_MAX = 1;
		try {
			Map<String, String> mqttMap = new HashMap<String, String>();
			mqttMap.put("topic", "frame/test/future");
			mqttMap.put("message", "hello");
			assertEquals("发布失败", new MQTTFutureServer().publish(mqttMap));
		} finally {
			// RECONNECTION_ATTEMPT_MAX is static, so it is restored even on failure, keeping later
			// tests at the original count.
			MQTTFutureServer.RECONNECTION_ATTEMPT_MAX = attempts;
		}
	}

	@Test
	public void testMainPublishesToTheHostOfItsSetting() throws Exception {
		// TEST.main reads the broker host from this system property. The payload must name the
		// work order number shown.
		System.setProperty("mqtt.hostName", HOST);
		String got = receive("m2s/WO1704150019001/3/wo_no", new Runnable() {
			public void run() {
				TEST.main(new String[0]);
			}
		});
		assertTrue(got, got.contains("'WO_NO':'WO1704080002002'"));
	}
}
