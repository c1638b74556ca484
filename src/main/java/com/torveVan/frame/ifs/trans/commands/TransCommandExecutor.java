package com.torveVan.frame.ifs.trans.commands;

/**
 * 事务指令执行者
 * 
 */
public interface TransCommandExecutor {
	<T> T execute(TransCommand<T> transCommand);
}
