/*
 * Holds one column of an engine configuration: a name, a code, an integer data type and a nested
 * list of Composite objects, read from and written to XML by static JiBX binding methods. Reading
 * happens in two steps, attributes first and then child content, and writing mirrors this. Each
 * step pushes the object onto the JiBX context stack and pops it afterwards. The nested list is
 * handled through helpers in JiBX_common_param_bindingMungeAdapter.
 */
package com.torveVan.frame.biz.engine.config;

import com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingMungeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * 引擎字段参数类：用于JIBX反序列化XML以及XML序列化XML
 */
public class Column
{

    /**组件调用列表*/
    private List<Composite> compositeList = new ArrayList<Composite>();

    /**字段名称*/
    private String col_name;

    /**字段编码*/
    private String col_code;

    /**
     * Zero acts as unset: it is the value read when the attribute is absent, and it is never
     * written out.
     */
    private int data_type;
    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public List<Composite> getCompositeList() {
        return compositeList;
    }

    public void setCompositeList(List<Composite> compositeList) {
        this.compositeList = compositeList;
    }

    /**
     * @return the col_name
     */
    public String getCol_name()
    {
        return col_name;
    }
    /**
     * @param col_name the col_name to set
     */
    public void setCol_name(String col_name)
    {
        this.col_name = col_name;
    }
    /**
     * @return the col_code
     */
    public String getCol_code()
    {
        return col_code;
    }
    /**
     * @param col_code the col_code to set
     */
    public void setCol_code(String col_code)
    {
        this.col_code = col_code;
    }

    /**
     * Reuses the instance JiBX passes in and creates one only when it is null.
     */
    public static Column JiBX_engine_binding_newinstance_1_0(Column obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        if(obj == null)
            obj = new Column();
        return obj;
    }

    public static Column JiBX_engine_binding_unmarshalAttr_1_0(Column obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushTrackedObject(obj);
        // A missing col_name or col_code reads as null, and a missing data_type reads as 0.
        obj.col_name = ctx.attributeText(null, "col_name", null);
        obj.col_code = ctx.attributeText(null, "col_code", null);
        obj.data_type = ctx.attributeInt(null,"data_type",0);
        ctx.popObject();
        return obj;
    }


    @SuppressWarnings("unchecked")
    public static Column JiBX_engine_binding_unmarshal_1_0(Column obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        // The list content may appear only once; a second match raises a duplicate-element error.
        boolean seen[] = new boolean[1];
        while(JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_5(ctx))
        {
            if(seen[0])
                ctx.throwNameException("Duplicate element ", null, "(unknown name, position 0 in binding structure)");
            seen[0] = true;
            // The test runs again here: if it fails the list becomes null, otherwise the current
            // list goes through the adapter's newinstance helper and the filled result replaces
            // compositeList.
            obj.compositeList = !JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_5(ctx) ? null : JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_5(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.compositeList, ctx), ctx);
        }
        ctx.popObject();
        return obj;
    }
    public static void JiBX_engine_binding_marshalAttr_1_0(Column obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        MarshallingContext context = ctx;
        // Null strings and a data_type of 0 are left out, so reading the output back yields the
        // same null and 0 defaults.
        if(obj.col_name != null)
            context = context.attribute(0, "col_name", obj.col_name);
        if(obj.col_code != null)
            context = context.attribute(0, "col_code", obj.col_code);

        int dataType = obj.data_type;
        if(dataType != 0)
            context.attribute(0, "data_type", Utility.serializeInt(dataType));
        ctx.popObject();
    }

    @SuppressWarnings("unchecked")
    public static void JiBX_engine_binding_marshal_1_0(Column obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        List composites = obj.compositeList;
        // A null list writes nothing; reading that output back leaves the default empty list,
        // because the read loop does not run.
        if(composites != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_8(composites, ctx);
        ctx.popObject();
    }

}
