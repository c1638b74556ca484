/*
 * Collects each message received into a list, after converting it from JSON with its own
 * Jackson2JsonMessageConverter. Other threads can read the list while messages arrive.
 */
package com.torveVan.frame.middleware;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageListener;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;

/**
 * 队列监听：保存从所监听队列收到的消息(JSON解码后)
 */
public class QueueListenter implements MessageListener {

	private MessageConverter messageConverter = new Jackson2JsonMessageConverter();

	/**
	 * CopyOnWriteArrayList lets readers iterate the list while the listener thread adds to it. The
	 * list only grows.
	 */
	private List messages = new CopyOnWriteArrayList();

	@Override
	public void onMessage(Message message) {
		// A conversion exception propagates out of onMessage, and the message is not stored.
		messages.add(messageConverter.fromMessage(message));
	}

	public List getMessages() {
		return messages;
	}
}
