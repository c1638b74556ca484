package com.torveVan.frame.dao.jdbc;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class CommonJdbcConnection {
	/**
	 * jdbc parameters
	 */
	private static ThreadLocal<String> driver = new ThreadLocal<String>();
	private static ThreadLocal<String> jdbcUrl = new ThreadLocal<String>();
	private static ThreadLocal<String> username = new ThreadLocal<String>();
	private static ThreadLocal<String> password = new ThreadLocal<String>();
	
	/**
	 * Reads the keys "<jdbcConf>.driverClass", ".jdbcUrl", ".username" and ".password". For
	 * example, "jdbc" reads "jdbc.driverClass". The values go into per-thread fields, so each call
	 * replaces the values of the previous call in the same thread only.
	 */
	private static void addProperty(String jdbcConf){
		driver.set((String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".driverClass"));
		jdbcUrl.set((String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".jdbcUrl"));
		username.set((String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".username"));	
		password.set((String) CustomizedPropertyPlaceholderConfigurer.getContextProperty(jdbcConf+".password"));	
	}
	
	/**
	 * Get the associated connection objects
	 * @param jdbcConf
	 * @return connection
	 */
	public static Connection getConnetion(String jdbcConf) throws SQLException{
		Connection conn = null;
		try {
			addProperty(jdbcConf);
			// Loading the driver class makes it available to DriverManager before the connection
			// is opened.
			Class.forName(driver.get()).newInstance() ;
			conn= DriverManager.getConnection(jdbcUrl.get(),username.get(),password.get());
		} catch (InstantiationException e) {
			throw new SQLException(e);
		} catch (IllegalAccessException e) {
			throw new SQLException(e);
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		// A connection that cannot be opened throws SQLException, which the caller reports.
		return conn;
	}

}
