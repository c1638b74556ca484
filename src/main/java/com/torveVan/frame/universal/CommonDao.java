/*
 * Routes a CommonRequest to the IBiz engine by the BizCode in its parameters, and offers a static
 * lookup of Spring beans. doBiz builds a BizConfig for that code, hands it to the engine and
 * delegates, while getBean reads the context through a statically held MutableDataSource.
 */
package com.torveVan.frame.universal;

import com.torveVan.frame.biz.IBiz;
import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.dao.datasource.MutableDataSource;
import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.LogUtil;

import org.springframework.context.ApplicationContext;

/**
 * CommonRequest请求综合处理
 * */
public class CommonDao {
	private IBiz engineBizImpl;
	private static MutableDataSource mutableDataSource;
	
	public void setMutableDataSource(MutableDataSource mutableDataSource)
	{
		CommonDao.mutableDataSource=mutableDataSource;
	}
	public void setEngineBizImpl(IBiz engineBizImpl) {
		this.engineBizImpl = engineBizImpl;
	}
	/**
	 * CommonRequest请求综合处理
	 * */
	public CommonResult doBiz(CommonRequest request){
		// A null request, a null parameter map or a missing BizCode returns the flag 1 failure
		// result and never reaches the engine.
		if(request != null && request.getRequestParams()!=null && request.getRequestParams().get("BizCode")!=null){
			String bizCode=(String) request.getRequestParams().get("BizCode");
			BizConfig bizConfig=new BizConfig();
			bizConfig.setBizCode(bizCode);
			engineBizImpl.setBizConfig(bizConfig);
			return engineBizImpl.doBiz(request);
		}else{
			return returnFailure();
		}
	}

	private CommonResult returnFailure()
	{
		CommonResult commonResult=new CommonResult();
		commonResult.setFlag("1");
		commonResult.setPrompt("请求参数为空！");
		return commonResult;
	}
	
	public static Object getBean(String name)
	{
		// The static field is filled by an instance setter, so setMutableDataSource must have been
		// called on some CommonDao first; otherwise this line throws a NullPointerException that
		// is not wrapped.
		ApplicationContext ctx=mutableDataSource.getApplicationContext();
		
		try
		{
			return ctx.getBean(name);
		}
		catch(Exception e)
		{
			String msg="没有在Spring的Bean容器管理中找到名称为"+name+"的实例，请检查配置！";
			LogUtil.error(msg);
			throw new FrameWorkRuntimeException(msg,e);
		}
	}
}
