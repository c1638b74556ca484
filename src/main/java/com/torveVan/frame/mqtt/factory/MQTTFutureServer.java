/*
 * Publishes one text message to a topic named in the map, over a new broker connection for each
 * call, using the broker address and credentials read from configuration when constructed. Before
 * sending, both quote characters in the message are normalised; the outcome comes back as a status
 * string rather than an exception.
 */
package com.torveVan.frame.mqtt.factory;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MQTTFutureServer implements MQTTFuture {
  //服务器地址，从配置中读取
    private String CONNECTION_STRING;
    //清除会话
    private static boolean CLEAN_START = true;
    //心跳间隔时间
    private short KEEP_ALIVE = 1;
    //定义topic
    public Topic[] topics = {};
    //重连次数
    public static long RECONNECTION_ATTEMPT_MAX = 6;
    //重连间隔时间
    public static long RECONNECTION_DELAY = 2000;
    //发送缓冲大小
    public static int SEND_BUFFER_SIZE =  2 * 1024 * 1024;
    
    public String UserName;
    public String Password;
    public MQTTFutureServer() {
        this.CONNECTION_STRING = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.hostName"));
        this.UserName = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.username"));
        this.Password = (String)(CustomizedPropertyPlaceholderConfigurer.getContextProperty("mqtt.password"));
    }
    
    @Override
    public List subscribe(Map mqttMap) {
        return null;
    }

    @Override
    public String publish(Map mqttMap) {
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
           
            //发布消息
            String message = (String)mqttMap.get("message");
            // The two replacements together turn every single and double quote into a double
            // quote: the first makes each " a ', and in the second the replacement \" yields a
            // literal " because a backslash escapes the next character in a replacement string.
            // For example {'a':"b"} becomes {"a":"b"}.
            message = message.replaceAll("\"", "\'");
            message = message.replaceAll("'", "\\\"");
            String topicName = (String)mqttMap.get("topic");
            // Retain is false, so the broker keeps no copy for later subscribers; AT_LEAST_ONCE
            // may deliver duplicates.
            connection.publish(topicName,message.getBytes(),QoS.AT_LEAST_ONCE,false);
            System.out.println("MQTTFutureServer.publish "+ "Topic Title :"+topicName +" context :"+ message);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return "发布失败";
        }catch(Exception e){
            e.printStackTrace();
            // A missing "message" key fails with a NullPointerException at replaceAll and ends
            // here, so the caller sees the failure text.
            return "发布失败";
        }finally{
            try {
                // A connection that failed to connect is not disconnected: that would wait forever.
                if(connection.isConnected()) connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A caught failure returns 发布失败 above.
        return "发布成功";
    }
  
}
