/*
 * Takes a JSON string from the reqStr parameter and walks its REQ list. Each item's REQ_DATA goes
 * to mQTTFutureService: publish when mqttType is "p", subscribe when it is "s". The response
 * carries the last publish message and the last subscribe list, so with several items of one type
 * the later ones overwrite the earlier ones.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.mqtt.factory.MQTTFutureService;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MqttController extends BaseController {

	 
	private MQTTFutureService mQTTFutureService;

 
 
	public MQTTFutureService getmQTTFutureService() {
		return mQTTFutureService;
	}

	public void setmQTTFutureService(MQTTFutureService mQTTFutureService) {
		this.mQTTFutureService = mQTTFutureService;
	}

	public static final String publisheTopic_prf = "m2s";
	  
	
	public static final String subscribeTopic_prf = "s2m";
	 
	
	
	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		//从前端获取请求参数到字典Map	
		
		List list =new ArrayList();
		// Defaults that are returned when no item of that type is present: an empty string and an
		// empty list.
		String message = "";
		Map result=new HashMap<String, String>();
		
		 try{
		  String jsonString = request.getParameter("reqStr");
		  Map reqPack	=	JsonUtil.json2MapTotally(jsonString);
		  //处理request
		  List requests=(List)reqPack.get("REQ");
		  // Creates a session if none exists; the returned value is not used.
		  request.getSession();
		  if(requests!=null){
			  for(Iterator iterator = requests.iterator();iterator.hasNext();){
					Map object = (Map) iterator.next();
					
					Map body = (Map) object.get("REQ_DATA");
					//identify the type according the mqttType value
					if(body.get("mqttType").equals("p")){
						message =mQTTFutureService.publish(body);
					}else if(body.get("mqttType").equals("s")){
						list = mQTTFutureService.subscribe(body);
						
					}
			 }
		  }
		  result .put("message", message);
		  result .put("dataList", list);
		  doResponse(response, result);
		}catch(IOException e){
			e.printStackTrace();
		}
		
		LogUtil.info("通用控制器调用信息：结束...");
	}
}
