/*
 * Chooses the XML unmarshaller or marshaller for an engine method. The map keyed by method name is
 * checked first, and the matching default is used when the name has no entry. The EngineMethodType
 * overloads assert that the map was configured, then look up by the type's TYPE_NAME.
 */
package com.torveVan.frame.biz.engine;

import com.torveVan.frame.biz.config.marshall.IXmlMarshaller;
import com.torveVan.frame.biz.config.marshall.IXmlUnmarshaller;
import com.torveVan.frame.biz.engine.method.EngineMethodType;

import java.util.Map;

import org.springframework.util.Assert;

public class MarshallHelper
{

	private Map<String, IXmlUnmarshaller> unmarshallers;
	private Map<String, IXmlMarshaller> marshallers;
	
	private IXmlUnmarshaller defaultUnmarshaller;
	private IXmlMarshaller defaultMarshaller;
	
	/**
	 * 根据method名找出特定的unmashaller；若找不到则找一个默认的unmarshaller
	 */
	public IXmlUnmarshaller findUnmarshaller(String mtdName)
	{
		// The String overload does not assert the map, so an unset map throws NullPointerException
		// here; the result is null when there is neither an entry nor a default.
		IXmlUnmarshaller unmarshaller = unmarshallers.get(mtdName);
		if(unmarshaller==null)
			unmarshaller = defaultUnmarshaller;
		return unmarshaller; 
	}
	
	public IXmlUnmarshaller findUnmarshaller(EngineMethodType mtdType)
	{
		Assert.notNull(unmarshallers, "Property 'unmarshallers' is required");
		return findUnmarshaller(mtdType.TYPE_NAME);
	}
	
	
	/**
	 * 根据method名找出特定的marshaller；找不到再找一个默认的marshaller
	 */
	public IXmlMarshaller findMarshaller(String mtdName)
	{
		// Same fallback as findUnmarshaller: a missing entry yields defaultMarshaller, which may
		// itself be null.
		IXmlMarshaller marshaller = marshallers.get(mtdName);
		if(marshaller==null)
			marshaller=defaultMarshaller;
		return marshaller; 
	}
	
	public IXmlMarshaller findMarshaller(EngineMethodType mtdType)
	{
		Assert.notNull(marshallers, "Property 'marshallers' is required");
		return findMarshaller(mtdType.TYPE_NAME);
	}
	
	public Map<String, IXmlUnmarshaller> getUnmarshallers()
	{
		return unmarshallers;
	}

	public void setUnmarshallers(Map<String, IXmlUnmarshaller> unmarshallers)
	{
		this.unmarshallers = unmarshallers;
	}

	public Map<String, IXmlMarshaller> getMarshallers()
	{
		return marshallers;
	}

	public void setMarshallers(Map<String, IXmlMarshaller> marshallers)
	{
		this.marshallers = marshallers;
	}

	public void setDefaultUnmarshaller(IXmlUnmarshaller defaultUnmarshaller)
	{
		this.defaultUnmarshaller = defaultUnmarshaller;
	}

	public void setDefaultMarshaller(IXmlMarshaller defaultMarshaller)
	{
		this.defaultMarshaller = defaultMarshaller;
	}

	
}
