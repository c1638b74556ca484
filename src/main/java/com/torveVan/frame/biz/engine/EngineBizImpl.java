/*
 * Runs one configured engine call. The BizConfig held for the current thread supplies a code, the
 * ConfigLoader maps that code to an EngineConfigAssembler, and the assembler's type picks a DAO
 * from daoMap, which runs it with the request's parameters. Type 1 uses the jdbcDao entry and type
 * 4 the mybatisDao entry. A thread must set its BizConfig through doBiz(request, config),
 * setBizConfig or setBizCode before doBiz(request) runs.
 */
package com.torveVan.frame.biz.engine;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.dao.jdbc.CommonJdbcDaoImpl;
import com.torveVan.frame.dao.mybatis.MybatisDaoImpl;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SQL组件型BIZ服务
 *
 */
public class EngineBizImpl implements IBiz
{


    /**
     * Holds one BizConfig per thread, so concurrent requests on this shared instance do not see
     * each other's config; a value stays set until that thread replaces it.
     */
    private ThreadLocal<BizConfig> bizConfig = new ThreadLocal<BizConfig>();			//组件配置信息，每个请求线程一份

    private ConfigLoader configLoader;

    /**
     * Keyed by DAO name; doBiz fetches jdbcDao and mybatisDao and casts each to its DAO class.
     */
    Map<String,Object> daoMap = new HashMap<String,Object>();

    public CommonResult doBiz( CommonRequest request,BizConfig config)
    {
        // The config is kept per thread, so each call runs the config its own thread set last.
        setBizConfig(config);
        return doBiz(request);


    }
    /**
     * SQL组件型BIZ服务
     */
    @SuppressWarnings("unchecked")
    public CommonResult doBiz( CommonRequest request)
    {

		CommonResult commonResult = new CommonResult();
		// Throws NullPointerException if the calling thread never set a BizConfig.
		String engineCode = bizConfig.get().getBizCode();

		EngineConfigAssembler engineConfig = configLoader.getEngineConfigMap().get(engineCode);

		// For an unknown engine code, returns flag 8888 with zero rows and an empty list instead
		// of throwing.
		if(engineConfig==null)
		{
	    	commonResult.setFlag("8888");
			commonResult.setPrompt("没有找到对应Engine配置 engineCode:"+engineCode);
			commonResult.setRows(0);
			commonResult.setDataList(new ArrayList<>());//返回空记录集
			return  commonResult;
		}

		int engineType = engineConfig.getType();
		if(LogUtil.isDebugEnabled())
		{
			LogUtil.debug("Engine调用详细信息：Engine_CODE ["+engineCode+"], Engine_TYPE ["+engineType+"], Engine_NAME ["+ engineConfig.getName()+"]");
		}

		Map<String, Object> params= request.getRequestParams();

		Map<String, Object> commParams = request.getCommParams();

		switch (engineType)
		{
			case 1: //sql
				{
					CommonJdbcDaoImpl commonJdbcDaoImpl = (CommonJdbcDaoImpl)daoMap.get("jdbcDao");		//原生JDBC
					commonResult = commonJdbcDaoImpl.doInvoke(params, commParams, engineConfig);
				}
				break;
			case 4: //mybatis
				{
					MybatisDaoImpl mybatisDaoImpl = (MybatisDaoImpl)daoMap.get("mybatisDao");		//Mybatis
					commonResult = mybatisDaoImpl.doInvoke(params, commParams, engineConfig);
				}
				break;
			// Any other type is only logged, and the empty CommonResult created above is returned.
			default:
				LogUtil.error("非法的Engine_TYPE ["+engineType+"]");
		}

		return commonResult;
    }

    ///--------------------------get/set method----------------------

    public void setDataExchange(DataExchangeAssembly dataExchange)
    {
    }

    /**
     * Builds a fresh BizConfig that carries only the code and stores it for the calling thread.
     */
    public void setBizCode(String bizCode){

        BizConfig newBizConfig = new BizConfig();
        newBizConfig.setBizCode(bizCode);
        this.setBizConfig(newBizConfig);

    }

    /**
     * @param bizConfig the bizConfig to set
     */
    public void setBizConfig(BizConfig bizConfig)
    {
        this.bizConfig.set(bizConfig);
    }

    /**
     * @return the bizConfig
     */
    public BizConfig getBizConfig()
    {
        return bizConfig.get();
    }

    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    public void setConfigLoader(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    public Map<String, Object> getDaoMap() {
        return daoMap;
    }
    public void setDaoMap(Map<String, Object> daoMap) {
        this.daoMap = daoMap;
    }
}
