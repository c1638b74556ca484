/*
 * Checks the MQTT and RabbitMQ endpoints of the running program. The MQTT test runs a subscribe
 * call on a background thread and publishes to the same unique topic from the main thread. The
 * Rabbit tests send through rabbitMQ.do and then poll, either the GET endpoint or the broker's
 * queue counts directly. call wraps one REQ_DATA in the request envelope these endpoints read from
 * reqStr.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.sf.json.JSONObject;

import org.junit.Test;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

public class MessagingIT {

	private static JSONObject call(WebSession web, String path, String reqData) throws Exception {
		// Wraps reqData as the single REQ entry, for example
		// {"REQ":[{"REQ_HDR":{},"REQ_DATA":{...}}]}.
		return JSONObject.fromObject(web.post(path, "reqStr", "{\"REQ\":[{\"REQ_HDR\":{},\"REQ_DATA\":" + reqData + "}]}"));
	}

	@Test
	public void mqttSubscribeAnswersWhatIsPublishedMeanwhile() throws Exception {
		final WebSession web = new WebSession();
		web.login("admin", "admin123");
		final String topic = "s2m/it/" + System.nanoTime();
		// The subscribe request does not answer until it has collected messages, so it has to run
		// off the main thread.
		ExecutorService pool = Executors.newSingleThreadExecutor();
		Future<JSONObject> subscribed = pool.submit(new Callable<JSONObject>() {
			public JSONObject call() throws Exception {
				return MessagingIT.call(web, "/mqtt.do", "{\"mqttType\":\"s\",\"topics\":\"" + topic + "\"}");
			}
		});
		// Gives the subscription 1.5 s to be in place; a message published earlier would not reach
		// it.
		Thread.sleep(1500);
		JSONObject published = call(web, "/mqtt.do", "{\"mqttType\":\"p\",\"topic\":\"" + topic + "\",\"message\":\"hello\"}");
		// shutdown lets the running subscribe call finish; get below waits for its answer.
		pool.shutdown();

		assertEquals("发布成功", published.getString("message"));
		// The subscriber answers exactly the one message published on its unique topic.
		assertEquals("[\"hello\"]", subscribed.get().getJSONArray("dataList").toString());
	}

	@Test
	public void rabbitGetAnswersWhatSetSent() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		String mark = "m" + System.nanoTime();
		// MARK is unique per run, so a message left over from another run cannot pass the check.
		call(web, "/rabbitMQ.do", "{\"rabbitType\":\"SET\",\"queueKey\":\"frame.queue\",\"MARK\":\"" + mark + "\"}");

		String got = "";
		// Up to 50 polls 100 ms apart; each GET answer is searched as text for the mark.
		for (int i = 0; i < 50 && !got.contains(mark); i++, Thread.sleep(100)) {
			got = call(web, "/rabbitMQ.do", "{\"rabbitType\":\"GET\"}").getJSONArray("dataList").toString();
		}
		assertTrue(got, got.contains("\"MARK\":\"" + mark + "\""));
	}

	@Test
	public void rabbitmqServiceTakesWhatArrivesOnItsQueue() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		call(web, "/rabbitMQ.do", "{\"rabbitType\":\"SET\",\"queueKey\":\"frame.service\"}");

		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		Connection connection = factory.newConnection();
		try {
			Channel channel = connection.createChannel();
			// A passive declare fails if the queue is missing and never creates it; it returns the
			// current consumer and message counts.
			AMQP.Queue.DeclareOk queue = channel.queueDeclarePassive("frame.service");
			// The counts are a snapshot, so the declare is repeated until the queue is drained or
			// 5 s pass.
			for (int i = 0; i < 50 && queue.getMessageCount() > 0; i++, Thread.sleep(100)) {
				queue = channel.queueDeclarePassive("frame.service");
			}
			// One consumer is the service listening on the queue; zero messages means it took what
			// SET sent.
			assertEquals(1, queue.getConsumerCount());
			assertEquals(0, queue.getMessageCount());
		} finally {
			connection.close();
		}
	}
}
