/*
 * Hands out a new MQTT subscriber or publisher, each reading broker settings when it is
 * constructed.
 */
package com.torveVan.frame.mqtt.factory;

public class MQTTFacrory {
    /**
     * 订阅
     */
    public static MQTTFuture subscribe(){
        return new MQTTFutureClient();
    }
    /**
     * 发布
     */
    public static MQTTFuture publish(){
        return new MQTTFutureServer();
    }
}
