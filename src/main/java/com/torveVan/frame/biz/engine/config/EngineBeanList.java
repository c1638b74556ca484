/*
 * Wraps the list of EngineConfigAssembler entries from an engine configuration document. Static
 * JiBX methods create, read and write it, and the instance methods delegate to the handlers the
 * context has registered under this class name. There is no attribute step; all of its data is the
 * list.
 */
package com.torveVan.frame.biz.engine.config;

import com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingMungeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * 引擎配置BEAN列表：用于JIBX反序列化XML以及XML序列化XML
 */
public class EngineBeanList implements IUnmarshallable, IMarshallable
{

    /**
     * Its accessors are getBeanList and setBeanList.
     */
    private List<EngineConfigAssembler> beanList = new ArrayList<EngineConfigAssembler>();

    public List<EngineConfigAssembler> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<EngineConfigAssembler> beanList) {
        this.beanList = beanList;
    }

    /**
     * Reuses the supplied instance and creates one only when JiBX passes null.
     */
    public static EngineBeanList JiBX_engine_binding_newinstance_1_0(EngineBeanList obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        if(obj == null)
            obj = new EngineBeanList();
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static EngineBeanList JiBX_engine_binding_unmarshal_1_0(EngineBeanList obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushTrackedObject(obj);
        // If the list element is absent the test fails and beanList becomes null, replacing the
        // default empty list, so callers of getBeanList must handle null.
        obj.beanList = !JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_2(ctx) ? null : JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_8(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.beanList, ctx), ctx);
        ctx.popObject();
        return obj;
    }

    public void unmarshal(IUnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.getUnmarshaller("com.torveVan.frame.biz.engine.config.EngineBeanList").unmarshal(this, ctx);
    }

    public String JiBX_getName()
    {
        return "com.torveVan.frame.biz.engine.config.EngineBeanList";
    }

    public String JiBX_className() { return "com.torveVan.frame.biz.engine.config.EngineBeanList"; }

    public static final String JiBX_bindingList = "|com.torveVan.frame.biz.engine.config.JiBX_engine_bindingFactory|";
    @SuppressWarnings("unchecked")
    public static void JiBX_engine_binding_marshal_1_0(EngineBeanList obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        List beans = obj.beanList;
        // A null list writes no content, so a list read as absent stays absent when written back.
        if(beans != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_11(beans, ctx);
        ctx.popObject();
    }

    public void marshal(IMarshallingContext ctx)
        throws JiBXException
    {
        // Looks up the marshaller under the same class-name string that JiBX_getName returns and
        // delegates to it.
        ctx.getMarshaller("com.torveVan.frame.biz.engine.config.EngineBeanList").marshal(this, ctx);
    }

}
