/*
 * Forwards the dataList request parameter to the printer client socket registered under the
 * requester's IP. The IP comes from proxy headers or the remote address, and the candidate sockets
 * come from PrinterSocketService.getClientSocket(). The chosen socket is wrapped in a new
 * SocketOperate that sends the data. Exceptions are printed and not rethrown, and nothing is
 * written to the HTTP response.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.printsocket.service.PrinterSocketService;
import com.torveVan.frame.printsocket.service.SocketOperate;
import com.torveVan.frame.util.LogUtil;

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

	// 通用服务接口
	private IMutipleIfs mutipleIfs;

	/**
	 * Reassigned on each send; as an instance field, its value is seen by every request this
	 * controller instance handles.
	 */
	private SocketOperate socketOperate;
	
	private List<Map<String, Object>> clientSocketList = null;
	
	public IMutipleIfs getMutipleIfs() {
		return mutipleIfs;
	}

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	private PrinterSocketService printerSocketService;

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		
		// The sources are tried in order: X-Forwarded-For, Proxy-Client-IP, WL-Proxy-Client-IP,
		// then the remote address. A missing, empty or unknown value falls through to the next
		// one.
		String ip = request.getHeader("X-Forwarded-For");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		if(ip.equals("0:0:0:0:0:0:0:1")){
			ip="127.0.0.1";
		}
		
		System.err.println("IP="+ip);
		System.err.println("-request="+request);
		String dataList = request.getParameter("dataList");
		try {
			if (dataList == null || dataList.length() <= 0) {
				log.debug("--------------------------------------  dataList为空     ----------------------------------------");
			} else {
				log.debug("--------------------------------------  socket下发    ----------------------------------------");

				clientSocketList = PrinterSocketService.getClientSocket();
				Map<String, Object> clientSocket = null;
				Socket socket = null;

				// 按客户端IP查找对应的打印socket
				for (int i = 0; i < clientSocketList.size(); i++) {
					clientSocket = clientSocketList.get(i);
					log.error("clientSocket=" + clientSocket);
					System.err.println(ip+"-------------------  ip="+clientSocket.get("ip").toString());
					log.error("WEB请求打印socket=" + clientSocket.get("socket").toString());
					if (clientSocket.get("ip").toString().replace("/", "").equals(ip)) {
						socket = (Socket) clientSocket.get("socket");
						log.error("当前WEB端打印socket=" + clientSocket.get("ip").toString());
						log.error("当前WEB端打印dataList=" + dataList);
						if (!socket.isConnected()) {
							clientSocketList.remove(clientSocket);
						}
					}
				}

				// With no matching entry, socket stays null and nothing is sent.
				if (socket != null) {
					socketOperate = new SocketOperate(socket);
					socketOperate.start(dataList);
				} else {
					log.debug("--------------------------------------  socket为空     ----------------------------------------");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			log.debug("--------------------------------------  socket下发结束     ----------------------------------------");
		}

		LogUtil.info("通用控制器调用信息：结束...");
	}
}
