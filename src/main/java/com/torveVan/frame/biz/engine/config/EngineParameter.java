/*
 * Describes one engine parameter read from a param element by JiBX. All data sits in attributes:
 * unmarshalAttr reads them with defaults, and marshalAttr writes only values that differ from
 * those defaults, so a written element reads back the same. The element has no children, so
 * unmarshal and marshal only push and pop the object. EngineConfigAssembler sorts parameters into
 * input and output lists by paramType.
 */
package com.torveVan.frame.biz.engine.config;

import java.sql.Types;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * 引擎参数类：一个 param 元素，只有属性，用于JIBX反序列化XML以及XML序列化XML
 */
public class EngineParameter
{

    /**参数编码*/
    private String code;

    /**参数名称*/
    private String name;

    /**参数类型：0 输入，1 输出，2 输入输出，3 结果集(游标)*/
    private short paramType;

    /**数据类型，取 java.sql.Types 的值，缺省为 VARCHAR*/
    private int dataType = Types.VARCHAR;

    /**默认值*/
    private String defVal;

    /**精度：不为0时数值乘以该值*/
    private double dataPrec;

    /**关联类型*/
    private int refType;

    /**是否可空*/
    private boolean nullable = true;

    /**是否必填*/
    private boolean must;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 0 when param_type is absent, which makes the parameter input only.
     */
    public short getParamType() {
        return paramType;
    }

    /**
     * VARCHAR unless data_type gives another java.sql.Types value.
     */
    public int getDataType() {
        return dataType;
    }

    public String getDefVal() {
        return defVal;
    }

    public double getDataPrec() {
        return dataPrec;
    }

    public int getRefType() {
        return refType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isMust() {
        return must;
    }

    /**
     * Same as isNullable: whether a null value is accepted for this parameter.
     */
    public boolean isParamNullable() {
        return nullable;
    }

    public static EngineParameter JiBX_engine_binding_newinstance_1_0(EngineParameter obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        // Reuses the object passed in; a new object starts with dataType VARCHAR and nullable true
        // from the field initializers.
        if(obj == null)
            obj = new EngineParameter();
        return obj;
    }

    /**
     * Every attribute is optional: absent ones give null, 0, data_type VARCHAR, nullable true and
     * must false.
     */
    public static EngineParameter JiBX_engine_binding_unmarshalAttr_1_0(EngineParameter obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushTrackedObject(obj);
        obj.code = ctx.attributeText(null, "code", null);
        obj.name = ctx.attributeText(null, "name", null);
        obj.paramType = ctx.attributeShort(null, "param_type", (short)0);
        // The reading default equals the field initializer, so an absent data_type and a fresh
        // object agree.
        obj.dataType = ctx.attributeInt(null, "data_type", Types.VARCHAR);
        obj.defVal = ctx.attributeText(null, "def_val", null);
        obj.dataPrec = ctx.attributeDouble(null, "data_prec", 0);
        obj.refType = ctx.attributeInt(null, "ref_type", 0);
        // nullable defaults to true, so only an explicit false changes it.
        obj.nullable = ctx.attributeBoolean(null, "nullable", true);
        obj.must = ctx.attributeBoolean(null, "must", false);
        ctx.popObject();
        return obj;
    }

    /**
     * A param has no child elements.
     */
    public static EngineParameter JiBX_engine_binding_unmarshal_1_0(EngineParameter obj, UnmarshallingContext ctx)
        throws JiBXException
    {
        // Push and pop with nothing in between keep the context's object stack consistent even
        // though no children are read.
        ctx.pushObject(obj);
        ctx.popObject();
        return obj;
    }

    /**
     * Values equal to the reading defaults are left out.
     */
    public static void JiBX_engine_binding_marshalAttr_1_0(EngineParameter obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        if(obj.code != null)
            ctx.attribute(0, "code", obj.code);
        if(obj.name != null)
            ctx.attribute(0, "name", obj.name);
        if(obj.paramType != 0)
            ctx.attribute(0, "param_type", Utility.serializeShort(obj.paramType));
        // Compared with VARCHAR rather than 0 because VARCHAR is the reading default; a VARCHAR
        // parameter writes no data_type and reads back as VARCHAR.
        if(obj.dataType != Types.VARCHAR)
            ctx.attribute(0, "data_type", Utility.serializeInt(obj.dataType));
        if(obj.defVal != null)
            ctx.attribute(0, "def_val", obj.defVal);
        // Only a data_prec of exactly 0 is left out; any other double, negative ones included, is
        // written.
        if(obj.dataPrec != 0)
            ctx.attribute(0, "data_prec", Utility.serializeDouble(obj.dataPrec));
        if(obj.refType != 0)
            ctx.attribute(0, "ref_type", Utility.serializeInt(obj.refType));
        // Only the non-default values are written: false for nullable and true for must.
        if(!obj.nullable)
            ctx.attribute(0, "nullable", Utility.serializeBoolean(obj.nullable));
        if(obj.must)
            ctx.attribute(0, "must", Utility.serializeBoolean(obj.must));
        ctx.popObject();
    }

    public static void JiBX_engine_binding_marshal_1_0(EngineParameter obj, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(obj);
        ctx.popObject();
    }

}
