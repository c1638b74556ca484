/*
 * Contract for turning an object into an XML string.
 */
package com.torveVan.frame.biz.config.marshall;

public interface IXmlMarshaller
{
    public abstract String marshal(Object paramObject);
}
