/*
 * Reads and writes the ifss root element that wraps an IfsBeanList. Unmarshal creates the list
 * when none is given, moves past the ifss start tag, lets IfsBeanList read the contents, then
 * consumes the end tag. Marshal mirrors this, with the binding factory's namespaces pushed before
 * the root tag and popped after it.
 */
package com.torveVan.frame.ifs.config;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_ifs_bindingIfsBeanList_access implements IUnmarshaller, IMarshaller
{
    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "ifss");
    }
    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        if (obj == null) {
            obj = IfsBeanList.JiBX_ifs_binding_newinstance_1_0(null, (UnmarshallingContext)ictx);
        }
        IfsBeanList mobj = (IfsBeanList)obj;
        ((UnmarshallingContext)ictx).parsePastStartTag(null, "ifss");
        mobj = IfsBeanList.JiBX_ifs_binding_unmarshal_1_0(mobj, (UnmarshallingContext)ictx);
        ((UnmarshallingContext)ictx).parsePastCurrentEndTag(null, "ifss");
        return mobj;
    }
    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        // The namespaces are pushed before the root tag so that it and its contents are written
        // with them, and they are popped only after the end tag.
        ictx.pushNamespaces("com.torveVan.frame.ifs.config.JiBX_ifs_bindingFactory");
        IfsBeanList mobj = (IfsBeanList)obj;
        ((MarshallingContext)ictx).startTag(0, "ifss");
        IfsBeanList.JiBX_ifs_binding_marshal_1_0(mobj, (MarshallingContext)ictx);
        ((MarshallingContext)ictx).endTag(0, "ifss");
        ictx.popNamespaces();
    }
    /**
     * True only for the exact name com.torveVan.frame.ifs.config.IfsBeanList.
     */
    public final boolean isExtension(String uri) {
        return !(false ||
            !(uri.equals("com.torveVan.frame.ifs.config.IfsBeanList")));
    }
}
