/*
 * Sends a message by passing it, with the queue name as routing key, to
 * AmqpTemplate.convertAndSend.
 */
package com.torveVan.frame.middleware;

import org.springframework.amqp.core.AmqpTemplate;

/**
 * 通过RabbitTemplate发送消息：消息经模板的消息转换器(JSON)编码，按队列名投递到默认交换机
 */
public class MQProducerImpl implements MQProducer {

	private AmqpTemplate amqpTemplate;

	public void setAmqpTemplate(AmqpTemplate amqpTemplate) {
		this.amqpTemplate = amqpTemplate;
	}

	@Override
	public void sendDataToQueue(String queueName, Object msg) {
		// The message converter and target exchange are those set on the injected template.
		amqpTemplate.convertAndSend(queueName, msg);
	}
}
