/*
 * Runs one command that inserts a row and one that inserts a row and then throws, both through
 * TransCommandExecutorImpl with required propagation, against a real data source. It then counts
 * this run's rows to show that only the first insert stayed. The executor has to reach the
 * transaction manager through the application context handed to FrameWorkTransManager, so that
 * setup comes before any execute call.
 */
package com.torveVan.frame.ifs.trans.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.trans.FrameWorkTransManager;
import com.torveVan.frame.universal.CommonDaoTest;

import java.util.Collections;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;

/**
 * TransCommandExecutorImpl runs a command in a transaction of the data source "jdbc" (its manager is the bean
 * jdbcTransManager): the command's work is committed, or rolled back when the command fails.
 */
public class TransCommandExecutorImplTest {

	@Test
	public void commandIsCommittedOrRolledBack() throws Exception {
		DataSource dataSource = CommonDaoTest.dataSource();
		GenericApplicationContext context = new GenericApplicationContext();
		// The manager must be registered before refresh; the executor's transaction then spans the
		// same data source that the JdbcTemplate writes to.
		context.getBeanFactory().registerSingleton("jdbcTransManager", new DataSourceTransactionManager(dataSource));
		context.refresh();
		// The instance is not kept, so only what setApplicationContext records outside it can
		// reach the executor.
		new FrameWorkTransManager().setApplicationContext(context);
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The run's millisecond time in base 36 makes the codes unique, so the final count sees
		// only rows from this run.
		String code = "trans-" + Long.toString(System.currentTimeMillis(), 36);
		String insert = "INSERT INTO PIPE_ITEM (CODE, NAME) VALUES (?, 'trans')";
		Map<String, Integer> required = Collections.singletonMap("trans_propagation", TransactionDefinition.PROPAGATION_REQUIRED);

		// The command's result, the update count 1, comes back from execute unchanged.
		assertEquals(Integer.valueOf(1), new TransCommandExecutorImpl().execute(required, () -> jdbc.update(insert, code + "-kept")));
		try {
			new TransCommandExecutorImpl().execute(required, () -> {
				jdbc.update(insert, code + "-lost");
				// The exception comes after the insert, so the insert is only undone if the
				// executor rolls it back; the executor reports the failure as
				// FrameWorkRuntimeException.
				throw new IllegalStateException("fails after the insert");
			});
			fail("a failing command must throw");
		} catch (FrameWorkRuntimeException expected) {
		}
		// The pattern code% matches both -kept and -lost, so a count of 1 means the failed
		// command's row was rolled back.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM PIPE_ITEM WHERE CODE LIKE ?", Integer.class, code + "%"));
	}
}
