/*
 * Holds a session ID and a list of string maps; getData returns the field's own list, so callers
 * add entries to it directly.
 */
package com.torveVan.frame.web.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个会话ID下保存的数据
 */
public class SessionData {

    private String id;

    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Map<String, String>> getData() {
        return data;
    }
}
