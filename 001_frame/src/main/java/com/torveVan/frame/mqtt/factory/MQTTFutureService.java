package com.torveVan.frame.mqtt.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MQTTFutureService {
        
    /**
     * The field is replaced on every call with a fresh implementation from the factory.
     */
    private MQTTFuture mQTTFuture;
    
    public List subscribe(Map mqttMap){
        List mQTTFutureService=new ArrayList();
        mQTTFuture=MQTTFacrory.subscribe();
        // This blocks until the client's receive loop ends.
        mQTTFutureService=mQTTFuture.subscribe(mqttMap);
        
        return mQTTFutureService;
        
    }
    public String publish(Map mqttMap) {
        String mQTTFutureService;
        mQTTFuture=MQTTFacrory.publish();
        mQTTFutureService=mQTTFuture.publish(mqttMap);
        
        return mQTTFutureService;
    }

}
