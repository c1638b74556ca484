/*
 * Reads an object from an XML stream for a named method, failing with JibxException.
 */
package com.torveVan.frame.biz.config.marshall;

import com.torveVan.frame.exception.JibxException;

import java.io.InputStream;

public abstract interface IXmlUnmarshaller
{
	public abstract Object unmarshal( String methodName,InputStream methodParam)  throws JibxException;
}
