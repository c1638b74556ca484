package com.torveVan.frame.ifs.trans;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.torveVan.frame.universal.CommonDaoTest;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * FrameWorkTransManager keeps the transactions a thread started, per data source (here "jdbc", whose manager is
 * the bean jdbcTransManager), until it commits or rolls them back.
 */
public class FrameWorkTransManagerTest {

	@Test
	public void commitThatFailsLeavesNoTransactionBehind() throws Exception {
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("jdbcTransManager", new DataSourceTransactionManager(CommonDaoTest.dataSource()) {
			@Override
			protected void doCommit(DefaultTransactionStatus status) {
				throw new TransactionSystemException("the database fails the commit");
			}
		});
		context.refresh();
		new FrameWorkTransManager().setApplicationContext(context);

		FrameWorkTransManager.startTrans("jdbc");
		try {
			FrameWorkTransManager.commitTrans();
			fail("the failed commit must throw");
		} catch (TransactionSystemException expected) {
		}
		// the next service run on this thread starts a transaction of its own
		assertNotNull(FrameWorkTransManager.startTrans("jdbc"));
		FrameWorkTransManager.rollbackTrans();
	}
}
