/*
 * Runs a podium. It finds the class and method registered for the business code in the calling
 * thread's BizConfig, then invokes that method with a DataExchangeAssembly whose work area holds
 * the request's params and commParams. A caller must set the config first, through doBiz(request,
 * config), setBizConfig or setBizCode, before calling doBiz(request). The outer work area is saved
 * before the call and restored in finally, so nested podium calls leave the caller's area intact.
 * A PodiumException from the target becomes a failed PodiumResult carrying the exchange's error
 * stack, and other failures are rethrown as runtime exceptions.
 */
package com.torveVan.frame.biz.podium;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.podium.config.PodiumConfigAssembler;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.exception.ErrorStack;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.exception.PodiumException;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 暂存基座型BIZ服务：按podium元数据调用类的方法，传入数据交换模型
 *
 */
public class PodiumBizImpl implements IBiz, ApplicationContextAware
{

    /**
     * Each thread sees only the config it set itself. Nothing here clears it, so a thread keeps
     * its last config until the next set.
     */
    private ThreadLocal<BizConfig> bizConfig = new ThreadLocal<BizConfig>();			//组件配置信息，每个请求线程一份

    private ConfigLoader configLoader;

    private DataExchangeAssembly dataExchange;

    private ApplicationContext applicationContext;

    public CommonResult doBiz( CommonRequest request,BizConfig config)
    {
        setBizConfig(config);
        return doBiz(request);
    }

    /**
     * 暂存基座型BIZ服务：请求参数和公共参数放入本次工作区的 params 和 commParams
     */
    @SuppressWarnings("unchecked")
    public CommonResult doBiz( CommonRequest request)
    {
        // Throws NullPointerException when no config was set on this thread.
        String podiumCode = bizConfig.get().getBizCode();
        DataExchangeAssembly exchange = dataExchange;
        // Without an injected exchange, each call builds a fresh one, so no work-area state
        // carries over between calls.
        if(exchange == null){
            exchange = new DataExchangeAssembly();
        }

        PodiumConfigAssembler podiumConfig = configLoader.getPodiumConfigMap().get(podiumCode);
        if(podiumConfig == null)
        {
            LogUtil.error("没有找到对应Podium配置 podiumCode:"+podiumCode);
            // An unknown code is returned as a failure with flag "8888" and an empty data list,
            // not thrown.
            return new PodiumResult("8888", "没有找到对应Podium配置 podiumCode:"+podiumCode, new ArrayList<Map>());
        }
        if(LogUtil.isDebugEnabled())
        {
            LogUtil.debug("Podium调用详细信息：Podium_CODE ["+podiumCode+"], CLASS ["+podiumConfig.getClassName()+"], METHOD ["+podiumConfig.getMethod()+"]");
        }

        // 嵌套调用(podium中再调用podium)时恢复外层的工作区
        Map<String, Object> outerBizArea = exchange.getBizArea();
        // The outer area was captured just above, before startBiz, so that finally can put it
        // back.
        exchange.startBiz();
        exchange.setBizData("params", request.getRequestParams());
        exchange.setBizData("commParams", request.getCommParams());
        try {
            // a podium defined as a Spring bean (with its collaborators wired) is used as that bean
            Class<?> type = Class.forName(podiumConfig.getClassName());
            // If the context holds at least one bean of this type, that bean is used. Otherwise a
            // new object is made through the no-argument constructor on every call.
            Object podium = applicationContext.getBeanNamesForType(type).length > 0 ? applicationContext.getBean(type) : type.newInstance();
            // The method must be public and take exactly one DataExchangeAssembly parameter.
            // getMethod also finds inherited public methods.
            Method method = podium.getClass().getMethod(podiumConfig.getMethod(), DataExchangeAssembly.class);
            CommonResult result = (CommonResult) method.invoke(podium, exchange);
            // A result that is not already a PodiumResult is passed to the PodiumResult
            // constructor and returned in that form.
            if(result instanceof PodiumResult){
                return result;
            }
            return new PodiumResult(result);
        } catch (InvocationTargetException e) {
            // This is the target's own exception. PodiumException becomes a failed result,
            // unchecked exceptions pass through unchanged, and checked ones are wrapped.
            Throwable cause = e.getTargetException();
            if(cause instanceof PodiumException){
                return podiumError(exchange, (PodiumException) cause);
            }
            if(cause instanceof RuntimeException){
                throw (RuntimeException) cause;
            }
            throw new FrameWorkRuntimeException(cause.getMessage(), cause);
        } catch (ReflectiveOperationException e) {
            LogUtil.error(e);
            throw new FrameWorkRuntimeException("Podium调用失败 podiumCode:"+podiumCode+" "+e, e);
        } finally {
            // Runs on every path, including return and throw, so the area replaced by startBiz is
            // always restored.
            exchange.setBizArea(outerBizArea);
        }
    }

    /**
     * 业务异常转为失败结果，异常栈取自数据交换模型的 errorStack
     */
    @SuppressWarnings("unchecked")
    private PodiumResult podiumError(DataExchangeAssembly exchange, PodiumException e){
        // 不带数据交换模型构造的异常只在自身记下了级别，这里补入异常栈
        if(e.getErrorLvl() != null){
            // Only when the exception carries a level: it records itself as an ErrorStack entry
            // under that level before the stack is read below.
            e.addExceptionStack(exchange, e.getErrorLvl(), new ErrorStack(String.valueOf(e.getErrorCode()), e.getMessage(), e.getErrorLvl(), null));
        }
        PodiumResult result = new PodiumResult(e.getErrorCode(), e.getMessage());
        // The result's exception stack is whatever map the exchange holds under "errorStack". The
        // cast is unchecked.
        result.setExStack((Map<String, ErrorStack>) exchange.getIfsData("errorStack"));
        return result;
    }

    ///--------------------------get/set method----------------------

    public void setDataExchange(DataExchangeAssembly dataExchange)
    {
        this.dataExchange = dataExchange;
    }

    /**
     * Replaces the whole config with a new one that carries only this code.
     */
    public void setBizCode(String bizCode){

        BizConfig newBizConfig = new BizConfig();
        newBizConfig.setBizCode(bizCode);
        // Stored per thread like setBizConfig, so it affects only the calling thread.
        this.setBizConfig(newBizConfig);

    }

    public void setBizConfig(BizConfig bizConfig)
    {
        this.bizConfig.set(bizConfig);
    }

    public BizConfig getBizConfig()
    {
        return bizConfig.get();
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setConfigLoader(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }
}
