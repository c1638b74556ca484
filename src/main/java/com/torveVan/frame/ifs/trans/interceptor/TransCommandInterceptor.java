/*
 * Runs a TransCommand inside a transaction on the default "jdbc" manager, committing on success,
 * and rolling back and rethrowing as FrameWorkRuntimeException on any Exception. setVar turns the
 * params map into propagation and read-only settings. It does its own manager lookup and does not
 * use FrameWorkTransManager's thread-local map.
 */
package com.torveVan.frame.ifs.trans.interceptor;

import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.trans.FrameWorkTransManager;
import com.torveVan.frame.ifs.trans.commands.TransCommand;
import com.torveVan.frame.util.LogUtil;

import java.util.Map;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 事物指令拦截器
 * 
 */
public class TransCommandInterceptor {

	public <T> T execute(Map params, TransCommand<T> transCommand) {

		DataSourceTransactionManager dtxManager = FrameWorkTransManager.getTransactionManager();
		DefaultTransactionDefinition td = new DefaultTransactionDefinition();
		setVar(params, td);
		TransactionStatus status = dtxManager.getTransaction(td);
		try {
			T t = transCommand.excute();
			dtxManager.commit(status);
			return t;
		} catch (Exception e) {
			LogUtil.error("手工提交事务不成功！", e);
			dtxManager.rollback(status);
			throw new FrameWorkRuntimeException("手工提交事务不成功！");
		}
	}

	private void setVar(Map params, DefaultTransactionDefinition td) {
		if (td == null)
			return;
		if (params == null) {
			td.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
			return;
		}
		// A null map gives NOT_SUPPORTED. An Integer "trans_propagation" is used as is, so 3 gives
		// REQUIRES_NEW. Any other value except null or the string "null", such as the String "3",
		// gives NOT_SUPPORTED. An absent key keeps the REQUIRED default.
		Object prop = params.get("trans_propagation");
		if (prop != null && !"null".equals(prop)) {
			if ((prop instanceof Integer))
				td.setPropagationBehavior(((Integer) prop).intValue());
			else {
				td.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
			}
		}
		// Only the String "true" sets read-only; Boolean.TRUE does not match.
		if ("true".equals(params.get("trans_readOnly")))
			td.setReadOnly(true);
	}
}
