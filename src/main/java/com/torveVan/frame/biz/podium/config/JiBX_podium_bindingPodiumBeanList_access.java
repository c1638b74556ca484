/*
 * Reads and writes the podiums XML element for a PodiumBeanList through the JiBX runtime.
 * unmarshal creates or reuses the target, steps past the start tag, hands the element content to
 * PodiumBeanList's static unmarshal method, then steps past the end tag. marshal mirrors this: it
 * opens the element, hands off the content and closes it, inside the binding factory's namespace
 * scope.
 */
package com.torveVan.frame.biz.podium.config;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_podium_bindingPodiumBeanList_access implements IUnmarshaller, IMarshaller
{
    /**
     * Lets the runtime check whether the parser sits on a podiums start tag with no namespace
     * before it calls unmarshal.
     */
    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, "podiums");
    }

    public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        PodiumBeanList inst;
        // A null obj means there is no existing instance, so one is created; otherwise the
        // caller's object is filled in place.
        if (obj == null) {
            inst = PodiumBeanList.JiBX_podium_binding_newinstance_1_0((PodiumBeanList)null, (UnmarshallingContext)ctx);
        } else {
            inst = (PodiumBeanList)obj;
        }
        ((UnmarshallingContext)ctx).parsePastStartTag(null, "podiums");
        inst = PodiumBeanList.JiBX_podium_binding_unmarshal_1_0(inst, (UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastCurrentEndTag(null, "podiums");
        return inst;
    }

    public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        ictx.pushNamespaces("com.torveVan.frame.biz.podium.config.JiBX_podium_bindingFactory");
        PodiumBeanList type = (PodiumBeanList)obj;
        MarshallingContext ctx = (MarshallingContext)ictx;
        ((MarshallingContext)ctx).startTag(0, "podiums");
        PodiumBeanList.JiBX_podium_binding_marshal_1_0(type, (MarshallingContext)ctx);
        ((MarshallingContext)ctx).endTag(0, "podiums");
        ictx.popNamespaces();
    }

    /**
     * Only the exact PodiumBeanList mapping name counts as a match; any other name returns false.
     */
    public final boolean isExtension(String mapping) {
        if (!mapping.equals("com.torveVan.frame.biz.podium.config.PodiumBeanList")) {
            return false;
        } else {
            return true;
        }
    }
}
