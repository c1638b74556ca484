package com.torveVan.frame.exception;

/**
 * Jibx异常
 * 一般用于解析xml时出现的异常信息
 *
 */
public class JibxException  extends FrameWorkRuntimeException  {
	
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -5930229619310541791L;
	
	/**
	 * 类初始化默认方法,无异常信息
	 */
	public JibxException(){
		// No code is set here, so the inherited default "1" applies.
		super("配置文件异常");
	}
	
	/**
	 * 带异常信息加载方法
	 * @param message 异常信息
	 */
	public JibxException(String message){
		super(message);
	}

}
