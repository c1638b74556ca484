/*
 * A static log4j front end that writes through one logger named after LogUtil.
 */
package com.torveVan.frame.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * @Description(描述) ： 日志工具类(log4j)
 * 
 */
public class LogUtil {

	/** 调用方定位时跳过本类 */
	private static final String FQCN = LogUtil.class.getName();

	private static final Logger logger = Logger.getLogger(LogUtil.class);

	public static boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public static void debug(Object message) {
		// Passing FQCN lets log4j skip LogUtil frames when it finds the calling class and line, so
		// location output names the caller rather than this class.
		logger.log(FQCN, Level.DEBUG, message, null);
	}

	public static void info(Object message) {
		logger.log(FQCN, Level.INFO, message, null);
	}

	public static void warn(Object message) {
		logger.log(FQCN, Level.WARN, message, null);
	}

	/**
	 * 异常对象直接传入时, 同时输出其堆栈
	 * 
	 * @param message
	 */
	public static void error(Object message) {
		if (message instanceof Throwable) {
			logger.log(FQCN, Level.ERROR, message, (Throwable) message);
		} else {
			logger.log(FQCN, Level.ERROR, message, null);
		}
	}

	/**
	 * The message is logged as given, and t alone supplies the stack trace.
	 */
	public static void error(Object message, Throwable t) {
		logger.log(FQCN, Level.ERROR, message, t);
	}
}
