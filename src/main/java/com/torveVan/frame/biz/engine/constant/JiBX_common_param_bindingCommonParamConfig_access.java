/*
 * Acts as the JiBX marshaller and unmarshaller for the commonParam root element. It handles only
 * the wrapper tag and hands the element body to the static hooks on CommonParamConfig, which in
 * turn read the sp and mybatis children.
 */
package com.torveVan.frame.biz.engine.constant;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_common_param_bindingCommonParamConfig_access implements IUnmarshaller,IMarshaller{

    public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException
    {
        // True only when the parser sits at a commonParam start tag.
        return ctx.isAt(null, "commonParam");
    }

    public final Object unmarshal(Object old, IUnmarshallingContext ctx) throws JiBXException
    {
        CommonParamConfig obj = (CommonParamConfig)old;
        // A null target gets a fresh instance, so the caller may pass null or an existing object
        // to refill.
        if (obj == null)
            obj = com.torveVan.frame.biz.engine.constant.CommonParamConfig.JiBX_common_param_binding_newinstance_1_0(null, (UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastStartTag(null, "commonParam");
        obj = com.torveVan.frame.biz.engine.constant.CommonParamConfig.JiBX_common_param_binding_unmarshal_1_0(obj, (UnmarshallingContext)ctx);
        ((UnmarshallingContext)ctx).parsePastCurrentEndTag(null, "commonParam");
        return obj;
    }

    public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException
    {
        // Namespaces are pushed before the start tag and popped after the end tag, so the whole
        // element is written in the factory's namespace context.
        ctx.pushNamespaces("com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingFactory");
        MarshallingContext mctx = (MarshallingContext)ctx;
        CommonParamConfig config = (CommonParamConfig)obj;
        mctx.startTag(0, "commonParam");
        CommonParamConfig.JiBX_common_param_binding_marshal_1_0(config, (MarshallingContext)ctx);
        mctx.endTag(0, "commonParam");
        ctx.popNamespaces();
    }

    public final boolean isExtension(String uri)
    {
        // True only for the CommonParamConfig class name.
        return !uri.equals("com.torveVan.frame.biz.engine.constant.CommonParamConfig") ? false : true;
    }
}
