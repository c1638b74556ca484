/*
 * Front for callers: each call replaces the held instance with a new one from the factory and
 * delegates to it, so each call opens its own broker connection.
 */
package com.torveVan.frame.mqtt.factory;

import java.util.List;
import java.util.Map;

public class MQTTFutureService {
        
    private MQTTFuture mQTTFuture;
    
    public List subscribe(Map mqttMap){
        mQTTFuture=MQTTFacrory.subscribe();
        return mQTTFuture.subscribe(mqttMap);
        
    }
    public String publish(Map mqttMap) {
        mQTTFuture=MQTTFacrory.publish();
        return mQTTFuture.publish(mqttMap);
    }

}
