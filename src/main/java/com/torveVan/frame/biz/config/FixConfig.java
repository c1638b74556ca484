/*
 * Keeps a map of fixes that JiBX reads from and writes to XML. The access class finds the "fixes"
 * element and calls this class's static newinstance and unmarshal hooks, which push the object on
 * the context, let the "java.util.Map-0" handler fill the map and then pop it. Marshalling mirrors
 * this. The instance marshal and unmarshal methods look up the handler registered under this
 * class's name in the binding listed in JiBX_bindingList.
 */
package com.torveVan.frame.biz.config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class FixConfig implements IUnmarshallable, IMarshallable {

    /**
     * LinkedHashMap keeps insertion order, so entries are written back in the order they were read
     * or added.
     */
    private Map map = new LinkedHashMap();

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public static FixConfig JiBX_fix_map_binding_newinstance_1_0(FixConfig obj, UnmarshallingContext ctx) throws JiBXException {
        // A caller-supplied instance is reused; a new one is only built when none is given.
        if (obj == null) {
            obj = new FixConfig();
        }
        return obj;
    }

    public static FixConfig JiBX_fix_map_binding_unmarshal_1_0(FixConfig obj, UnmarshallingContext ctx) throws JiBXException {
        ctx.pushTrackedObject(obj);
        Map tvar$0 = null;
        if (((IUnmarshallingContext) ctx).getUnmarshaller("java.util.Map-0").isPresent(ctx)) {
            // The current map is handed to the unmarshaller so it can fill it in place.
            Map obj$0 = obj.map;
            obj$0 = (Map) ((IUnmarshallingContext) ctx).getUnmarshaller("java.util.Map-0").unmarshal(obj$0, ctx);
            tvar$0 = obj$0;
        }
        obj.map = tvar$0;
        ctx.popObject();
        return obj;
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        ctx.getUnmarshaller("com.torveVan.frame.biz.config.FixConfig").unmarshal(this, ctx);
    }

    public String JiBX_getName() {
        return "com.torveVan.frame.biz.config.FixConfig";
    }

    public String JiBX_className() { return "com.torveVan.frame.biz.config.FixConfig"; }

    public static void JiBX_fix_map_binding_marshal_1_0(FixConfig obj, MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(obj);
        // A null map writes nothing between the surrounding "fixes" tags.
        if (obj.map != null) {
            Map obj$0 = obj.map;
            ((IMarshallingContext) ctx).getMarshaller("java.util.Map-0").marshal(obj$0, ctx);
        }
        ctx.popObject();
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        ctx.getMarshaller("com.torveVan.frame.biz.config.FixConfig").marshal(this, ctx);
    }

    public static final String JiBX_bindingList = "|com.torveVan.frame.biz.config.JiBX_fix_map_bindingFactory|";
}
