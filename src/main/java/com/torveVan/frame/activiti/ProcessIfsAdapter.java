/*
 * Connects workflow calls to the IFS dispatcher. doIfs wraps the given parameter map in a new
 * request and copies in the shared parameters of the request bound to the current thread. It then
 * runs that request through the injected IIfs, inside a new transaction as the Spring annotation
 * declares. It returns a map of the error code and the full result. getIfsFormKey looks up the
 * configuration for the code under "IFS" and returns its process definition key. Both
 * collaborators must be set through their setters before either method is called.
 */
package com.torveVan.frame.activiti;

import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.config.IfsConfig;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.LocalIfsRequest;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ProcessIfsAdapter implements ProcessIfsAdapterIterface{

	/**
	 * Source of the per-code IFS configuration that getIfsFormKey reads.
	 */
	private ConfigLoader configLoader;
	/**
	 * Dispatcher that doIfs hands each built request to.
	 */
	private IIfs ifs;
		
	/**
	 * 设置读取参数为主业务和流程业务提供数据。
	 */
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public Object doIfs(Map requestParams) {
		CommonIfsResult ifsResult = (CommonIfsResult)requestParams.get("CommonIfsResult");
		CommonIfsRequest request = new CommonIfsRequest();
		request.setRequestParams(requestParams);
		//要保留IFS传进来的一些共享的参数
		request.setCommParams(LocalIfsRequest.getIfsRequest().get().getCommParams());
		ifsResult = ifs.doIfs(request, 0);
		Map resultMap = new HashMap();
		// Callers can branch on "flag" alone, while the whole result stays under
		// "CommonIfsResult".
		resultMap.put("flag", ifsResult.getErrorCode());
		resultMap.put("CommonIfsResult", ifsResult);
		return resultMap;
	}
	
	public String getIfsFormKey(Map requestParams) {
		String ifsCode = (String)requestParams.get("IFS");
		// The lookup key is the raw value under "IFS", cast to String.
		IfsConfig ifsConfig = configLoader.getIfsConfig(ifsCode);
		return ifsConfig.getProcessDefinitionKey();
	}

	public ConfigLoader getConfigLoader() {
		return configLoader;
	}

	public void setConfigLoader(ConfigLoader configLoader) {
		this.configLoader = configLoader;
	}

	public IIfs getIfs() {
		return ifs;
	}

	public void setIfs(IIfs ifs) {
		this.ifs = ifs;
	}

}
