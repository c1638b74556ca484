/*
 * Static helpers that convert between Date and String with fixed or given patterns, and that
 * render a millisecond count as days, hours, minutes and seconds. Each method builds a new
 * SimpleDateFormat per call, since that class is not safe to share across threads.
 */
package com.torveVan.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description(描述) ： 时间类处理工具
 * 				 			
 */
public class DateUtil {
	/**
	 * The field is public and non-final, so reassigning it changes what covertDateToString
	 * produces from then on.
	 */
	public static String dateFormat = "yyyy-MM-dd HH:mm:ss:SSS";
	public static String dateFormat2 = "yyyyMMdd HH:mm:ss";

	/**
	 * 把字符串转换为日期型yyyyMMdd HH:mm:ss
	 * 
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 * 
	 */
	public static Date convertStringToDate(String dateTime)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat2);
		return format.parse(dateTime);
	}

	/**
	 * 获取当前日期
	 * 
	 * @param format
	 * @return
	 * 
	 */
	public static String getCurrentDate(String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date());
	}
	/**
	 * 把日期转换为字符串yyyy-MM-dd HH:mm:ss:SSS
	 * 
	 * @param date
	 *            日期
	 * @return String
	 * 
	 */
	public static String covertDateToString(Date date) {
		String dateStr = null;
		if (null != date) {
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			dateStr = format.format(date);
		}

		return dateStr;
	}

	/**
	 * 
	 * 把long(单位：毫秒)转换为天、时、分、秒
	 * 
	 * @param date
	 * @return
	 * 
	 */
	public static String covertLongToString(Long date) {

		if (null == date) {
			return null;
		}

		StringBuilder stringBulder = new StringBuilder();
		// Example: 138765433 ms gives 1 day with 52365433 left over, then 14 hours, 32 minutes and
		// 45 seconds, printed as 1天14时32分45秒; leftover milliseconds are dropped.
		long days = date / (1000 * 60 * 60 * 24);
		long leave = date % (1000 * 60 * 60 * 24);

		long hours = leave / (1000 * 60 * 60);
		leave = leave % (1000 * 60 * 60);

		long minutes = leave / (1000 * 60);
		leave = leave % (1000 * 60);

		long seconds = leave / 1000;

		// Zero parts are left out, so 3600000 gives 1时, and an input under one second or a
		// negative input gives an empty string.
		if (days > 0) {
			stringBulder.append(days).append("天");
		}

		if (hours > 0) {
			stringBulder.append(hours).append("时");
		}

		if (minutes > 0) {
			stringBulder.append(minutes).append("分");
		}

		if (seconds > 0) {
			stringBulder.append(seconds).append("秒");
		}

		return stringBulder.toString();
	}

	public static void main(String[] args) {
		Date date = new Date();
		System.out.println(DateUtil.covertDateToString(date));

		long longdate = 138765433L;
		System.out.println(DateUtil.covertLongToString(longdate));
		System.out.println(DateUtil.getCurrentDate("yyyyMMdd"));

	}
}
