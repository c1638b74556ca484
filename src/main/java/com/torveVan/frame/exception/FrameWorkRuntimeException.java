/*
 * Unchecked framework exception that carries a numeric error code and a free-form error level. The
 * code is kept as a string and defaults to "1". Constructors that take a code store it through
 * setErrorCode. toString puts the code before the class name unless the code reads as 0.
 */
package com.torveVan.frame.exception;

/**
 * Executor运行时异常
 *
 */
public class FrameWorkRuntimeException extends RuntimeException {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -4189561360325944579L;
	/**
	 * 错误代码
	 */
	private String errorCode="1";
	
	/**
	 * 错误级别关键字
	 */
	private String errorLvl;
	/**
	 * 获取错误代码
	 * @return
	 */
	public int getErrorCode() {
		// A null or empty code reads as 0; any other non-numeric code makes parseInt throw.
		if(errorCode==null||"".equals(errorCode)){
			return 0;
		}
		return  Integer.parseInt(errorCode);
	}
	/**
	 * 设置错误代码
	 * @param errorCode 错误代码
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * 类初始化默认方法,无异常信息
	 */
	public FrameWorkRuntimeException(){
		super("FrameWork框架运行时异常");
	}
	
	public FrameWorkRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
	
	public FrameWorkRuntimeException(int errorCode, String message) {
		super(message);
		setErrorCode(String.valueOf(errorCode));
	}
	public FrameWorkRuntimeException(String errorCode, String message, Throwable cause) {
		this(message, cause);
		setErrorCode(errorCode);
	}
	
	public FrameWorkRuntimeException(String errorCode, String message) {
		super(message);
		setErrorCode(errorCode);
	}
	
	public FrameWorkRuntimeException(String message) {
		super(message);
	}
	public FrameWorkRuntimeException(Throwable cause) { super(cause); }
	@Override
	public String toString() {
		String errorCode = String.valueOf(getErrorCode());
		// With code "1" and message "x" the result is "1--<class name>: x"; code 0 leaves just
		// "<class name>: x".
		String s = !"0".equals(errorCode)?(errorCode+"--" + getClass().getName()):getClass().getName();
		String message = getLocalizedMessage();
		return (message != null) ? (s + ": " + message) : s;
	}
	public String getErrorLvl() {
		return errorLvl;
	}
	public void setErrorLvl(String errorLvl) {
		this.errorLvl = errorLvl;
	}
}
