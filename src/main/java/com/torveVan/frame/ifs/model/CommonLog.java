/*
 * Records interface calls in an operation log through CoreFrameDao engine calls. addIfsRecord
 * inserts a row holding the URL-encoded request parameters and stores the returned ID in
 * commParams under F_EX_SNO. updateIfsRecord later reads that key to write the error code, message
 * and status onto the same row, so both calls must share the same commParams map. The insert
 * happens only when getFuncConfig yields a configuration whose REC_FLAG is "1".
 */
package com.torveVan.frame.ifs.model;

import com.torveVan.frame.biz.podium.basic.CoreFrameDao;
import com.torveVan.frame.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.ObjectUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CommonLog 
    implements ApplicationContextAware
{
    private ApplicationContext applicationContext;
    
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    /**
     * True only for the empty string; null or any other code gives false.
     */
    public static boolean isGeneralIfs(String funcCode) {
        if ("".equals(funcCode)) {
            return true;
        }
        return false;
    }
    
    /**
     * Writes a log row for the call and, on success, puts its ID into commParams as F_EX_SNO,
     * which updateIfsRecord reads, so this must run first.
     */
    public void addIfsRecord(Map<String, Object> requestParams, Map<String, String> commParams, String funcCode) {
        Map funcConfig = getFuncConfig(funcCode);
        
        if ((funcConfig == null) || (!("1".equals(funcConfig.get("REC_FLAG"))))){
            return;
        }
        
        Map<String, Object> logParams = new HashMap<String, Object>();
        Map<String, Object> busParams = new HashMap<String, Object>();
        // Copies into a new map, so removing the paging keys and IFS leaves the caller's
        // requestParams unchanged.
        busParams.putAll(requestParams);
        busParams.remove("page");
        busParams.remove("pageSize");
        busParams.remove("pageIndex");
        busParams.remove("rows");
        busParams.remove("IFS");
        JSONObject dealObject = JSONObject.fromObject(busParams);
        
        try {
            // Stored as UTF-8 URL-encoded JSON; if encoding fails, the plain JSON string is stored
            // and the failure is logged.
            logParams.put("NEW_DATA", URLEncoder.encode(dealObject.toString(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logParams.put("NEW_DATA", dealObject.toString());
            LogUtil.error("【CommonLog】：日志记录请求参数转码失败!请求参数:" + busParams);
        } 
        logParams.put("NOT_ifs_TRANS", "true");
         CommonResult logResult = new  CommonResult();
        int ret = CoreFrameDao.doEngineCall("LOG_INSERT", logParams, logResult);
        // A return of 0 is treated as success, and only the ID of the first returned row is kept.
        if (ret == 0) {
            List logData = logResult.getDataList();
            if (logData.size() > 0) {
                // ObjectUtils.toString turns a null ID into an empty string, which still counts as
                // set for updateIfsRecord.
                String serialNo = ObjectUtils.toString(((Map)logData.get(0)).get("ID"));           
                commParams.put("F_EX_SNO", serialNo);
            }
        }else{
            LogUtil.error("记录操作流水失败:" + logResult.getPrompt());
        } 
    }
    
    /**
     * Does nothing unless addIfsRecord stored a serial number. Status is "0" only for errorCode
     * "0"; any other code, null included, gives "1".
     */
    public void updateIfsRecord(Map<String, String> requestParams, Map<String, String> commParams, String errorCode, String errorMsg) {
        String serialNo = commParams.get("F_EX_SNO");
        if (serialNo != null) {
            Map<String, Object> logParams = new HashMap<String, Object>();
            logParams.put("SERIAL_NO", serialNo);
            logParams.put("ERROR_CODE", errorCode);
            logParams.put("ERROR_MESSAGE", errorMsg);
            String status = "0";
            if (!("0".equals(errorCode))) {
                status = "1";
            }
            logParams.put("DATA_OP_STATUS", status);
            
            // No result holder is passed; only the return code is checked.
            int ret = CoreFrameDao.doEngineCall("LOG_UPDATE", logParams,null);
            if (ret != 0) {
                LogUtil.error("更新记录操作流水失败！");
            }
        }
    }
    
    private Map getFuncConfig(String funcCode){
        return null;
    }

}
