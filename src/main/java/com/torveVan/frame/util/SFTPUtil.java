/*
 * Wraps one SSH session and its SFTP channel per instance. connect opens both with password login,
 * upload and checkDirs run on that channel, and disconnect closes them. upload first creates any
 * missing directories one path segment at a time, then changes into the target and writes the
 * local file under its own name. Connection state lives in fields, so every other call must follow
 * connect, and a second connect replaces the stored session.
 */
package com.torveVan.frame.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * SFTP文件工具类
 */
public class SFTPUtil{
    
    /**
     * Null until connect succeeds. Before that, checkDirs throws NullPointerException and upload
     * wraps it in a RuntimeException.
     */
    private ChannelSftp sftp = null;
    private Session sshSession = null;
    public void connect(String host, int port, String username, String password) {
        try {
            JSch jsch = new JSch();
            sshSession = jsch.getSession(username, host, port);
            sshSession.setPassword(password);
            Properties sshConfig = new Properties();
            // Turns off JSch host key verification, so the session connects even when the host has
            // no known-hosts entry.
            sshConfig.put("StrictHostKeyChecking", "no");
            sshSession.setConfig(sshConfig);
            // The session must be connected before openChannel. Any failure from here on is logged
            // and rethrown unchecked, and sshSession may already hold the new session.
            sshSession.connect();
            LogUtil.debug("【SFTPUtil】:连接SFTP服务器正常...");
            Channel channel = sshSession.openChannel("sftp");
            channel.connect();
            sftp = (ChannelSftp) channel;
        } catch (Exception e) {
        	LogUtil.error("【SFTPUtil】:连接SFTP服务器异常！！！");
            throw new RuntimeException("【SFTPUtil】:连接SFTP服务器异常！！！", e);
        }
    }

    /**
     * Closes the channel before the session it runs on. Each step is skipped when the field is
     * null or already closed, so repeated calls do nothing further.
     */
    public void disconnect() {
        if (this.sftp != null) {
            if (this.sftp.isConnected()) {
                this.sftp.disconnect();
            }
        }
        if (this.sshSession != null) {
            if (this.sshSession.isConnected()) {
                this.sshSession.disconnect();
            }
        }
    }
    
    public void upload(String directory, String uploadFile) {
		try {
			// The directory is created first so the cd below can succeed on a new server path.
			// mkdir errors are only printed, so a directory that still cannot be made surfaces as
			// a cd failure wrapped in RuntimeException.
			mkDirs(directory);//创建服务器目录
			sftp.cd(directory);				
			File file = new File(uploadFile);
			// Writes into the current remote directory set by cd, keeping the local file name. A
			// missing local file throws FileNotFoundException, which is wrapped below.
			sftp.put(new FileInputStream(file), file.getName());
			LogUtil.debug("【SFTPUtil】:连接SFTP服务器上传文件["+file.getName()+"]成功!");
		} catch (Exception e) {
			throw new RuntimeException("【SFTPUtil】:上传文件失败!", e);
		}
	}
    
    /** 
     * 校验目录是否存在
     * @param dir
     * @return
     */
    public boolean checkDirs(String dir){
    	boolean flag = false;
    	try {
    		// ls throws SftpException when the path cannot be listed, and that is read as
    		// "absent". Other exceptions are not caught here.
    		sftp.ls(dir);
    		flag=true;
		}catch (SftpException e) {
			flag=false;
		}
    	return flag;
    }
    
    private void mkDirs(String directory) {
    	boolean flag = checkDirs(directory);

    	if(!flag){
    		// Splitting "/data/in" gives "", "data" and "in". Empty pieces from leading or doubled
    		// slashes are skipped. The loop checks, then creates, "/data" and then "/data/in" in
    		// that order, since SFTP mkdir makes one level at a time.
    		String[] dirs = directory.split("/");
    		StringBuffer tmpDir = new StringBuffer("/");
    		for(int i=0;i<dirs.length;i++){
    			if(!"".equals(dirs[i])){
    				tmpDir=tmpDir.append(dirs[i]);
    				if(!(checkDirs(tmpDir.toString()))){
    					try {
							sftp.mkdir(tmpDir.toString());
						} catch (SftpException e1) {
							e1.printStackTrace();
						}
    				}
    				// The trailing slash readies the buffer for the next segment.
    				tmpDir=tmpDir.append("/");
    			}
    		}
    	}
	}

    /**
     * String.valueOf on a null String reference returns the text "null", so this prints true.
     */
    public static void main(String[] args) {
    	String kk=null;
    	String aa=String.valueOf(kk);
    	System.out.println(aa.equals("null"));
	}
}
