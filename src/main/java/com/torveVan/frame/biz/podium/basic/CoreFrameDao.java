package com.torveVan.frame.biz.podium.basic;

import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Static entry point for engine and podium calls. Spring sets the context once, and every call
 * then looks up the "bizInstance" bean.
 */
public class CoreFrameDao implements ApplicationContextAware{
    /** spring 上下文 */
    private static ApplicationContext applicationContext = null;

    /** 数据交换模型表 */
    private static Map<Thread, DataExchangeAssembly> dataExchanges = Collections.synchronizedMap(new HashMap<Thread, DataExchangeAssembly>());
    
    public void initSetUp(){
        
    }

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        // Kept in a static field so the static methods can reach it. A call made before Spring
        // sets it throws NullPointerException at getBean.
        CoreFrameDao.applicationContext = applicationContext;
    }
    
    /**
     * 将线程的数据交换模型放入到Dao中
     * @param thread
     * @param dataExchange
     */
    public static void addDataExchanges(Thread thread,
            DataExchangeAssembly dataExchange) {
        // One model is kept per thread. Adding again for the same thread replaces the earlier
        // model.
        dataExchanges.put(thread, dataExchange);
    }

    /**
     * 将销毁进程的 数据交换模型
     * @param thread
     */
    public static void removeDataExchanges(Thread thread) {
        // Entries stay in the table until removed here, keyed by the Thread object.
        dataExchanges.remove(thread);
    }

    /**
     * 调用 引擎
     * @param engineCode
     * @param requestParams
     * @param result
     * @param commParams 其它参数,由外部组装传入
     * @return
     */
    public static int doEngineCall(String engineCode,Map requestParams,Map commParams, CommonResult result) {
        BizInstance biz = (BizInstance) applicationContext
                .getBean("bizInstance");
        // Passes the whole per-thread table. This differs from doPodiumCall only in the int
        // argument, 1 here and 3 there.
        return biz.callBiz(engineCode, requestParams, result, commParams,
                1, dataExchanges);
    }

    /**
     * 调用 引擎 (不带 commParams 参数)
     * @param engineCode
     * @param requestParams
     * @param result
     * @return
     */
    public static int doEngineCall(String engineCode,Map requestParams, CommonResult result) {
        // commParams is passed on as null.
        return doEngineCall(engineCode,requestParams,null,result);
    }

    /**
     * 调用 暂存基座
     * 
     * @param podiumCode
     * @param requestParams  request
     * @param commParams 其它参数,由外部组装传入
     * @param result
     * @return
     */
    public static int doPodiumCall(String podiumCode,Map requestParams,Map commParams, CommonResult result) {
        BizInstance biz = (BizInstance) applicationContext
                .getBean("bizInstance");
        return biz.callBiz(podiumCode, requestParams, result,commParams,
                3, dataExchanges);
    }

    /**
     *  调用 暂存基座 (不带 commParams 参数)
     * 
     * @param podiumCode
     * @param requestParams
     * @param result
     * @return
     */
    public static int doPodiumCall(String podiumCode,Map requestParams,CommonResult result) {
        return doPodiumCall(podiumCode,requestParams,null,result);
    }

    /**
     * 调用 暂存基座
     * 
     * @param podiumCode String
     * @param requestParams Map
     * @param commParams Map
     * @param result CommonResult
     * @param dataExchange 模型参数
     * @return int
     */
    public static int doPodiumCall(String podiumCode, Map requestParams, Map commParams, CommonResult result, DataExchangeAssembly dataExchange)
    {
        BizInstance biz = (BizInstance) applicationContext
        .getBean("bizInstance");

        // Unlike the other overloads, this passes only the given model instead of the per-thread
        // table.
        return biz.callBiz(podiumCode, requestParams, result, commParams,
              3, dataExchange);
    }
}
