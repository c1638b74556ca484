/*
 * A unit of work returning T, run by TransCommandInterceptor inside a transaction.
 */
package com.torveVan.frame.ifs.trans.commands;

/**
 * 事务指令
 * 
 */
public interface TransCommand<T> {
	T excute();
}
