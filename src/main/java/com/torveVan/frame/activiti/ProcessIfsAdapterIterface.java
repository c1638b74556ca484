/*
 * Contract for running an IFS call from a process and resolving its form key.
 */
package com.torveVan.frame.activiti;

import java.util.Map;

public interface ProcessIfsAdapterIterface {

	public Object doIfs(Map requestParams) throws Exception;
	
	public String getIfsFormKey(Map requestParams);
		
}
