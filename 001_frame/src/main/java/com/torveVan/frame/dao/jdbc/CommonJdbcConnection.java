package com.torveVan.frame.dao.jdbc;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class CommonJdbcConnection {
	/**
	 * jdbc parameters
	 */
	private static String driver = null;
	private static String jdbcUrl = null;
	private static String username = null;
	private static String password = null;
	
	/**
	 * Reads the keys "<jdbcConf>.driverClass", ".jdbcUrl", ".username" and ".password". For
	 * example, "jdbc" reads "jdbc.driverClass". The values go into shared static fields, so each
	 * call replaces the previous configuration's values.
	 */
	private static void addProperty(String jdbcConf){
		driver   = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".driverClass");
		jdbcUrl  = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".jdbcUrl");
		username = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".username");	
		password = (String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".password");	
	}
	
	/**
	 * Get the associated connection objects
	 * @param jdbcConf
	 * @return connection
	 */
	public static Connection getConnetion(String jdbcConf){
		Connection conn = null;
		try {
			addProperty(jdbcConf);
			// Loading the driver class makes it available to DriverManager before the connection
			// is opened.
			Class.forName(driver).newInstance() ;
			conn= DriverManager.getConnection(jdbcUrl,username,password);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This is null whenever one of the caught exceptions occurred, so callers get null instead
		// of an exception.
		return conn;
	}

}
