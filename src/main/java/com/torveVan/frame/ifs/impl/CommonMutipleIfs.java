/*
 * Runs a batch of service requests through one injected IIfs, one after another, and gathers one
 * result per request. A FrameWorkRuntimeException from one request is turned into an error result,
 * so the requests after it still run.
 */
package com.torveVan.frame.ifs.impl;

import com.torveVan.frame.biz.factory.BizFactory;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.ifs.model.LocalIfsRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 可以调用多个接口服务（接口层调用）
 *
 */
public class CommonMutipleIfs implements IMutipleIfs, ApplicationContextAware {

    private ApplicationContext applicationContext;
    /**
     * Must be set through setIfs before doMoreIfs is called, because each request is passed to it.
     */
    private IIfs ifs;

    private ConfigLoader configLoader;

    private BizFactory bizFactory;

    /**
     * Runs requests one at a time, in order. The result list matches the request order, with
     * failures included.
     */
    @Override
    public CommonIfsResultList doMoreIfs(List<CommonIfsRequest> requestList, int reqType) {
        CommonIfsResultList resultList = new CommonIfsResultList();

        List<CommonIfsResult> ifsResults = new ArrayList<CommonIfsResult>();

        // An empty request list skips the loop and returns a result list with no entries.
        Iterator reqIterator = requestList.iterator();
        while (reqIterator.hasNext()) {
            CommonIfsRequest commonIfsRequest = (CommonIfsRequest) reqIterator.next();
            // The thread-local request is set before each call so code running inside doIfs sees
            // the current request.
            LocalIfsRequest.setIfsRequest(commonIfsRequest);
            try {
                CommonIfsResult ifsResult = ifs.doIfs(commonIfsRequest, reqType);
                ifsResults.add(ifsResult);
            } catch (FrameWorkRuntimeException fw) {
                CommonIfsResult ifsResult = new CommonIfsResult();
                // The exception's error code and message take the place of a normal result. The
                // code is stored as text, like the "0" or "100" that doIfs gives on success.
                ifsResult.setErrorCode(String.valueOf(fw.getErrorCode()));
                ifsResult.setErrorMsg(fw.getMessage());
                ifsResults.add(ifsResult);
            }
        }
        // The list is attached once, after every request has been handled.
        resultList.setCommonIfsResults(ifsResults);
        return resultList;
    }

    public BizFactory getBizFactory() {
        return bizFactory;
    }

    public void setBizFactory(BizFactory bizFactory) {
        this.bizFactory = bizFactory;
    }

    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    public void setConfigLoader(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setIfs(IIfs ifs) {
        this.ifs = ifs;
    }

}
