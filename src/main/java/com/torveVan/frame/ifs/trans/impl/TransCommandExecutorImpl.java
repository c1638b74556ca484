/*
 * Runs commands through a fresh TransCommandInterceptor on each call; the map-less overload passes
 * null, so its commands run with PROPAGATION_NOT_SUPPORTED.
 */
package com.torveVan.frame.ifs.trans.impl;

import com.torveVan.frame.ifs.trans.commands.TransCommand;
import com.torveVan.frame.ifs.trans.commands.TransCommandExecutor;
import com.torveVan.frame.ifs.trans.interceptor.TransCommandInterceptor;

import java.util.Map;

/**
 * 事物指令执行者实现
 * 
 */
public class TransCommandExecutorImpl implements TransCommandExecutor {

	/**
	 * The map supplies the "trans_propagation" and "trans_readOnly" settings.
	 */
	public <T> T execute(Map params, TransCommand<T> transCommand) {
		return new TransCommandInterceptor().execute(params, transCommand);
	}

	@Override
	public <T> T execute(TransCommand<T> transCommand) {
		return new TransCommandInterceptor().execute(null, transCommand);
	}
}
