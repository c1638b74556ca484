/*
 * Holds one podium entry's code, name, implementation class and method name, which are read from
 * and written to XML attributes. The static methods with JiBX names are the hooks JiBX uses:
 * newinstance supplies the object, unmarshalAttr fills the fields from attributes, and marshalAttr
 * writes non-null fields back.
 */
package com.torveVan.frame.biz.podium.config;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Podium配置：一个 podium 元素，只有属性，指明要调用的类和方法
 */
public class PodiumConfigAssembler
{
    /** podium编码 */
    private String code;

    /** podium名称 */
    private String name;

    /** 实现类的全名 */
    private String className;

    /** 调用的方法名，缺省为 execute */
    private String method;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getMethod() {
        return method;
    }

    public static PodiumConfigAssembler JiBX_podium_binding_newinstance_1_0(PodiumConfigAssembler a, UnmarshallingContext ctx)
        throws JiBXException
    {
        // Reuses an instance when JiBX passes one; otherwise it creates an empty one.
        if(a == null) return new PodiumConfigAssembler();
        return a;
    }

    /**
     * Absent attributes give null, except method, which defaults to "execute".
     */
    public static PodiumConfigAssembler JiBX_podium_binding_unmarshalAttr_1_0(PodiumConfigAssembler a, UnmarshallingContext ctx)
        throws JiBXException
    {
        // The push and pop pair keeps this object on JiBX's tracking stack while its attributes
        // are read.
        ctx.pushTrackedObject(a);
        a.code = ctx.attributeText(null, "code", null);
        a.name = ctx.attributeText(null, "name", null);
        // The XML attribute is named class_name but fills className.
        a.className = ctx.attributeText(null, "class_name", null);
        a.method = ctx.attributeText(null, "method", "execute");
        ctx.popObject();
        return a;
    }

    /**
     * Null values are left out.
     */
    public static void JiBX_podium_binding_marshalAttr_1_0(PodiumConfigAssembler a, MarshallingContext ctx)
        throws JiBXException
    {
        ctx.pushObject(a);
        if(a.code != null)
            ctx.attribute(0, "code", a.code);
        if(a.name != null)
            ctx.attribute(0, "name", a.name);
        if(a.className != null)
            ctx.attribute(0, "class_name", a.className);
        // A method read with its default is written back as method="execute", since the field is
        // then non-null.
        if(a.method != null)
            ctx.attribute(0, "method", a.method);
        ctx.popObject();
    }
}
