/*
 * Keeps key/value data in three scopes: one global map shared by every thread, and two per-thread
 * maps, one for the current business step (biz) and one for interface calls (ifs). Writes pick a
 * scope, and the per-thread maps are created on first write. getData reads biz, then ifs, then
 * global. A thread keeps its maps until the start/end methods remove them, so each unit of work
 * should be bracketed by those calls.
 */
package com.torveVan.frame.biz.podium.exchange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进出参装配
 * 
 */
public class DataExchangeAssembly {

	/**
	 * Every thread sees this map, and the synchronized wrapper serializes single get/put calls.
	 * setGlobalArea can swap in any map, though.
	 */
	private static Map<String, Object> globalArea = Collections.synchronizedMap(new HashMap<String, Object>());

	private static final ThreadLocal<Map> bizArea = new ThreadLocal<Map>();// 本次工作

	private static final ThreadLocal<Map> ifs = new ThreadLocal<Map>();

	public void setIfsData1(String key, Object value) {
		Map datas = ifs.get();
		// The first write on a thread creates the map, and the set below installs it in the
		// ThreadLocal.
		if (datas == null) {
			datas = new HashMap();
		}
		datas.put(key, value);
		ifs.set(datas);
	}

	public Object getIfsData1(String key) {
		Map datas = ifs.get();
		if (datas == null) {
			return null;
		}

		// A missing key and a key mapped to null both print the notice and return null.
		if (datas.get(key) == null) {
			System.out.println("交换区没有key");
		}
		return datas.get(key);

	}

	/**
	 * The innermost scope wins: with k=1 in biz and k=2 in global, getData(k) returns 1. A stored
	 * null counts as absent and falls through.
	 */
	public Object getData(String key) {
		Object ret = null;
		if (bizArea.get() != null) {
			ret = bizArea.get().get(key);
			if (ret != null)
				return ret;
		}
		if (ifs.get() != null) {
			ret = ifs.get().get(key);
			if (ret != null)
				return ret;
		}
		ret = globalArea.get(key);
		if (ret != null)
			return ret;
		else
			return null;
	}

	public static Map<String, Object> getGlobalArea() {
		return globalArea;
	}

	public static void setGlobalArea(Map<String, Object> globalArea) {
		DataExchangeAssembly.globalArea = globalArea;
	}

	public Map<String, Object> getIfsArea() {
		return ifs.get();
	}

	public void setIfsArea(Map<String, Object> ifsArea) {
		ifs.set(ifsArea);
	}

	public Map<String, Object> getBizArea() {
		return bizArea.get();
	}

	public void setBizArea(Map<String, Object> bizArea) {
		DataExchangeAssembly.bizArea.set(bizArea);
	}

	public Object getBizData(String key) {
		if (bizArea.get() == null) {
			return null;
		}
		return bizArea.get().get(key);
	}

	public Object getGlobalData(String key) {
		if (globalArea == null) {
			return null;
		}
		return globalArea.get(key);
	}

	public Object getIfsData(String key) {
		Map datas = ifs.get();
		if (datas == null) {
			return null;
		}
		return datas.get(key);
	}

	/**
	 * Any scope other than "biz" or "ifs", null included, goes to the global map. Exceptions are
	 * swallowed and true is returned regardless.
	 */
	public boolean setData(String key, Object value, String scope) {
		try {
			if ("biz".equals(scope)) {
				setBizData(key, value);
			} else if ("ifs".equals(scope)) {
				setIfsData(key, value);
			} else {
				globalArea.put(key, value);
			}
		} catch (Exception e) {
		}
		return true;
	}

	public boolean setBizData(String key, Object value) {
		Map datas = bizArea.get();
		if (datas == null) {
			datas = new HashMap();
		}
		datas.put(key, value);
		bizArea.set(datas);
		return true;
	}

	public boolean setIfsData(String key, Object value) {
		Map datas = ifs.get();
		if (datas == null) {
			datas = new HashMap();
		}
		datas.put(key, value);
		ifs.set(datas);
		return true;
	}

	public boolean setGlobalData(String key, Object value) {
		return setData(key, value, "global");
	}

	/**
	 * startBiz and endBiz both drop this thread's biz map, so getBizArea returns null until the
	 * next write.
	 */
	public void startBiz() {
		bizArea.remove();
	}

	public void endBiz() {
		bizArea.remove();
	}

	public void startIfs() {
		ifs.remove();
	}

	public void endIfs() {
		ifs.remove();
	}

	public void clearGlobalArea() {
		globalArea.clear();
	}

}
