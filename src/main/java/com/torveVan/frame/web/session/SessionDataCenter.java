/*
 * Keeps one shared registry of SessionData entries keyed by id, each collecting the string maps
 * added under that id, until the id is removed.
 */
package com.torveVan.frame.web.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionDataCenter {

	private static SessionDataCenter instance = new SessionDataCenter();

	private Map sessionDatas = new ConcurrentHashMap(13);

	public static SessionDataCenter getInstance() {
		return instance;
	}

	public Map getSessionData() {
		return sessionDatas;
	}

	/**
	 * The first map for an unseen id creates and stores its SessionData, and later maps are
	 * appended to that same entry.
	 */
	public void addSessionData(String id, Map<String,String> map) {
		if (sessionDatas.containsKey(id)) {
			SessionData data = (SessionData) sessionDatas.get(id);
			data.getData().add(map);
		} else {
			SessionData data = new SessionData();
			data.setId(id);
			data.getData().add(map);
			sessionDatas.put(id, data);
		}
	}

	public void removeSessionData(String id) {
		sessionDatas.remove(id);
	}
}
