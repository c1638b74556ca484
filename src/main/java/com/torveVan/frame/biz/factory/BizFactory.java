package com.torveVan.frame.biz.factory;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.config.CoreFrameworkConstants;
import com.torveVan.frame.util.LogUtil;

import java.util.Map;

/**
 * 
 * <p>Description:biz component factory</p>
 *
 */
public class BizFactory {

	/** the map stores engine & podium instance */
	private Map<String,IBiz> bizMap;
	
	public Map<String, IBiz> getBizMap() {
		return bizMap;
	}

	public void setBizMap(Map<String, IBiz> bizMap) {
		this.bizMap = bizMap;
	}

	/**
	 * get the biz instance
	 * @param bizType 1:engine 3:podium
	 * @return the biz instance depended on the biz type
	 * @throws Exception
	 */
	public IBiz getBizInstance(int bizType)throws Exception{
		// Only codes 1 and 3 map to keys; any other code is logged and raised. A mapped key absent
		// from the map returns null.
		switch(bizType){
			case CoreFrameworkConstants.ENGINE_BIZ_TYPE:return this.bizMap.get("engine");
			case CoreFrameworkConstants.PODIUM_BIZ_TYPE:return this.bizMap.get("podium");
			default:
				LogUtil.error("非法的BizType ["+bizType+"]");
				throw new Exception("非法的BizType ["+bizType+"]" );
		}
	}
	
}
