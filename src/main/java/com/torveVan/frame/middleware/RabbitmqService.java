/*
 * Spring AMQP listener that only prints each received message's string form to standard output.
 */
package com.torveVan.frame.middleware;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;

public class RabbitmqService implements MessageListener {

	@Override
	public void onMessage(Message message) {
		System.out.println("消息消费者 = " + message.toString());
	}

}
