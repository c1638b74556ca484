package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.printsocket.service.PrinterSocketService;
import com.torveVan.frame.printsocket.service.SocketOperate;

import java.net.Socket;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;

/**
 * 打印小票出票机控制器
 */
@Controller
@Component
public class PrinterController extends BaseController {
	Logger log = LoggerFactory.getLogger(getClass());
	private IMutipleIfs mutipleIfs;
	private SocketOperate socketOperate;
	private List<Map<String, Object>> clientSocketList = null;
	private PrinterSocketService printerSocketService;
	
	public IMutipleIfs getMutipleIfs() {
		return mutipleIfs;
	}

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	public void execute(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		String ip = request.getHeader("x - forwarded - for");    
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {    
            ip = request.getHeader("Proxy - Client - IP");    
        }    
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {    
            ip = request.getHeader("WL - Proxy - Client - IP");    
        }    
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {    
            ip = request.getRemoteAddr();    
        } 
        if (ip.equals("0:0:0:0:0:0:0:1")) {
        	ip = "127.0.0.1";
        }
        log.error("获取当前WEB端打印IPP=" + ip);
        log.error("-request=" + request);
		String dataList = request.getParameter("dataList");
		try {
			if(dataList !=null && dataList.length() > 0){
				this.clientSocketList = PrinterSocketService.getClientSocket();
				Map<String, Object> clientSocket = null;
				Socket socket = null;
				if (clientSocketList.size() > 0) {
					for (int i =  clientSocketList.size() - 1; i >= 0 ; i--) {
						clientSocket =  this.clientSocketList.get(i);
						log.error("clientSocket=" + clientSocket);
						log.error("WEB请求打印IP=" + ip + "-------------------  ip=" + clientSocket.get("ip").toString());
						log.error("WEB请求打印socket=" + clientSocket.get("socket").toString());
						if (clientSocket.get("ip").toString().replace("/", "").equals(ip)) {
							socket = (Socket)clientSocket.get("socket");
							log.error("当前WEB端打印socket=" + clientSocket.get("ip").toString());
							log.error("当前WEB端打印dataList=" + dataList);
							if (!socket.isConnected()) {
								clientSocket.remove(clientSocket);
							}
						}
					}
				}
				if (socket != null) {
					this.socketOperate = new SocketOperate(socket);
					this.socketOperate.start(dataList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("通用控制器调用信息:结束...");
		log.error("通用控制器调用信息:结束...");
	}
}
