/*
 * Keeps one Spring JDBC transaction per data-source name for the current thread, so several can be
 * opened and then committed or rolled back together. Each manager is a bean looked up by name in
 * the context Spring injects. startTrans records statuses in start order in a thread-local map,
 * and commitTrans and rollbackTrans walk that map backwards and leave it empty.
 */
package com.torveVan.frame.ifs.trans;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 同事物管理器
 */
public class FrameWorkTransManager implements ApplicationContextAware {
	/**
	 * Static so the static lookups can reach it; any manager lookup throws NullPointerException
	 * until Spring has called setApplicationContext.
	 */
	private static ApplicationContext applicationContext;

	/**
	 * Each thread sees only its own map, so a transaction started on one thread is finished only
	 * by that thread's commit or rollback calls.
	 */
	private static ThreadLocal<Map<String, TransactionStatus>> localTransStatus = new ThreadLocal<Map<String, TransactionStatus>>();

	protected static <T> Map<String, T> getTransStatus(ThreadLocal<Map<String, T>> threadLocal) {
		Map<String, T> status = threadLocal.get();
		if (status == null) {
			// LinkedHashMap keeps start order, which the reverse loops in commitTrans and
			// rollbackTrans depend on.
			status = new LinkedHashMap<String, T>();

			threadLocal.set(status);
		}
		return status;
	}

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static DataSourceTransactionManager getTransactionManager() {
		return getTransactionManager(null);
	}

	/**
	 * 获取对应数据库的事物管理器
	 * 
	 * @param dmName 数据源名称
	 * @return 返回事物管理器
	 */
	public static DataSourceTransactionManager getTransactionManager(String dmName) {
		if (dmName == null || "".equals(dmName)) {
			dmName = "jdbc";
		}
		// The bean name is the data-source name plus "TransManager": null or "" gives
		// "jdbcTransManager", and "order" gives "orderTransManager".
		return (DataSourceTransactionManager) applicationContext.getBean(dmName + "TransManager");
	}

	/**
	 * 开启事务（默认PROPAGATION_REQUIRED）
	 * 
	 * @return 返回事物上下文
	 */
	public static TransactionStatus startTrans() {
		return startTrans("jdbc");
	}

	/**
	 * 开启事务（默认PROPAGATION_REQUIRED）
	 * 
	 * @param dmName 数据源名称
	 * @return 返回事物上下文
	 */
	public static TransactionStatus startTrans(String dmName) {
		Map<String, TransactionStatus> trans = getTransStatus(localTransStatus);
		// A name already open on this thread is not started again; the call returns null and the
		// first status stays recorded.
		if (trans.containsKey(dmName))
			return null;
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		TransactionStatus status = getTransactionManager(dmName).getTransaction(def);
		// Recorded only after getTransaction succeeds, so a failed start leaves no entry.
		trans.put(dmName, status);
		return status;
	}

	/**
	 * 开启事务
	 * 
	 * @param dmNames 数据源名称列表
	 */
	public static void startTrans(String[] dmNames) {
		// Starts in array order, so {"a","b"} is later committed b first; a repeated name starts
		// once.
		for (int i = 0; i < dmNames.length; i++) {
			startTrans(dmNames[i]);
		}
	}

	/**
	 * 提交事物
	 * 
	 * @param status 事物上下文
	 */
	public static void commitTrans(TransactionStatus status) {
		// Finishes every transaction recorded for this thread through commitTrans().
		commitTrans();
	}

	/**
	 * 提交事物
	 */
	public static void commitTrans() {
		Map<String, TransactionStatus> trans = getTransStatus(localTransStatus);
		Object[] keys = trans.keySet().toArray();
		// Finishes the last-started transaction first. Each key is removed before its commit, so
		// the map ends empty even when a status is null, and no key outlives a commit that throws.
		for (int i = keys.length - 1; i > -1; i--) {
			String key = (String) keys[i];
			TransactionStatus tran = trans.remove(key);
			if (tran != null) {
				getTransactionManager(key).commit(tran);
			}
		}
	}

	/**
	 * 回滚事物
	 * 
	 * @param status 事务上下文
	 */
	public static void rollbackTrans(TransactionStatus status) {
		rollbackTrans();
	}

	/**
	 * 回滚事物
	 */
	public static void rollbackTrans() {
		Map<String, TransactionStatus> trans = getTransStatus(localTransStatus);
		Object[] keys = trans.keySet().toArray();
		// Same reverse, remove-first walk as commitTrans, rolling back instead.
		for (int i = keys.length - 1; i > -1; i--) {
			String key = (String) keys[i];
			TransactionStatus tran = trans.remove(key);
			if (tran != null) {
				getTransactionManager(key).rollback(tran);
			}
		}
	}
}
