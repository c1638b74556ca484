/*
 * Holds one business step's settings, read from an XML element by JiBX binding methods.
 * newinstance creates or reuses the object, unmarshalAttr fills the four fields from attributes,
 * and marshalAttr writes them back. Only bizCode has a setter, so the other fields change only by
 * unmarshalling.
 */
package com.torveVan.frame.biz.config;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * 服务中一个业务步骤的配置：一个 ifs_biz 元素，只有属性
 */
public class BizConfig {

    /** 业务编码：engine 或 podium 的编码 */
    private String bizCode;

    /** 业务类型：1 engine，3 podium */
    private int bizType;

    /** 业务方法 */
    private String bizMethod;

    /** 为"1"时本步骤成功后即提交事务 */
    private String attr4;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public int getBizType() {
        return bizType;
    }

    public String getBizMethod() {
        return bizMethod;
    }

    public String getAttr4() {
        return attr4;
    }

    /**
     * Reuses the object passed in and creates one only when it is null.
     */
    public static BizConfig JiBX_ifs_binding_newinstance_1_0(BizConfig obj, UnmarshallingContext ctx) throws JiBXException {
        if (obj == null) {
            obj = new BizConfig();
        }
        return obj;
    }

    /**
     * Absent attributes give null, and 0 for biz_type.
     */
    public static BizConfig JiBX_ifs_binding_unmarshalAttr_1_0(BizConfig obj, UnmarshallingContext ctx) throws JiBXException {
        // Push and pop stay paired, so the context's object stack is the same after the call as
        // before.
        ctx.pushTrackedObject(obj);
        obj.bizCode = ctx.attributeText(null, "biz_code", null);
        obj.bizType = ctx.attributeInt(null, "biz_type", 0);
        obj.bizMethod = ctx.attributeText(null, "biz_method", null);
        obj.attr4 = ctx.attributeText(null, "attr4", null);
        ctx.popObject();
        return obj;
    }

    /**
     * Null text and a zero biz_type are left out.
     */
    public static void JiBX_ifs_binding_marshalAttr_1_0(BizConfig obj, MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(obj);
        if (obj.bizCode != null) {
            ctx.attribute(0, "biz_code", obj.bizCode);
        }
        // A biz_type of 0 is not written, and reading it back gives 0 again, so the value survives
        // a write and read.
        if (obj.bizType != 0) {
            ctx.attribute(0, "biz_type", Utility.serializeInt(obj.bizType));
        }
        if (obj.bizMethod != null) {
            ctx.attribute(0, "biz_method", obj.bizMethod);
        }
        if (obj.attr4 != null) {
            ctx.attribute(0, "attr4", obj.attr4);
        }
        ctx.popObject();
    }
}
