/*
 * Holds the list of PodiumConfigAssembler entries read from the podiums XML element and plugs into
 * JiBX binding. The static newinstance, unmarshal and marshal methods are called by
 * JiBX_podium_bindingPodiumBeanList_access. That class handles the podiums tags, and these methods
 * handle the list content through JiBX_common_param_bindingMungeAdapter. The instance unmarshal
 * and marshal methods route back through the handler the context has registered for this class
 * name.
 */
package com.torveVan.frame.biz.podium.config;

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

public class PodiumBeanList implements IUnmarshallable, IMarshallable
{
    public static final String JiBX_bindingList =
        "|com.torveVan.frame.biz.podium.config.JiBX_podium_bindingFactory|";
    /**
     * Starts empty, but becomes null after unmarshalling when the adapter finds no list content.
     */
    private List<PodiumConfigAssembler> beanList = new ArrayList();

    /**
     * Constructor for PodiumBeanList.
     */
    public PodiumBeanList() {
        super();
    }

    /**
     * Access method for the Beanlist property.
     * 
     * @return the current value of the Beanlist property
     */
    public List<PodiumConfigAssembler> getBeanList() {
        return beanList;
    }

    /**
     * Set method for the "Beanlist" property.
     * 
     * @param pdbean
     *            the new value for the Beanlist property
     */
    public void setBeanList(List<PodiumConfigAssembler> pdbean) {
        // Stores the given reference as is; a null list is accepted, and marshalling then writes
        // no list content.
        beanList = pdbean;
    }

    public static PodiumBeanList JiBX_podium_binding_newinstance_1_0(PodiumBeanList a, UnmarshallingContext ctx)
        throws JiBXException
    {
       
        // A non-null target is returned unchanged, so unmarshalling can fill an existing object.
        if(a == null) return new PodiumBeanList();

        return a;
    }

    public static PodiumBeanList JiBX_podium_binding_unmarshal_1_0(PodiumBeanList a, UnmarshallingContext ctx)
        throws JiBXException
    {
      
        // The object stays on the context's tracked stack while its content is read and is popped
        // right after.
        ctx.pushTrackedObject(a);
        // If the adapter's test finds no list content, beanList is set to null; otherwise the
        // current list goes through the adapter's newinstance method, is filled by its unmarshal
        // method, and the result is assigned.
        a.beanList = !JiBX_common_param_bindingMungeAdapter.JiBX_podium_binding_test_1_15(ctx) ? null : JiBX_common_param_bindingMungeAdapter.JiBX_podium_binding_unmarshal_1_15(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(a.beanList, ctx), ctx);
        ctx.popObject();
        return a;
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException
    {
        // Dispatches through the unmarshaller the context has registered under this class name,
        // passing this object to be filled.
        ctx.getUnmarshaller("com.torveVan.frame.biz.podium.config.PodiumBeanList").unmarshal(this, ctx);
    }

    public String JiBX_getName() {
        return "com.torveVan.frame.biz.podium.config.PodiumBeanList";
    }

    public String JiBX_className() { return "com.torveVan.frame.biz.podium.config.PodiumBeanList"; }

    public static void JiBX_podium_binding_marshal_1_0(PodiumBeanList a, MarshallingContext ctx)
        throws JiBXException
    {
       
        ctx.pushObject(a);
        java.util.List listitem;
        listitem = a.beanList;
        if(listitem != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_podium_binding_marshal_1_15(listitem, ctx);
        ctx.popObject();
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException
    {
      
        // Dispatches through the marshaller the context has registered under this class name,
        // which writes this object.
        ctx.getMarshaller("com.torveVan.frame.biz.podium.config.PodiumBeanList").marshal(this, ctx);
    }
}
