/*
 * Models one engine element for JiBX. Attributes fill the scalar fields, and param, column and
 * composite children fill three lists through the shared munge adapter. After the children are
 * read, postSetMethod defaults cate and derives inParams, outParams and the attributes array.
 * Those derived fields are therefore current only after a full unmarshal or an explicit call.
 * Marshalling writes the attributes, then the three child groups.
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
 * 引擎配置类：一个 engine 元素，用于JIBX反序列化XML以及XML序列化XML
 */
public class EngineConfigAssembler
{

    /**引擎编码*/
    private String code;

    /**引擎名称*/
    private String name;

    /**引擎描述*/
    private String desc;

    /**引擎类型：1 JDBC，4 MyBatis*/
    private int type;

    /**引擎归类，缺省为"1"*/
    private String cate;

    /**翻页模式，0：不翻页*/
    private int pageMode;

    /**引擎属性：attr1 语句编码，attr2 数据源，存储过程时 attr4 为数据源类型*/
    private String attr1;
    private String attr2;
    private String attr3;
    private String attr4;
    private String attr5;

    /**attr1..attr5 组成的数组，由 reSetAttributes 生成*/
    private String[] attributes = new String[5];

    /**参数列表*/
    private List<EngineParameter> parameters = new ArrayList<EngineParameter>();

    /**输入、输出参数，由 setAllInOutIORetPara 按参数类型分出*/
    private List<EngineParameter> inParams = new ArrayList<EngineParameter>();
    private List<EngineParameter> outParams = new ArrayList<EngineParameter>();

    /**引擎字段列表*/
    private List<Column> columnList = new ArrayList<Column>();

    /**组件调用列表*/
    private List<Composite> compositeList = new ArrayList<Composite>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public String getCate() {
        return cate;
    }

    public int getPageMode() {
        return pageMode;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    /**
     * Returns the list itself; changes to it reach inParams and outParams only after
     * setAllInOutIORetPara runs again.
     */
    public List<EngineParameter> getParameters() {
        return parameters;
    }

    public List<EngineParameter> getInParams() {
        return inParams;
    }

    public List<EngineParameter> getOutParams() {
        return outParams;
    }

    /**
     * Returns the array itself, not a copy, holding attr1..attr5 as they were at the last
     * reSetAttributes.
     */
    public String[] getAttributes() {
        return attributes;
    }

    /**
     * Rebuilds the attributes array from attr1..attr5.
     */
    public void reSetAttributes()
    {
        // A new array is made on each call, so arrays handed out earlier keep their old values.
        attributes = new String[] {attr1, attr2, attr3, attr4, attr5};
    }

    /**
     * Splits the parameters by param_type: 0 goes to inParams, 1 to outParams and 2 to both. New
     * lists are assigned, so a caller still iterating the old ones is not disturbed.
     */
    public void setAllInOutIORetPara()
    {
        List<EngineParameter> ins = new ArrayList<EngineParameter>();
        List<EngineParameter> outs = new ArrayList<EngineParameter>();
        // A null parameter list gives two empty lists, not null.
        if(parameters != null)
        {
            for(EngineParameter param : parameters)
            {
                // Types 3 and any other values go into neither list; for example, params of types
                // 0, 1, 2 and 3 give ins [0, 2] and outs [1, 2].
                if(param.getParamType() == 0 || param.getParamType() == 2)
                    ins.add(param);
                if(param.getParamType() == 1 || param.getParamType() == 2)
                    outs.add(param);
            }
        }
        inParams = ins;
        outParams = outs;
    }

    /**
     * Runs after unmarshalling: a blank cate becomes "1", then the in/out lists and the attributes
     * array are built.
     */
    public void postSetMethod()
    {
        // A whitespace-only cate counts as blank; a non-blank value is kept as is, untrimmed.
        cate = cate == null || cate.trim().length() == 0 ? "1" : cate;
        setAllInOutIORetPara();
        reSetAttributes();
    }

    public static EngineConfigAssembler JiBX_engine_binding_newinstance_1_0(EngineConfigAssembler obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        // Reuses the object passed in and creates one only when it is null.
        if(obj == null)
            obj = new EngineConfigAssembler();
        return obj;
    }

    /**
     * Every attribute is optional: absent text gives null and absent numbers give 0.
     */
    public static EngineConfigAssembler JiBX_engine_binding_unmarshalAttr_1_0(EngineConfigAssembler obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushTrackedObject(obj);
        obj.code = ctx.attributeText(null, "code", null);
        obj.name = ctx.attributeText(null, "name", null);
        obj.desc = ctx.attributeText(null, "desc", null);
        obj.type = ctx.attributeInt(null, "type", 0);
        obj.cate = ctx.attributeText(null, "cate", null);
        obj.pageMode = ctx.attributeInt(null, "pageMode", 0);
        obj.attr1 = ctx.attributeText(null, "attr1", null);
        obj.attr2 = ctx.attributeText(null, "attr2", null);
        obj.attr3 = ctx.attributeText(null, "attr3", null);
        obj.attr4 = ctx.attributeText(null, "attr4", null);
        obj.attr5 = ctx.attributeText(null, "attr5", null);
        ctx.popObject();
        return obj;
    }

    /**
     * Reads the param, column and composite children. Within an engine all params must be
     * adjacent, and likewise all columns and all composites; the three groups may come in any
     * order, and a group appearing twice throws "Duplicate element".
     */
    @SuppressWarnings("unchecked")
    public static EngineConfigAssembler JiBX_engine_binding_unmarshal_1_0(EngineConfigAssembler obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        // One flag per child group (params, columns, composites), set when that group is first
        // read.
        boolean seen[] = new boolean[3];
        // The loop ends at the first element that none of the three tests accepts.
        while(true)
        {
            if(JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_3(ctx))
            {
                if(seen[0])
                    ctx.throwNameException("Duplicate element ", null, "param");
                seen[0] = true;
                // The existing list goes through the adapter's newinstance before the group is
                // read into it, and the returned list is assigned back to the field.
                obj.parameters = JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_7(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.parameters, ctx), ctx);
            }
            else if(JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_4(ctx))
            {
                if(seen[1])
                    ctx.throwNameException("Duplicate element ", null, "column");
                seen[1] = true;
                obj.columnList = JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_6(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.columnList, ctx), ctx);
            }
            else if(JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_test_1_5(ctx))
            {
                if(seen[2])
                    ctx.throwNameException("Duplicate element ", null, "composite");
                seen[2] = true;
                obj.compositeList = JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_unmarshal_1_5(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(obj.compositeList, ctx), ctx);
            }
            else
            {
                break;
            }
        }
        ctx.popObject();
        // Runs after the children are read, so the derived fields are built from everything
        // unmarshalled so far.
        obj.postSetMethod();
        return obj;
    }

    /**
     * Null text and zero numbers are left out.
     */
    public static void JiBX_engine_binding_marshalAttr_1_0(EngineConfigAssembler obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        if(obj.code != null)
            ctx.attribute(0, "code", obj.code);
        if(obj.name != null)
            ctx.attribute(0, "name", obj.name);
        if(obj.desc != null)
            ctx.attribute(0, "desc", obj.desc);
        // A type or pageMode of 0 is skipped; reading gives 0 for an absent attribute, so the
        // value survives a round trip.
        if(obj.type != 0)
            ctx.attribute(0, "type", Utility.serializeInt(obj.type));
        // cate is written as stored, so after postSetMethod a blank or absent cate is written out
        // as "1".
        if(obj.cate != null)
            ctx.attribute(0, "cate", obj.cate);
        if(obj.pageMode != 0)
            ctx.attribute(0, "pageMode", Utility.serializeInt(obj.pageMode));
        if(obj.attr1 != null)
            ctx.attribute(0, "attr1", obj.attr1);
        if(obj.attr2 != null)
            ctx.attribute(0, "attr2", obj.attr2);
        if(obj.attr3 != null)
            ctx.attribute(0, "attr3", obj.attr3);
        if(obj.attr4 != null)
            ctx.attribute(0, "attr4", obj.attr4);
        if(obj.attr5 != null)
            ctx.attribute(0, "attr5", obj.attr5);
        ctx.popObject();
    }

    /**
     * Writes params, then columns, then composites; null lists write nothing.
     */
    @SuppressWarnings("unchecked")
    public static void JiBX_engine_binding_marshal_1_0(EngineConfigAssembler obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        // inParams, outParams and attributes are never written; they are rebuilt on reading.
        if(obj.parameters != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_10(obj.parameters, ctx);
        if(obj.columnList != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_9(obj.columnList, ctx);
        if(obj.compositeList != null)
            JiBX_common_param_bindingMungeAdapter.JiBX_engine_binding_marshal_1_8(obj.compositeList, ctx);
        ctx.popObject();
    }

}
