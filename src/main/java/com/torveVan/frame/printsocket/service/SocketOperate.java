/*
 * Holds one accepted client socket and, through start(String), keeps sending a text line to it for
 * as long as it answers.
 */
package com.torveVan.frame.printsocket.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketOperate extends Thread {
	private Socket socket;  
	
    public SocketOperate(Socket socket){  
        this.socket=socket;  
    }  
      
    /**
     * An overload, not Thread.start(): it runs on the calling thread and returns only when the
     * client closes its stream or an I/O error occurs.
     */
    public void start(String content){  
        InputStream in = null;
		OutputStream out = null;
		try {
			// 获取Socket的输入流，用来接收从客户端发送过来的数据
			in = socket.getInputStream();
			// 获取Socket的输出流，用来向客户端发送数据
			out = socket.getOutputStream();
			
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader( in));
			PrintWriter bufferedWriter = new PrintWriter(out, true);
			
			//用于接收客户端发来的消息
			String line = null;
			while (true) {
				bufferedWriter.println(content);
                line = bufferedReader.readLine();
                if(line == null){
                        break;
                }
                System.out.println("客户端说：" + line);
            }
			
			// Reached only after readLine returns null; an IOException skips this close and is
			// ignored.
			socket.close();
            System.out.println("socket stop.....");
			
		} catch (IOException ex) {
		}
    }  
}
