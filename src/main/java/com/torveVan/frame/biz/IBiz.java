package com.torveVan.frame.biz;

import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;

/**
 * 服务执行主入口
 */
public interface IBiz {

    /**
     * 服务执行主入口
     *
     * @param request
     * @param bizConfig
     * @return
     */
    CommonResult doBiz(CommonRequest request, BizConfig bizConfig);


    /**
     * 服务执行主入口
     *
     * @param request
     * @return
     */
    public CommonResult doBiz(CommonRequest request);


    /**
     * 设置配置信息,补充外层硬编码的特殊配置
     *
     * @param bizConfig
     */
    void setBizConfig(BizConfig bizConfig);


    /**
     * 获取业务配置
     *
     * @return bizConfig
     */
    BizConfig getBizConfig();


    /**
     * 设置podium数据交换中心
     *
     * @param dataExchange
     */
    void setDataExchange(DataExchangeAssembly dataExchange);


    /**
     * Sets the business code for this service. The interface sets no rule for null or repeated
     * calls, so each implementation decides how to handle them.
     */
    void setBizCode(String bizCode);


}
