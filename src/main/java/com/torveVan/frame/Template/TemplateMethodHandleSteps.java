package com.torveVan.frame.Template;

import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonResult;

/**
 * 模板方法业务处理步骤 ，用以对子业务步骤的实现
 * 框架通过数据库配置模板方法是实现对业务的实际调用的配置,配置效果为,同一个业务使用不同的子动作,实现最核心业务逻辑的调用
 * 对子动作的实现通过调用此类的实现类来实现
 */

public interface TemplateMethodHandleSteps {
	
	/**
	 * template method handle steps
	 * @param dataExchange
	 * @param result
	 */
	int Steps(DataExchangeAssembly dataExchange,CommonResult result);
	
}
