/*
 * Combines several single results into one JSON object whose RESPONSE array holds each result's
 * header-and-data object. Callers set the list through the setter, and getJsonResult just
 * delegates to buildJsonResult.
 */
package com.torveVan.frame.ifs.model;

import com.torveVan.frame.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class CommonIfsResultList {
    private List<CommonIfsResult> commonIfsResults;

    public List<CommonIfsResult> getCommonIfsResults() {
        return commonIfsResults;
    }

    public void setCommonIfsResults(List<CommonIfsResult> commonIfsResults) {
        this.commonIfsResults = commonIfsResults;
    }
    
    public String getJsonResult() {
        // Unlike the single-result getJsonResult, no outer brackets are added here.
        return buildJsonResult();
    }
    
    /**
     * Joins each result's bare object, not the bracketed getJsonResult form, with commas:
     * {"RESPONSE":[{...},{...}]}. The list must be set first, since a null list throws
     * NullPointerException.
     */
    public String buildJsonResult() {
        LogUtil.debug("返回多结果集拼装调用信息：开始...");
        StringBuffer jsonString = new StringBuffer("{\"RESPONSE\":[");
        Iterator<CommonIfsResult> iterator = this.commonIfsResults.iterator();
        while (iterator.hasNext()) {
            CommonIfsResult ifsResult = iterator.next();
            String singleJsonString = ifsResult.buildJsonResult();
            jsonString.append(singleJsonString);
            // A comma is written only when another result follows, so there is no trailing comma,
            // and an empty list gives {"RESPONSE":[]}.
            if (iterator.hasNext()) {
                jsonString.append(",");
            }
        }
        jsonString.append("]}");
        LogUtil.debug("返回多结果集拼装调用信息：结束...");
        return jsonString.toString();
    }
}
