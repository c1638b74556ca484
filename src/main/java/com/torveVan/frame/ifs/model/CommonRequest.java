/*
 * Holds the two parameter maps passed to one IBiz.doBiz call. The setters take raw Maps while the
 * getters return Map<String, Object>, so a wrongly typed map is not rejected when it is set.
 */
package com.torveVan.frame.ifs.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 单个Biz请求：请求参数和公共参数
 */
public class CommonRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求参数 */
    private Map<String, Object> requestParams;

    /** 公共参数(会话用户等) */
    private Map<String, Object> commParams;

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * An unchecked assignment: a map with non-String keys is accepted here.
     */
    public void setRequestParams(Map requestParams) {
        this.requestParams = requestParams;
    }

    public Map<String, Object> getCommParams() {
        return commParams;
    }

    public void setCommParams(Map commParams) {
        this.commParams = commParams;
    }
}
