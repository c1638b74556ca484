/*
 * Checks DataExchangeAssembly and the static table CoreFrameDao keeps, keyed by request thread.
 * One test reads back interface data set between startIfs and endIfs. Two tests write from four
 * threads at once and count the entries to see that none is lost. TableBizInstance is registered
 * as the bizInstance bean so that CoreFrameDao.doEngineCall hands it the table, which it keeps for
 * the count.
 */
package com.torveVan.frame.biz.podium;

import static org.junit.Assert.assertEquals;

import com.torveVan.frame.biz.podium.basic.BizInstance;
import com.torveVan.frame.biz.podium.basic.CoreFrameDao;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class DataExchangeTest {

	private static final int THREADS = 4;

	/**
	 * Writes per thread: 4 × 20000 = 80000 expected entries, so writes lost between threads show
	 * as a smaller count.
	 */
	private static final int WRITES = 20000;

	/** Runs the job on THREADS threads at once, each with its own number. */
	private static void atOnce(final Job job) throws InterruptedException {
		// Each thread gets a distinct number from 0 to 3, so their keys never collide. join gives
		// each thread up to 60 seconds and returns silently on timeout, leaving any unfinished
		// work to show in the count.
		Thread[] threads = new Thread[THREADS];
		for (int t = 0; t < THREADS; t++) {
			final int number = t;
			threads[t] = new Thread() {
				public void run() {
					job.run(number);
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join(60000);
		}
	}

	private interface Job {
		void run(int number);
	}

	/** The bean CoreFrameDao calls: keeps the table of data exchange models that it is given. */
	public static class TableBizInstance extends BizInstance {
		/**
		 * Static because the context creates the bean instance. It holds the map passed to the
		 * most recent callBiz.
		 */
		static Map<Thread, DataExchangeAssembly> table;

		@Override
		public int callBiz(String bizCode, Map requestParams, CommonResult result, Map commParams, int bizType,
				Map<Thread, DataExchangeAssembly> dataExchanges) {
			table = dataExchanges;
			return 0;
		}
	}

	@Test
	public void ifsDataIsReadBackByItsKey() {
		DataExchangeAssembly exchange = new DataExchangeAssembly();
		exchange.startIfs();
		exchange.setIfsData1("USE_CD", "admin");
		exchange.setIfsData1("GRP", "B");
		assertEquals("admin", exchange.getIfsData1("USE_CD"));
		exchange.endIfs();
	}

	@Test(timeout = 120000)
	public void globalDataWrittenByManyThreadsAtOnceIsAllKept() throws Exception {
		final DataExchangeAssembly exchange = new DataExchangeAssembly();
		// The global area is static, read through DataExchangeAssembly.getGlobalArea. It is
		// cleared before and after so other tests' entries do not enter the count.
		exchange.clearGlobalArea();
		atOnce(new Job() {
			public void run(int number) {
				for (int i = 0; i < WRITES; i++) {
					// Keys such as "2-17" are unique across all threads and iterations.
					exchange.setGlobalData(number + "-" + i, i);
				}
			}
		});
		assertEquals(THREADS * WRITES, DataExchangeAssembly.getGlobalArea().size());
		exchange.clearGlobalArea();
	}

	@Test(timeout = 120000)
	public void modelsAddedByManyThreadsAtOnceAreAllKept() throws Exception {
		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("bizInstance", TableBizInstance.class);
		// Gives the static CoreFrameDao methods the context holding TableBizInstance.
		new CoreFrameDao().setApplicationContext(context);
		final Thread[][] requests = new Thread[THREADS][WRITES];
		atOnce(new Job() {
			public void run(int number) {
				for (int i = 0; i < WRITES; i++) {
					// A new, never started Thread object per entry gives 80000 distinct keys.
					requests[number][i] = new Thread();
					CoreFrameDao.addDataExchanges(requests[number][i], new DataExchangeAssembly());
				}
			}
		});
		// Ends in TableBizInstance.callBiz, which stores the table for the assertion below.
		CoreFrameDao.doEngineCall("any", null, null);
		assertEquals(THREADS * WRITES, TableBizInstance.table.size());
		// Removes every entry so the static table does not carry these 80000 into other tests.
		for (Thread[] each : requests) {
			for (Thread request : each) {
				CoreFrameDao.removeDataExchanges(request);
			}
		}
	}
}
