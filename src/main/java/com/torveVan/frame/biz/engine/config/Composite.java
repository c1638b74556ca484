/*
 * Holds one engine component: a name, a code, a list of Column objects, and a map from column code
 * to Column built from that list. Static JiBX methods read and write it in two steps, attributes
 * and then content, each pushing the object onto the context stack and popping it afterwards. The
 * instance methods unmarshal and marshal delegate to the handlers the context has registered under
 * this class name. unmarshal_1_0 calls postSetMethod after reading content, so columnMap matches
 * the list only after that call or an explicit postSetMethod.
 */
package com.torveVan.frame.biz.engine.config;

import com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingMungeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * 引擎部件参数类
 */
public class Composite implements IUnmarshallable, IMarshallable
{

    /**引擎字段调用列表*/
    private List<Column> columnList = new ArrayList<Column>();

    /**
     * Filled only by postSetMethod; setColumnList does not update it.
     */
    private Map<String,Column> columnMap = new HashMap<String,Column>();
    /**引擎部件名称*/
    private String comp_name;

    /**引擎部件编码*/
    private String comp_code;

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getComp_code() {
        return comp_code;
    }

    public void setComp_code(String comp_code) {
        this.comp_code = comp_code;
    }

    public List<Column> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<Column> columnList) {
        this.columnList = columnList;
    }

    public Map<String, Column> getColumnMap() {
        return columnMap;
    }

    public void setColumnMap(Map<String, Column> columnMap) {
        this.columnMap = columnMap;
    }

    /**
     * Keys each column by its code, so two columns with the same code leave the later one, and a
     * null code becomes a null key. Existing entries are not cleared first, and a null columnList
     * throws NullPointerException.
     */
    public void postSetMethod()
    {

        for(Column col : columnList)
        {
            columnMap.put(col.getCol_code(), col);
        }
    }
    public static Composite JiBX_engine_binding_newinstance_1_0(Composite obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        if(obj == null)
            obj = new Composite();
        return obj;
    }

    public static Composite JiBX_engine_binding_unmarshalAttr_1_0(Composite obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushTrackedObject(obj);
        obj.comp_name = ctx.attributeText(null, "comp_name", null);
        obj.comp_code = ctx.attributeText(null, "comp_code", null);
        ctx.popObject();
        return obj;
    }


    /**
     * Reads the column list once, with no duplicate check and without building columnMap, unlike
     * unmarshal_1_0.
     */
    @SuppressWarnings("unchecked")
    public static Composite JiBX_engine_binding_unmarshal_1_1(Composite obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        obj.columnList = !JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_4(ctx) ? null : JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_6(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.columnList, ctx), ctx);
        ctx.popObject();
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static Composite JiBX_engine_binding_unmarshal_1_0(Composite obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        // The column content may appear only once; a second match raises a duplicate-element
        // error.
        boolean seen[] = new boolean[1];
        while(JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_4(ctx))
        {
            if(seen[0])
                ctx.throwNameException("Duplicate element ", null, "(unknown name, position 0 in binding structure)");
            seen[0] = true;
            obj.columnList = !JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_4(ctx) ? null : JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_6(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.columnList, ctx), ctx);
        }
        ctx.popObject();
        // Runs after popObject so columnMap reflects the finished list; it is skipped if reading
        // throws.
        obj.postSetMethod();

        return obj;
    }

    public static void JiBX_engine_binding_marshalAttr_1_0(Composite obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        MarshallingContext context = ctx;
        // A null name or code is left out of the output.
        if(obj.comp_name != null)
            context = context.attribute(0, "comp_name", obj.comp_name);
        if(obj.comp_code != null)
            context.attribute(0, "comp_code", obj.comp_code);
        ctx.popObject();
    }

    @SuppressWarnings("unchecked")
    public static void JiBX_engine_binding_marshal_1_0(Composite obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        List columns = obj.columnList;
        // A null list writes no column content.
        if(columns != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_9(columns, ctx);
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx)
        throws JiBXException
    {
        // Looks up the unmarshaller under the same class-name string that JiBX_getName returns and
        // delegates to it.
        ctx.getUnmarshaller("com.torveVan.frame.biz.engine.config.Composite").unmarshal(this, ctx);
    }

    public String JiBX_getName()
    {
        return "com.torveVan.frame.biz.engine.config.Composite";
    }

    public String JiBX_className() { return "com.torveVan.frame.biz.engine.config.Composite"; }

    /**
     * Lists, between | separators, the binding factory the JiBX runtime uses to find the bindings
     * for this class.
     */
    public static final String JiBX_bindingList = "|com.torveVan.frame.biz.engine.config.JiBX_engine_bindingFactory|";

    public void marshal(IMarshallingContext ctx)
        throws JiBXException
    {
        ctx.getMarshaller("com.torveVan.frame.biz.engine.config.Composite").marshal(this, ctx);
    }

}
