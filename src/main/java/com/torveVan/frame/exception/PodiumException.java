/*
 * Business exception that records an ErrorStack describing the failure. The constructors taking a
 * DataExchangeAssembly build the ErrorStack, log it and file it through addExceptionStack. They
 * store it under the error level, in a map kept in the exchange's ifs data under "errorStack". The
 * constructors without an exchange set the error level on the exception itself, which the exchange
 * constructors do not.
 */
package com.torveVan.frame.exception;

import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Selframe控制层异常
 *
 * 异常栈 com.torveVan.frame.exception.ErrorStack
 * 使用addExceptionStack方法时传入顺序
 * 1.DataExchangeAssembly对象
 * 2.异常级别
 * 3.ErrorStack对象
 * 然后在抛出异常时 throw new PodiumException(dataexchange,errorcode,errormessage,errorlevel)
 * 框架会自动将当前ERRORSTACK对象放入dataexchange中的IFSDATA中Key=errorStack
 *
 */
public class PodiumException extends FrameWorkRuntimeException {
	
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 2554125157990553763L;
	
	/**
	 * 带错误代码、异常信息和异常级别的构造方法
	 */
	public PodiumException(int errorCode,String errorMessage,String errorlevel){
		// Passes null args on to the four-argument form.
		this(errorCode,errorMessage,errorlevel, null);
	}
	
	
	/**
	 * 带异常信息加载方法
	 * @param message 异常信息
	 */
	public PodiumException(int errorCode,String errorMessage,String errorlevel,String[] args){
		super(errorMessage);
		setErrorCode(String.valueOf(errorCode));
		setErrorLvl(errorlevel);
		new ErrorStack(String.valueOf(errorCode),errorMessage,errorlevel,args);
	}
	
	/**
	 * 带异常栈的构造方法
	 * @param dataExchange
	 * @param errorCode
	 * @param errorMessage
	 * @param errorlevel
	 */
	public PodiumException(DataExchangeAssembly dataExchange,int errorCode,String errorMessage,String errorlevel){
		this(dataExchange,errorCode,errorMessage,errorlevel,null);
	}
	
	
	public PodiumException(DataExchangeAssembly dataExchange,int errorCode,String errorMessage,String errorlevel,String[] args){
		super(errorMessage);
		setErrorCode(String.valueOf(errorCode));
		ErrorStack es = new ErrorStack(String.valueOf(errorCode),errorMessage,errorlevel,args);
		LogUtil.error("业务异常,异常信息:"+es);
		// Filed under errorlevel, so a later exception with the same level replaces this entry in
		// the same exchange.
		addExceptionStack(dataExchange,errorlevel,es);
	}
	
	/**
	 * 将异常放入dataExchange的异常栈中
	 * @param dataExchange
	 * @param errorlevel
	 * @param es
	 */
	public void addExceptionStack(DataExchangeAssembly dataExchange,String errorlevel,ErrorStack es){
		//获取ERRORSTACK对象，如果存在则往该对象里放入新的异常,否则Put进去
		@SuppressWarnings("unchecked")
		Map<String,ErrorStack> stack = (Map<String,ErrorStack>)dataExchange.getIfsData("errorStack");
		// The new map is put into the exchange before its first entry is added, so later calls on
		// the same exchange find and reuse it.
		if(stack==null){
			stack = new HashMap<String,ErrorStack>();
			dataExchange.setIfsData("errorStack", stack);
		}
		stack.put(errorlevel, es);
	}
}
