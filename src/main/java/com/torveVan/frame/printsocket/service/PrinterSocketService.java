/*
 * Runs a TCP server thread that accepts printer clients and records each one in a static list as a
 * map with "ip" and "socket" entries, which other classes read through getClientSocket. run is the
 * accept loop, started as a thread; each new arrival triggers a liveness probe of every stored
 * client. runServer is a separate blocking path that waits for one connection and keeps sending
 * content to it while it replies. closeSocketServer closes the listening socket, which ends the
 * accept loop.
 */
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
public class PrinterSocketService  extends Thread  {
	Logger log = LoggerFactory.getLogger(getClass());
	
	private ServletContext servletContext;  
    
    /**
     * 服务端ServerSocket
     */
    public ServerSocket serverSocket = null;
    
    /**
     * 客户端 Socket
     */
    public static List<Map<String,Object>> clientSocket = new CopyOnWriteArrayList<Map<String,Object>>();
    
    public PrinterSocketService(){}
    /**
     * 构造函数,并得到上下文
     * @param servletContext
     */
    public PrinterSocketService(ServerSocket serverSocket,ServletContext servletContext){
    	//得到上下文
    	this.servletContext = servletContext;
    	//在web.xml取出端口
    	String port = this.servletContext.getInitParameter("socketPort");
    	if(serverSocket == null){
    		try {
				// The port comes from the socketPort context init parameter; if it is absent or
				// not numeric, Integer.parseInt throws NumberFormatException, which is not caught
				// here. An IOException, such as the port being in use, is only printed and leaves
				// serverSocket null.
				this.serverSocket = new ServerSocket(Integer.parseInt(port));
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    
    public PrinterSocketService(ServerSocket serverScoket){
		try {
			if(null == serverSocket){
				serverSocket = new ServerSocket(8899);
			}
		} catch (Exception e) {
			System.out.println("SocketThread创建socket服务出错");
			e.printStackTrace();
		}
	}
	
	
	public  void runSocket(){
		
		while(!this.isInterrupted()){
			try {
				Socket socket = serverSocket.accept();
				
				if(null == socket || socket.isClosed()){
					
				}
				socket.setSoTimeout(30000);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void runServer(String ip,String content) throws IOException{
		Map<String,Object> socketClient = new HashMap<String,Object>();
		//创建一个ServerSocket在端口
		log.debug("------------ serverSocket ------------"+serverSocket);
    	
		// Falls back to port 8899 when no listening socket exists yet.
		if(null == serverSocket){
			serverSocket = new ServerSocket(8899);
		}
		
		Socket socket = serverSocket.accept();// 启动服务器端Socket
		// readLine below waits at most 30000 ms; a silent client then makes it throw
		// SocketTimeoutException, which leaves this method as an IOException.
		socket.setSoTimeout(30000);
		// The client's address, such as 127.0.0.1, as PrinterController compares it.
		String ipClient = socket.getInetAddress().getHostAddress();
		socketClient.put(ipClient, socket);
		System.out.println("ipClient="+ipClient);
    	
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader( in));
		PrintWriter bufferedWriter = new PrintWriter(out, true);
		//用于接收客户端发来的消息
		String line = null;
		// The loop is left when a matching client closes its stream, which makes readLine
		// return null, or at once when the client is another one.
		while (true) {
	   		// While the client is the requested one, content is sent again after every line the
	   		// client sends back, so each reply draws one more copy of content.
	   		if(ip.equals(ipClient)){
	   			bufferedWriter.println(content);
	   	        line = bufferedReader.readLine();
	   	        if(line == null){
	   	            break;
	   	        }
	   		}else{
	   			break;
	   		}
	   		System.out.println("客户端说：" + line);
		}
		
	}
	
	@Override
	public void run() {
		Socket socket = null;
		String ip=null;
		Map<String,Object> socketClient = null;
		try {
			System.out.println("服务器准备就绪 ...");
			while (true) {
				socketClient = new HashMap<String,Object>();
				socket = serverSocket.accept();
				ip = socket.getInetAddress().toString();
				// The MAC is only logged: the "ip" entry stays the address that PrinterController
				// matches against the request's address.
				try {
					log.info("mac=" + MacAdress.what(ip.replace("/", "")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("socket_client_ip_getInetAddress="+ip);
				System.out.println("getLocalAddress="+socket.getLocalAddress().toString());
				System.out.println("getLocalSocketAddress="+socket.getLocalSocketAddress().toString());
				
				socketClient.put("ip", ip);
				socketClient.put("socket", socket);
				
				clientSocket.add(socketClient);

				System.err.println(ip+ " 用户上线了 , 当前在线客户端为: " + clientSocket.size() + "个 !");
				
				// Each new client triggers a check of all stored clients. A client whose socket
				// fails to send one byte of urgent data is removed.
				Iterator<Map<String,Object>> iterator = clientSocket.iterator();
				while (iterator.hasNext()) {
					socketClient = iterator.next();
					Socket s = (Socket) socketClient.get("socket");
					try {
						// sendUrgentData sends one TCP urgent byte, and a write on a broken
						// connection throws, so that entry is dropped. Clients are checked only
						// when a new one connects.
						s.sendUrgentData(0xFF);
					} catch (Exception e) {
						clientSocket.remove(socketClient);
						log.error(socketClient.get("ip") + " 已下线 , 当前在线客户端数为: " + clientSocket.size() + " 个 !");
					}
				}
			}
		} catch (IOException e) {
			// Reached when accept fails, for example after closeSocketServer closes the listening
			// socket; the loop and the thread then end.
			clientSocket.remove(socket);
			System.err.println(ip+ " 已下线 , 当前在线客户端数为: " + clientSocket.size() + " 个 !");
		}
	}

	public void closeSocketServer() {
		try {
			// Closing unblocks the accept call in run, which then throws and ends that thread.
			if (null != serverSocket && !serverSocket.isClosed()) {
				log.debug("-------------- socket end ----------------");
				this.serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live shared list, so callers see additions and removals made by run.
	 */
	public static List<Map<String,Object>> getClientSocket() {
		return clientSocket;
	}

	public static void setClientSocket(List<Map<String,Object>> clientSocket) {
		PrinterSocketService.clientSocket = clientSocket;
	}

   
}
