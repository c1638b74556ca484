/*
 * Runs an engine or podium by code from plain Java. It gets an IBiz for the type from BizFactory,
 * sets its code and data exchange, runs it with a request built from the two maps, and copies the
 * outcome into the caller's result. Any exception becomes flag -1 with the exception's message,
 * and the flag is returned as an int.
 */
package com.torveVan.frame.biz.podium.basic;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.biz.factory.BizFactory;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.LogUtil;

import java.util.Map;

/**
 * 在Java代码中按编码调用一个引擎(1)或podium(3)，供CoreFrameDao使用(bean "bizInstance")
 */
public class BizInstance {

    private BizFactory bizFactory;

    /**
     * 使用当前线程的数据交换模型调用
     */
    public int callBiz(String bizCode, Map requestParams, CommonResult result, Map commParams,
            int bizType, Map<Thread, DataExchangeAssembly> dataExchanges) {
        // Looks up the exchange by the current thread. A thread with no entry passes a null
        // exchange on.
        return callBiz(bizCode, requestParams, result, commParams, bizType,
                dataExchanges.get(Thread.currentThread()));
    }

    /**
     * 调用引擎或podium，把flag/prompt/rows/dataList复制到result(可为null)
     *
     * @return 返回标志的数值，0为成功
     */
    public int callBiz(String bizCode, Map requestParams, CommonResult result, Map commParams,
            int bizType, DataExchangeAssembly dataExchange) {
        CommonResult bizResult;
        try {
            IBiz biz = bizFactory.getBizInstance(bizType);
            // Code and exchange are set before doBiz, which reads them.
            biz.setBizCode(bizCode);
            biz.setDataExchange(dataExchange);
            CommonRequest request = new CommonRequest();
            request.setRequestParams(requestParams);
            request.setCommParams(commParams);
            bizResult = biz.doBiz(request);
        } catch (Exception e) {
            LogUtil.error(e);
            bizResult = new CommonResult(-1, e.getMessage());
        }
        // Only flag, prompt, rows and dataList are copied; times and errorLvl keep the caller's
        // values.
        if (result != null) {
            result.setFlag(bizResult.getFlag());
            result.setPrompt(bizResult.getPrompt());
            result.setRows(bizResult.getRows());
            result.setDataList(bizResult.getDataList());
        }
        try {
            // A flag of "8888" returns 8888, and a non-numeric or null flag returns -1.
            return Integer.parseInt(bizResult.getFlag());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public BizFactory getBizFactory() {
        return bizFactory;
    }

    public void setBizFactory(BizFactory bizFactory) {
        this.bizFactory = bizFactory;
    }
}
