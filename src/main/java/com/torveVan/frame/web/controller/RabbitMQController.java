/*
 * Parses the reqStr JSON and walks its REQ list. An item whose REQ_DATA has rabbitType "SET" is
 * sent to the queue named by queueKey through MQProducer. An item with "GET" replaces the result
 * list with QueueListenter.getMessages(). Only that list is returned, as dataList.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.middleware.MQProducer;
import com.torveVan.frame.middleware.QueueListenter;
import com.torveVan.frame.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

public class RabbitMQController extends BaseController {

	/**
	 * Both fields are filled by Spring autowiring; there are no setters.
	 */
	@Autowired
	private MQProducer mQProducer;
	@Autowired
	private QueueListenter queueListenter;
	

	
	
	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		//从前端获取请求参数到字典Map	
		List list = new ArrayList();
		
		
		  // There is no try block here, so parse and write failures propagate to the caller.
		  String jsonString = request.getParameter("reqStr");
		  Map reqPack	=	JsonUtil.json2MapTotally(jsonString);
		  //处理request
		  List requests=(List)reqPack.get("REQ");
		  request.getSession();
		  if(requests!=null){
			  for(Iterator iterator = requests.iterator();iterator.hasNext();){
					Map object = (Map) iterator.next();
					
					Map body = (Map) object.get("REQ_DATA");
					
					//identify the type according the rabbitType value
					if(body.get("rabbitType").equals("SET")){
						mQProducer.sendDataToQueue((String)body.get("queueKey"), body);
					}else if(body.get("rabbitType").equals("GET")){
						list = queueListenter.getMessages();
					}
			 }
		  }
		  // A SET-only request returns an empty dataList; when there are several GET items, the
		  // last one wins.
		  Map result = new HashMap();
		  result.put("dataList", list);
		  doResponse(response, result);
	}
}
