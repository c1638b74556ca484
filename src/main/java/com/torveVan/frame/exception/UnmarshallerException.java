/*
 * Checked exception for XML unmarshalling failures, so callers must catch or declare it. An error
 * code can be supplied through the three-argument constructor or setErrorCode, but the class
 * offers no getter for it.
 */
package com.torveVan.frame.exception;

/**
 * Unmarshaller解析异常
 * 一般用于解析XML时出现异常时的抛出
 *
 */
public class UnmarshallerException extends Exception {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -2527905787741523976L;
	/**
	 * 错误代码
	 */
	@SuppressWarnings("unused")
	private String errorCode;
	/**
	 * 类初始化默认方法,无异常信息
	 */
	public UnmarshallerException(){
		// The no-argument form uses a fixed default message.
		super("Selframe控制层运行时异常");
	}
	
	/**
	 * 带异常信息加载方法
	 * @param message 异常信息
	 */
	public UnmarshallerException(String message){
		super(message);
	}
	
	/**
	 * 错误信息，并传入调用堆栈
	 * @param message
	 * @param cause
	 */
	public UnmarshallerException(String message, Throwable cause) {
		super(message, cause);
	}
	public UnmarshallerException(String errorCode, String message, Throwable cause) {
		this(message, cause);
		setErrorCode(errorCode);
	}
	public UnmarshallerException(Throwable cause) {
		super(cause);
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}	
}
