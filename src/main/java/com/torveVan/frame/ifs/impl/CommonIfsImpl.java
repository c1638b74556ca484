/*
 * Runs one configured service call and returns its collected result. doIfs looks up the service by
 * the "IFS" request value, opens framework transactions when the service type is 2, and registers
 * a fresh DataExchangeAssembly for the current thread. It then runs the service's bizs either in
 * order (doBiz, arrange type 1) or through a Groovy script (arrange type 2) that calls back into
 * the public doScrpitCall. An error code other than "0" or "100" rolls back and throws
 * FrameWorkRuntimeException; otherwise the transaction commits. Service category 200 passes the
 * result on to the "processEngineService" bean. configLoader and bizFactory are set through
 * setters and must be present before doIfs runs.
 */
package com.torveVan.frame.ifs.impl;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.factory.BizFactory;
import com.torveVan.frame.biz.podium.PodiumResult;
import com.torveVan.frame.biz.podium.basic.CoreFrameDao;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.config.CoreFrameworkConstants;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.dao.mybatis.MybatisDaoImpl;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.ProcessEngineService;
import com.torveVan.frame.ifs.config.IfsConfig;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonLog;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.ifs.trans.FrameWorkTransManager;
import com.torveVan.frame.util.LogUtil;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;

/**
 * 接口类实现
 */
public class CommonIfsImpl implements IIfs, ApplicationContextAware {
    /**
     * A biz whose attr4 equals this value makes doBiz commit the open transaction after that biz
     * succeeds and then start a new one, so that biz's work stays even if a later biz fails.
     */
    private static final String IS_BIZ_COMMIT = "1";
    /**
     * The ifsType value for which ifsStartTrans and doTransComplete start, commit and roll back
     * transactions; services of any other type skip all three.
     */
    private static final int IFS_TRANS = 2;
    private ConfigLoader configLoader;
    private BizFactory bizFactory;
    private ApplicationContext applicationContext;
    private DataExchangeAssembly dataExchange;
    private CommonLog commonLog;

    public void setCommonLog(CommonLog commonLog) {
        this.commonLog = commonLog;
    }

    public void setDataExchange(DataExchangeAssembly dataExchange) {
        this.dataExchange = dataExchange;
    }

    /**
     * Takes datasource names from attr1, split on commas, so "a,b" starts transactions on a and b;
     * a null or empty attr1 falls back to "jdbc".
     */
    private void ifsStartTrans(IfsConfig config) {

        if (IFS_TRANS == config.getIfsType()) {
            String datasources = config.getAttr1();

            if (datasources == null || "".equals(datasources)) {
                datasources = "jdbc";
            }

            LogUtil.debug("服务层开启事务,ifsCode:【" + config.getIfsCode() + "】,datasource:【" + datasources + "】");
            FrameWorkTransManager.startTrans(datasources.split(","));
        }
    }

    /**
     * A null config returns at once, which the catch block in doIfs relies on when the config
     * lookup threw before ifsConfig was assigned.
     */
    private void doTransComplete(IfsConfig config, boolean succes) {
        if (config == null) {
            return;
        }
        if (IFS_TRANS == config.getIfsType()) {
            if (succes) {
                FrameWorkTransManager.commitTrans();
            } else {
                FrameWorkTransManager.rollbackTrans();
            }
        }
    }

    //执行脚本
    @SuppressWarnings("unchecked")
    private void doScrpitCall(CommonIfsRequest request, IfsConfig ifsConfig, List<CommonResult> bizResults, CommonIfsResult ifsResult, DataExchangeAssembly dataExchange) {
        Map requestParams = request.getRequestParams();
        String ifsCode = (String) requestParams.get("IFS");
        List<BizConfig> bizConfigs = configLoader.getBizConfigs(ifsCode);
        //在script 里引用脚本中的方法doScrpitCall
        String script = "def doCall={code-> clazz.doScrpitCall(_requestParams,_commParams,_BizConfigs,\"$code\",_dataExchange); } \n" + ifsConfig.getScript();

        Binding binding = new Binding();
        // Binding this instance as "clazz" lets the doCall closure reach the public doScrpitCall
        // overload.
        binding.setVariable("clazz", this);
        binding.setVariable("language", "1");
        binding.setVariable("_requestParams", requestParams);
        binding.setVariable("_commParams", request.getCommParams());
        binding.setVariable("_dataExchange", dataExchange);
        binding.setVariable("_BizConfigs", bizConfigs);
        // Each request parameter also becomes a top-level script variable; because these are set
        // last, a key named like an earlier binding, such as "clazz", replaces it.
        Set<String> keys = requestParams.keySet();
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            binding.setVariable(key, requestParams.get(key));
        }
        GroovyShell shell = new GroovyShell(binding);

        // The script's last expression is its value; only a CommonResult is kept, and its flag
        // becomes the service error code, while null or any other value gives "0" with no biz
        // results.
        Object value = shell.evaluate(script);
        if (value != null && value instanceof CommonResult) {
            CommonResult commonResult = (CommonResult) value;
            bizResults.add(commonResult);
            ifsResult.setErrorCode(commonResult.getFlag());
            ifsResult.setBizResults(bizResults);
        } else {
            ifsResult.setErrorCode("0");
        }
    }

    //执行Biz
    @SuppressWarnings("unchecked")
    private void doBiz(CommonIfsRequest request, IfsConfig ifsConfig, List<CommonResult> bizResults, CommonIfsResult ifsResult, DataExchangeAssembly dataExchange) throws Exception {
        Map requestParams = request.getRequestParams();
        Map commParams = request.getCommParams();

        String ifsCode = (String) requestParams.get("IFS");
        String menuId = (String) requestParams.get("menuId");
        String userCode = "";
        if (commParams != null) {
            userCode = String.valueOf(commParams.get("USER_CODE"));
        } else {
            commParams = new HashMap();
        }

        String fixedIfsCode = ifsCode;
        // The service config passed in is replaced here by a fresh lookup of the "IFS" value.
        ifsConfig = configLoader.getIfsConfig(fixedIfsCode);
        if (ifsConfig == null) {
            ifsConfig = configLoader.getIfsConfig(ifsCode);
        } else {
            ifsCode = fixedIfsCode;
        }

        List<BizConfig> bizConfigs = configLoader.getBizConfigs(ifsCode);
        //结果位置为空时返回全部Biz结果
        String resultPosi = ifsConfig.getResultPosition();
        int rsNum = 0;
        for (Iterator<BizConfig> iterator = bizConfigs.iterator(); iterator.hasNext(); ) {
            rsNum++;
            BizConfig bizConfig = iterator.next();
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.setRequestParams(requestParams);
            commonRequest.setCommParams(commParams);
            // Each biz gets a new CommonRequest, but all of them share the same parameter maps and
            // the thread's data exchange, so values one biz puts in those maps are visible to the
            // next.
            IBiz biz = bizFactory.getBizInstance(bizConfig.getBizType());

            biz.setBizConfig(bizConfig);

            biz.setDataExchange(dataExchange);

            CommonResult commonResult = biz.doBiz(commonRequest, bizConfig);

            if (commonResult.isSuccess()) {
                if (IS_BIZ_COMMIT.equals(bizConfig.getAttr4())) {
                    // Commit comes before the restart so the next biz runs in a new transaction on
                    // the same datasources.
                    doTransComplete(ifsConfig, true);
                    ifsStartTrans(ifsConfig);
                }
                LogUtil.debug("执行单个ifs调用详细信息：Biz执行成功，Biz号【" + bizConfig.getBizCode() + "】，Biz方法【" + bizConfig.getBizMethod() + "】");
                String code = bizConfig.getBizCode();
                // The engine config keyed by biz code sets the category; with no entry the
                // category stays "1", the plain path.
                EngineConfigAssembler engineConfigAssembler = configLoader.getEngineConfigMap().get(code);
                String cate = "1";
                if (engineConfigAssembler != null) {
                    cate = engineConfigAssembler.getCate();
                }
                // Category "2" results carry DAO results under "general_result_list" in the first
                // data row; each is added directly to bizResults whatever resultPosition says.
                if (cate.equalsIgnoreCase("2")) {
                    //获取定模数的结果放置到IFS
                    List<CommonDaoResult> daoList = (List<CommonDaoResult>) commonResult.getDataList().get(0).get("general_result_list");
                    for (CommonDaoResult daoRe : daoList) {
                        bizResults.add(daoRe);
                    }
                    ifsResult.setErrorCode("0");
                    ifsResult.setErrorMsg(commonResult.getPrompt());
                    ifsResult.setRows(commonResult.getRows());
                    ifsResult.setBizResults(bizResults);
                } else {
                    // Wrapping both sides in commas matches whole numbers only: for "1,3", ",1,3,"
                    // contains ",3," when rsNum is 3 but not ",2,"; rows and prompt are
                    // overwritten by each selected biz, so the last one wins.
                    if (resultPosi == null || "".equals(resultPosi) || ("," + resultPosi + ",").indexOf("," + rsNum + ",") > -1) {
                        bizResults.add(commonResult);
                        ifsResult.setBizResults(bizResults);
                        ifsResult.addResultNum();
                        ifsResult.setRows(commonResult.getRows());
                        ifsResult.setErrorMsg(commonResult.getPrompt());
                    }
                    // The error code is set to "0" after every successful biz, selected or not.
                    ifsResult.setErrorCode("0");
                    if (cate.equalsIgnoreCase("3")) {
                        Map map = commonResult.getDataList().get(commonResult.getDataList().size() - 1);
                        String views = (String) map.get("view_id");
                    }
                }

            } else {
                LogUtil.debug("执行单个ifs调用详细信息：Biz执行失败，失败Biz号【" + bizConfig.getBizCode() + "】，失败代码【" + commonResult.getFlag() + "】");

                // The first failing biz stops the loop and later bizs do not run. Its flag and
                // prompt become the service error, which doIfs turns into a rollback.
                bizResults.add(commonResult);
                ifsResult.setMessage(commonResult.getFlag(), commonResult.getPrompt(), "1");
                // Only podium-type bizs returning a PodiumResult pass their exception stack into
                // the service result.
                if (CoreFrameworkConstants.PODIUM_BIZ_TYPE == bizConfig.getBizType() && commonResult instanceof PodiumResult) {
                    PodiumResult ar = (PodiumResult) commonResult;
                    ifsResult.setErrorStacks(ar.getExStack());
                }
                break;
            }
        }
    }

    //执行Biz Script中调用方法
    public CommonResult doScrpitCall(Map requestParams, Map commParams, List bizConfigs, String bussCode, DataExchangeAssembly dataExchange) throws Exception {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setRequestParams(requestParams);
        commonRequest.setCommParams(commParams);
        BizConfig bizConfig = null;
        for (Iterator iterator = bizConfigs.iterator(); iterator.hasNext(); ) {
            BizConfig config = (BizConfig) iterator.next();
            if (bussCode.equals(config.getBizCode())) {
                bizConfig = config;
            }
        }
        CommonResult commonResult = null;
        try {
            IBiz biz = bizFactory.getBizInstance(bizConfig.getBizType());
            biz.setBizConfig(bizConfig);
            biz.setDataExchange(dataExchange);
            commonResult = biz.doBiz(commonRequest, bizConfig);
        } catch (Exception e) {
            // As in doBiz, the failure reaches doIfs, which rolls back.
            throw e;
        }
        return commonResult;
    }

    @Override
    @Transactional(rollbackFor = FrameWorkRuntimeException.class)
    public CommonIfsResult doIfs(CommonIfsRequest request, int reqType) throws FrameWorkRuntimeException {

        long startTime = System.currentTimeMillis();

        Map requestParams = request.getRequestParams();

        Map reqMap = new HashMap();
        reqMap.putAll(requestParams);

        Map commParams = request.getCommParams();

        String menuId = (String) requestParams.get("menuId");

        //拼上公司ID
        String compId = (String) requestParams.get("OPP_COMP_ID");
        menuId = menuId + "-" + compId;

        String userCode = "";

        // A missing commParams is replaced by a new map so F_MENU_PLAT can be stored; the request
        // itself still holds null, so doBiz builds its own empty map.
        if (commParams != null) {
            userCode = String.valueOf(commParams.get("USER_CODE"));
        } else {
            commParams = new HashMap();
        }

        // ObjectUtils.toString turns a missing F_MENU_PLAT into "", so a string is always stored.
        String plat_id = ObjectUtils.toString(requestParams.get("F_MENU_PLAT"));
        commParams.put("F_MENU_PLAT", plat_id);

        CommonIfsResult ifsResult = new CommonIfsResult();
        List<CommonResult> bizResults = new ArrayList<CommonResult>();
        IfsConfig ifsConfig = null;

        String ifsCode = "";

        try {
            ifsCode = (String) requestParams.get("IFS");
            LogUtil.info(ifsCode + " : [" + requestParams + "]");
            String fixedIfsCode = ifsCode;
            ifsConfig = configLoader.getIfsConfig(fixedIfsCode);
            if (ifsConfig == null) {
                ifsConfig = configLoader.getIfsConfig(ifsCode);
            } else {
                ifsCode = fixedIfsCode;
            }

            // Missing config returns error -900100 before any transaction starts; the finally
            // block still records the time, and the error-code check further down is never
            // reached.
            if (ifsConfig == null) {
                LogUtil.error("找不到服务号[" + ifsCode + "]配置！");
                ifsResult.setMessage("-900100", "找不到服务号[" + ifsCode + "]配置", "1");
                return ifsResult;
            }

            int ifsCate = ifsConfig.getIfsCate();

            List<BizConfig> bizConfigs = configLoader.getBizConfigs(ifsCode);

            int arrangeType = ifsConfig.getArrangeType();

            // Transactions start before the biz-list check, so a service with no bizs still
            // commits or rolls back at the end.
            ifsStartTrans(ifsConfig);

            if (bizConfigs != null && bizConfigs.size() != 0) {
                if (!CommonLog.isGeneralIfs(ifsCode)) {
                    //通用服务不记录日志
                    commonLog.addIfsRecord(requestParams, commParams, ifsCode);
                }

                // The data exchange is registered under the current thread for CoreFrameDao and
                // removed after the bizs run, so each call sees only its own exchange.
                Thread current = Thread.currentThread();

                //新建存放所有biz的数据交换层对象
                DataExchangeAssembly dataExchange = new DataExchangeAssembly();
                dataExchange.startIfs();
                CoreFrameDao.addDataExchanges(current, dataExchange);
                // An arrange type other than 1 or 2 runs no biz and leaves the result as built so
                // far.
                if (arrangeType == 1) {
                    doBiz(request, ifsConfig, bizResults, ifsResult, dataExchange);
                } else if (arrangeType == 2) {
                    doScrpitCall(request, ifsConfig, bizResults, ifsResult, dataExchange);
                }

                if (!CommonLog.isGeneralIfs(ifsCode)) {
                    //通用服务不记录日志
                    commonLog.updateIfsRecord(requestParams, commParams, ifsResult.getErrorCode(), ifsResult.getErrorMsg());
                }

                CoreFrameDao.removeDataExchanges(current);

                dataExchange.endIfs();

            }
            // Called inside the try so a failure in the process engine is logged, rolled back and
            // rethrown like a biz failure.
            ifsResult = dispatchActivitiRequest(ifsResult, requestParams, commParams, ifsCate);
            long endTime = System.currentTimeMillis();
            String execTime = Long.toString((endTime - startTime));
            //执行时间大于3s 提示管理员
            if (endTime - startTime > 3000L) {
                LogUtil.error(ifsCode + " 执行时间 " + execTime + "ms ,请管理员检查!!!!!");
            } else {
                LogUtil.info(ifsCode + " 执行时间 " + execTime + "ms ");
            }
        } catch (Exception e) {
            LogUtil.error(e);
            // Rollback happens before rethrowing; other exceptions are wrapped in
            // FrameWorkRuntimeException keeping only their message.
            doTransComplete(ifsConfig, false);
            if (e instanceof FrameWorkRuntimeException) {
                throw (FrameWorkRuntimeException) e;
            } else {
                throw new FrameWorkRuntimeException(e.getMessage());
            }
        } finally {
            // Runs on every path, including the early return and thrown exceptions, clearing the
            // MyBatis thread context and stamping the elapsed time.
            MybatisDaoImpl.removeThreadContext();

            long endTime = System.currentTimeMillis();
            ifsResult.setTimes(Long.toString((endTime - startTime)));
        }

        String errorCode = ifsResult.getErrorCode();
        // "0" and "100" count as success; any other code, including null, fails. ifsConfig is
        // non-null here because a missing config returned earlier.
        if (!("0".equals(errorCode) || "100".equals(errorCode))) {
            //记录错误日志
            String name = ifsConfig.getIfsName();
            if (name == null) {
                name = ifsConfig.getIfsCode();
            }
            String msgStr = name;
            // The failure text is appended unless the name already contains the "调用失败!<br>"
            // marker, so for a name without it the message becomes name, "调用失败!", then the
            // result's error message.
            if (!msgStr.contains("调用失败!<br>")) {
                msgStr += ("调用失败!" + ifsResult.getErrorMsg());
            }
            LogUtil.error(msgStr + " 错误代码:" + errorCode + "，错误说明:" + ifsResult.getErrorMsg());

            doTransComplete(ifsConfig, false);
            // The transaction is rolled back before throwing, so a failed service keeps no
            // framework-transaction changes.
            throw new FrameWorkRuntimeException(errorCode, msgStr);
        }

        // Commit happens only after the error code has been checked.
        doTransComplete(ifsConfig, true);
        return ifsResult;
    }

    /*
    调用流程引擎
    */
    private CommonIfsResult dispatchActivitiRequest(CommonIfsResult commonIfsResult, Map requestParams, Map commParams, int serviceCate) {

        //调用服务定向到流程服务
        if (200 == serviceCate) {
            // For category 200 the bean is fetched by name on each call, and its returned result
            // replaces the one built from the bizs.
            ProcessEngineService processEngineService = (ProcessEngineService) applicationContext.getBean("processEngineService");
            return processEngineService.dispatchActivitiRequest(commonIfsResult, requestParams, commParams);
        } else {
            //普通服务调用直接返回
            return commonIfsResult;
        }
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

    /**
     * Spring calls this through ApplicationContextAware; dispatchActivitiRequest needs the context
     * to find the process engine bean.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
