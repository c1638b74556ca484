/*
 * Contract for sending an object message to a named queue.
 */
package com.torveVan.frame.middleware;

public interface MQProducer {
	void sendDataToQueue(String queueName, Object msg);
}
