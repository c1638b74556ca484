/*
 * Connects to the configured broker, subscribes to the one topic under the map's "topics" key, and
 * collects message payloads as strings until the broker stays silent for three seconds. The
 * constructor reads the broker address and credentials from configuration, and each subscribe call
 * builds its own connection and tries to disconnect it in finally. Failures are printed, not
 * thrown, so the caller gets whatever was collected before the failure, possibly an empty list.
 */
package com.torveVan.frame.mqtt.factory;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MQTTFutureClient implements MQTTFuture {
  //服务器地址，从配置中读取
    private String CONNECTION_STRING;
    //清除会话
    private static boolean CLEAN_START = true;
    //心跳间隔时间
    private static short KEEP_ALIVE = 1;
    //重连次数
    public static long RECONNECTION_ATTEMPT_MAX = 6;
    //重连间隔时间
    public static long RECONNECTION_DELAY = 2000;
    //发送缓冲大小
    public static int SEND_BUFFER_SIZE =  2 * 1024 * 1024;
    
    public String UserName;
    public String Password;
    /**
     * Holds the payloads of one subscribe call; the factory makes a new client for each call, so
     * results do not carry over between service calls.
     */
    public List mqttList = new ArrayList();
    public MQTTFutureClient() {
        this.CONNECTION_STRING = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.hostName"));
        this.UserName = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.username"));
        this.Password = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.password"));
    }
    @Override
    public List subscribe(Map mqttMap) {
        MQTT mqtt = new MQTT();
        BlockingConnection connection = null;
        try {
            mqtt.setHost(CONNECTION_STRING);
            mqtt.setCleanSession(CLEAN_START);
            mqtt.setConnectAttemptsMax(RECONNECTION_ATTEMPT_MAX);
            mqtt.setReconnectAttemptsMax(RECONNECTION_ATTEMPT_MAX);
            mqtt.setReconnectDelay(RECONNECTION_DELAY);
            mqtt.setKeepAlive(KEEP_ALIVE);
            mqtt.setSendBufferSize(SEND_BUFFER_SIZE);
            mqtt.setUserName(this.UserName);
            mqtt.setPassword(this.Password);
            //获取mqtt的连接对象BlockingConnection
            connection = mqtt.blockingConnection();
            connection.connect();
            //订阅消息
            Topic[] topics = {new Topic((String)mqttMap.get("topics"),QoS.AT_LEAST_ONCE)};
            connection.subscribe(topics);
            //循环接收消息，等待3秒无新消息时结束
            while(true){
                // receive returns null once three seconds pass without a message, which ends the
                // loop; with the two-second sleep below, 5 messages take at least 5 × 2 + 3 = 13
                // seconds.
                Message message = connection.receive(3, TimeUnit.SECONDS);
                if(message == null) break;
                // Payload bytes are decoded with the platform default charset.
                mqttList.add(new String(message.getPayload()));
                System.out.println("MQTTFutureClient.Receive Message "+ "Topic Title :"+message.getTopic() +" context :"+ new String(message.getPayload()));
                //处理完消息后手动ACK
                message.ack();
                Thread.sleep(2000);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try {
                // connection is still null if blockingConnection() failed, and the exception from
                // that is caught below. A connection that failed to connect is not disconnected:
                // that would wait forever.
                if(connection.isConnected()) connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.mqttList;
    }
    @Override
    public String publish(Map mqttMap) {
        return null;
    }
  
}
