/*
 * Serializable holder for a service call's request map and common parameter map. The maps are raw
 * types, so their keys and values are not type-checked here.
 */
package com.torveVan.frame.ifs.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 接口(IFS)请求：REQ_DATA中的请求参数和公共参数
 */
public class CommonIfsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求参数(REQ_DATA) */
    private Map requestParams;

    /** 公共参数(会话用户等) */
    private Map commParams;

    public Map getRequestParams() {
        return requestParams;
    }

    /**
     * Stores the given map itself, so later changes to it by the caller are visible through
     * getRequestParams.
     */
    public void setRequestParams(Map requestParams) {
        this.requestParams = requestParams;
    }

    public Map getCommParams() {
        return commParams;
    }

    public void setCommParams(Map commParams) {
        this.commParams = commParams;
    }
}
