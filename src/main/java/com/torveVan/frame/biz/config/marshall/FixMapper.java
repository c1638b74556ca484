/*
 * Converts a LinkedHashMap to and from XML for JiBX. marshal writes a wrapper element named m_name
 * that holds one child per entry, in iteration order; each child's tag is the key's text and its
 * content is the value's text. unmarshal reads that shape back into a map, so values come back as
 * Strings. The three fields set the wrapper's namespace, namespace index and name, and isPresent
 * and unmarshal test the reader's position against them.
 */
package com.torveVan.frame.biz.config.marshall;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jibx.runtime.IAliasable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class FixMapper implements IMarshaller, IUnmarshaller, IAliasable
{

    private String m_uri;
    private int m_index;
    private String m_name;

    public FixMapper()
    {
        m_uri = null;
        m_index = 0;
        m_name = "param";
    }

    /**
     * Takes the wrapper's namespace URI, the namespace index used when writing, and the wrapper's
     * element name.
     */
    public FixMapper(String uri, int index, String name)
    {
        m_uri = uri;
        m_index = index;
        m_name = name;
    }

    public boolean isExtension(int index)
    {
        return false;
    }

    public void marshal(Object obj, IMarshallingContext ictx)
        throws JiBXException
    {
        // Only a LinkedHashMap passes this check, and the concrete MarshallingContext is needed
        // for the tag and content calls below.
        if(!(obj instanceof LinkedHashMap))
            throw new JiBXException("Invalid object type for marshaller");
        if(!(ictx instanceof MarshallingContext))
            throw new JiBXException("Invalid object type for marshaller");
        MarshallingContext ctx = (MarshallingContext)ictx;
        LinkedHashMap map = (LinkedHashMap)obj;
        ctx.startTag(m_index, m_name);
        for(Iterator iter = map.entrySet().iterator(); iter.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
            // A null key or value throws NullPointerException here; for example, entry id=7
            // becomes child element id with text 7.
            ctx.startTag(m_index, entry.getKey().toString());
            ctx.content(entry.getValue().toString());
            ctx.closeStartContent();
            ctx.endTag(m_index, entry.getKey().toString());
        }
        ctx.endTag(m_index, m_name);

    }

    public boolean isPresent(IUnmarshallingContext ctx)
        throws JiBXException
    {
        return ctx.isAt(m_uri, m_name);
    }

    public Object unmarshal(Object obj, IUnmarshallingContext ictx)
        throws JiBXException
    {

        // A non-Map obj, or a context that is not an UnmarshallingContext, ends in a
        // ClassCastException that neither catch handles.
        Map map = (Map)obj;
        try{
                UnmarshallingContext ctx = (UnmarshallingContext)ictx;
            if(!ctx.isAt(m_uri, m_name))
                ctx.throwStartTagNameError(m_uri, m_name);
            if(map==null){
                map = new LinkedHashMap();
            }
            ctx.parsePastStartTag(m_uri, m_name);
            ctx.toTag();
            String elementName = ctx.getElementName();
            // If no element name follows the wrapper's start tag, null is returned instead of a
            // map.
            if(elementName==null){
                return elementName;
            }
            while(!ctx.isAt(m_uri, m_name))
            {
                // Each child start tag becomes one entry keyed by its tag name; a repeated tag
                // overwrites the earlier value.
                if(ctx.isStart()){
                    elementName = ctx.getElementName();
                    ctx.next();
                    String val = ctx.parseContentText();
                    map.put(elementName, val);
                    ctx.next();
                }else{
                    elementName = ctx.getElementName();
                    if(elementName.equalsIgnoreCase(m_name)){
                        break;
                    }
                    ctx.isEnd();
                    ctx.next();
                }
            }
            if(ctx.isEnd()){
                ctx.parsePastEndTag(m_uri, m_name);
            }
        }catch(NumberFormatException formatException){
            throw  new JiBXException("XML某属性应该为数字");
        }catch(JiBXException jiBXException){
                // Appends --FixMapper-- to the message so the error text names this mapper; only
                // the message is carried over.
                throw  new JiBXException(jiBXException.getMessage()+"--FixMapper--");
        }


        return map;
    }

    public boolean isExtension(String name)
    {
        return false;
    }
}
