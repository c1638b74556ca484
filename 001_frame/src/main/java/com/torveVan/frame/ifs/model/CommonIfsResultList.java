package com.torveVan.frame.ifs.model;

import com.torveVan.frame.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class CommonIfsResultList {
    private List<CommonIfsResult> CommonIfsResults;

    public List<CommonIfsResult> getCommonIfsResults() {
        return CommonIfsResults;
    }

    public void setCommonIfsResults(List<CommonIfsResult> CommonIfsResults) {
        this.CommonIfsResults = CommonIfsResults;
    }
    
    public String getJsonResult() {
        return buildJsonResult();
    }
    
    /**
     * Joins each result's bare object, not the bracketed getJsonResult form, with commas:
     * {"RESPONSE":[{...},{...}]}. The list must be set first, since a null list throws
     * NullPointerException.
     */
    public String buildJsonResult() {
        LogUtil.debug("返回多结果集拼装调用信息：开始...");
        StringBuffer JsonString = new StringBuffer("{\"RESPONSE\":[");
        Iterator<CommonIfsResult> iterator = this.CommonIfsResults.iterator();
        while (iterator.hasNext()) {
            CommonIfsResult CommonIfsResult = iterator.next();
            String singleJsonString = CommonIfsResult.buildJsonResult();
            JsonString.append(singleJsonString);
            if (iterator.hasNext()) {
                JsonString.append(",");
            }
        }
        JsonString.append("]}");
        LogUtil.debug("返回多结果集拼装调用信息：结束...");
        return JsonString.toString();
    }
}
