package com.torveVan.frame.printsocket.service;

import com.torveVan.frame.printsocket.utils.MacAdress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PrinterSocketService extends Thread {

	Logger Log = LoggerFactory.getLogger(getClass());
	
	private ServletContext servletContext;
	
	public PrinterSocketService() {
		
	}
	
	public PrinterSocketService(ServerSocket serverSocket, ServletContext servletContext) {
		this.servletContext = servletContext;
		String port = this.servletContext.getInitParameter("socketPort");
		if (serverSocket == null) {
			try {
				this.serverSocket = new ServerSocket(Integer.parseInt(port));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public ServerSocket serverSocket = null;
	
	public PrinterSocketService(ServerSocket serverScoket) {
		try {
			if (this.serverSocket == null) {
				this.serverSocket =new ServerSocket(8899);;
			}
        } catch (Exception e) {
            System.out.println("SocketThread创建socket服务出错");
            e.printStackTrace();
        }
	}
	
	public void runSocket(){
		while(!this.isInterrupted()) {
			Socket  socketClient = null;
			try {
				socketClient = this.serverSocket.accept();
				if (socketClient!=null) {
					boolean isClosed = socketClient.isClosed();
				}
				socketClient.setSoTimeout(30*1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void runServer(String ip,String content) throws IOException {
	    Socket socketClientInput = null;
	    HashMap<String, Socket> socketClient = new HashMap<String, Socket>();
	    if(this.serverSocket == null){
	    	this.serverSocket = new ServerSocket(8899);
	    }
        socketClientInput = this.serverSocket.accept();
        
        socketClientInput.setSoTimeout(30*1000);
        String ipClient = socketClientInput.getLocalSocketAddress().toString();
        socketClient.put(ipClient, socketClientInput);
        System.out.println("ipClient=" + ipClient);
        InputStream in = socketClientInput.getInputStream();
        OutputStream out = socketClientInput.getOutputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
        PrintWriter bufferedWriter = new PrintWriter(out, true);
        while(true){
        	String line = null;
        	if(ip.equals(ipClient)){
        		bufferedWriter.println(content);
	            line = bufferedReader.readLine();
	            if(line == null){
	                return;
	            }
        	}
            System.out.println("客户端说："+line);
        }
    }
	
	public static List<Map<String, Object>> clientSocket = new CopyOnWriteArrayList<>();
	public static List<Map<String, Object>> getClientSocket() {
		return clientSocket;
	}

	public static void setClientSocket(List<Map<String, Object>> clientSocket) {
	}
	
	@Override
    public void run() {
		Socket socket = null;
		String ip = null;
		Map<String, Object> socketClient = null;
        try {
            System.out.println("服务器准备就绪 ...");
            while (true) {
	            socketClient = new HashMap<>();
	        	socket = serverSocket.accept();   // 等待客户端连接
	        	ip = socket.getInetAddress().toString();
	        	try {
					ip = MacAdress.what(ip.toString().replace("/", ""));
					Log.info("mac=" +ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	Log.error("socket_client_ip_getInetAddress=" + ip);
	        	Log.error("getLocalAddress=" + socket.getLocalAddress().toString());
	        	Log.error("getLocalSocketAddress=" + socket.getLocalSocketAddress().toString());
	        	socketClient.put("ip", ip);
	        	socketClient.put("socket", socket);
	        	clientSocket.add(socketClient);
	        	Log.error("新添加" + ip + " 用户上线了 , 当前在线客户端为: " + clientSocket.size() + "个 !");
	        	Iterator<Map<String, Object>> iterator = clientSocket.iterator();
	        	while(iterator.hasNext()) {
	        		socketClient = iterator.next();
	        		Socket s = (Socket)socketClient.get("socket");
	        		try {
	        			s.sendUrgentData(0xFF);  //发送一个字节的紧急数据，即发送0xFF。但不影响正常数据的传送
	        		}catch (Exception e) {
	        			clientSocket.remove(socketClient);
	        			Log.error(ip + " 已下线 , 当前在线客户端数为: " + clientSocket.size() + " 个 !");
	        		}
	        	}
            }
        } catch (IOException e) {
        	clientSocket.remove(socket);
        	Log.error(ip + " 已下线 , 当前在线客户端数为: " + clientSocket.size() + " 个 !");
        }
    }
	
	public void closeSocketServer() {
		try {
			if (this.serverSocket != null && !this.serverSocket.isClosed()) {
				this.serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
