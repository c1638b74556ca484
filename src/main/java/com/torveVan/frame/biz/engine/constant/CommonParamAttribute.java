/*
 * Holds one common-parameter entry (a lookup key, the key read from the caller's values, and a
 * fallback value) and maps it to and from XML attributes through JiBX static hooks. The
 * newinstance hook supplies or reuses the object, the unmarshal hook fills the three fields from
 * attributes of the current element, and the marshal hook writes them back. Both hooks bracket
 * their work with a push and pop on the context's object stack.
 */
package com.torveVan.frame.biz.engine.constant;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class CommonParamAttribute {

    /**
     * Used as the map key when CommonParamConfig indexes its entries.
     */
    private String key;
    /**
     * Read from the XML attribute "user-key", not "userKey".
     */
    private String userKey;
    private String defaultVal;

    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getUserKey() {
        return userKey;
    }
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
    public String getDefaultVal() {
        return defaultVal;
    }
    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }


    public static CommonParamAttribute JiBX_common_param_binding_newinstance_1_0
            (CommonParamAttribute _CommonParamAttribute,
             UnmarshallingContext ctx)  throws JiBXException {

        // A passed-in instance is reused, so the caller may refill an existing object.
        if (_CommonParamAttribute == null) {
            _CommonParamAttribute = new CommonParamAttribute();
        }
        return _CommonParamAttribute;
    }

    public static CommonParamAttribute JiBX_common_param_binding_unmarshalAttr_1_0
            (CommonParamAttribute _CommonParamAttribute,
             UnmarshallingContext ctx) throws JiBXException {

        ctx.pushTrackedObject(_CommonParamAttribute);
        // A missing attribute yields the null default, so absent attributes leave the field null.
        _CommonParamAttribute.key = ctx.attributeText(null, "key", null);
        _CommonParamAttribute.userKey = ctx.attributeText(null, "user-key", null);
        _CommonParamAttribute.defaultVal = ctx.attributeText(null, "defaultVal", null);
        ctx.popObject();
        return _CommonParamAttribute;
    }

    public static void JiBX_common_param_binding_marshalAttr_1_1
            (CommonParamAttribute _CommonParamAttribute, MarshallingContext ctx) throws JiBXException {

        ctx.pushObject(_CommonParamAttribute);
        MarshallingContext ictx = ctx;
        // Null fields are skipped, so a null value is written as an absent attribute rather than
        // an empty one.
        if (_CommonParamAttribute.key != null) {
            ictx = ictx.attribute(0, "key", _CommonParamAttribute.key);
        }
        if (_CommonParamAttribute.userKey != null) {
            ictx = ictx.attribute(0, "user-key", _CommonParamAttribute.userKey);
        }
        if (_CommonParamAttribute.defaultVal != null) {
            ictx = ictx.attribute(0, "defaultVal", _CommonParamAttribute.defaultVal);
        }
        ctx.popObject();
    }
}
