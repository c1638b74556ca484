package com.torveVan.frame.mqtt.factory;

/**
 * subscribe() returns a receiving client and publish() a sending one; each call builds a new
 * instance.
 */
public class MQTTFacrory {
    /**
     * 订阅
     */
    public static MQTTFuture subscribe(){
        MQTTFuture mQTTFuture = new MQTTFutureClient();
        return mQTTFuture;
    }
    /**
     * 发布
     */
    public static MQTTFuture publish(){
        MQTTFuture mQTTFuture = new MQTTFutureServer();
        return mQTTFuture;
    }
}
