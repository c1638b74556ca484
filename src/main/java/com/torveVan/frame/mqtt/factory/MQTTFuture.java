/*
 * Common contract for subscribing and publishing, each driven by string keys in a raw map.
 */
package com.torveVan.frame.mqtt.factory;

import java.util.List;
import java.util.Map;

public interface MQTTFuture {
    /**
     * 订阅
     */
    public List subscribe(Map mqttMap);
    /**
     * 发布
     */
    public String publish(Map mqttMap);

}
