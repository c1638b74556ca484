/*
 * Reads XML into objects through Spring's JibxMarshaller. The stream first passes through
 * formatParam, which here returns it unchanged. Spring mapping failures and IO failures are
 * rethrown as JibxException with a prefixed message.
 */
package com.torveVan.frame.biz.config.marshall;

import com.torveVan.frame.exception.JibxException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.XmlMappingException;
import org.springframework.oxm.jibx.JibxMarshaller;

public class XmlUnmarshallerImpl extends JibxMarshaller  implements IXmlUnmarshaller
{

	private String logPre="【JIBX-UNMARSHAL】日志：";

	/**
	 * 解析XMLMethodParam xml到JAVA对象
	 */
	@Override
	public Object unmarshal(String method,InputStream methodParam) throws JibxException {
		String strErrMsg;
		try{
			InputStream xmlStream = formatParam(method,methodParam);
			return unmarshal(new StreamSource(xmlStream));
 		}catch(XmlMappingException e){
 			strErrMsg="无法识别的XML定义！-"+e.getCause().getMessage();
			throw new JibxException(strErrMsg);
		}catch(IOException e){
			strErrMsg="无法读取的XML定义！-"+e.getMessage();
			throw new JibxException(strErrMsg);
		}
	}


	
	/**
	 * Public and non-final, so a subclass can override it to rewrite the stream per method name
	 * before parsing.
	 */
	public InputStream formatParam(String methodName,InputStream methodParam)
	{
		return methodParam;
	}
}
