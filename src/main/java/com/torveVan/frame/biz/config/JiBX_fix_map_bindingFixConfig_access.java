/*
 * Reads and writes the "fixes" wrapper element for FixConfig. isPresent tests whether the reader
 * is at it. unmarshal builds the object if needed, steps past the start tag, lets FixConfig fill
 * its map and then consumes the end tag. marshal writes the same wrapper between a push and a pop
 * of the binding's namespaces.
 */
package com.torveVan.frame.biz.config;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_fix_map_bindingFixConfig_access implements IUnmarshaller, IMarshaller {

    public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(null, "fixes");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        if (obj == null) {
            obj = FixConfig.JiBX_fix_map_binding_newinstance_1_0(null, ctx);
        }
        FixConfig tobj = (FixConfig) obj;
        // The start tag must be consumed before the map content and the end tag only after it, or
        // parsing fails.
        ctx.parsePastStartTag(null, "fixes");
        tobj = FixConfig.JiBX_fix_map_binding_unmarshal_1_0(tobj, ctx);
        ctx.parsePastCurrentEndTag(null, "fixes");
        return tobj;
    }

    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ictx.pushNamespaces("com.torveVan.frame.biz.config.JiBX_fix_map_bindingFactory");
        FixConfig tobj = (FixConfig) obj;
        MarshallingContext ctx = (MarshallingContext) ictx;
        ctx.startTag(0, "fixes");
        FixConfig.JiBX_fix_map_binding_marshal_1_0(tobj, ctx);
        ctx.endTag(0, "fixes");
        ictx.popNamespaces();
    }

    /**
     * Only the FixConfig mapping name counts as an extension; any other name returns false.
     */
    public final boolean isExtension(String mapping) {
        if (!mapping.equals("com.torveVan.frame.biz.config.FixConfig")) {
            return false;
        }
        return true;
    }
}
