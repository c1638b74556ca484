/*
 * Reads the commonParam XML into two ordered lists of CommonParamAttribute, one from the sp
 * element and one from the mybatis element, then indexes each list by key into a LinkedHashMap for
 * lookups. Unmarshalling runs through the access class, which calls the static unmarshal hook.
 * That hook fills both lists in document order and then calls postDealMethod, so the maps are only
 * populated after a parse. Marshalling walks the same two elements in the same order, and the
 * setters replace a list without rebuilding its map.
 */
package com.torveVan.frame.biz.engine.constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class CommonParamConfig implements IUnmarshallable, IMarshallable {

    /**
     * A fresh instance starts with empty lists, so a child element that yields nothing still
     * leaves an empty list.
     */
    List<CommonParamAttribute> spList=new ArrayList<CommonParamAttribute>();
    List<CommonParamAttribute> mybatisList=new ArrayList<CommonParamAttribute>();
    /**
     * Raw maps of key to CommonParamAttribute; insertion follows list order, so CommonParamData
     * emits parameters in configuration order.
     */
    LinkedHashMap spMap=new LinkedHashMap();
    LinkedHashMap mybatisMap=new LinkedHashMap();
    /**
     * Pipe-delimited name of the binding factory class for this type.
     */
    public static final String JiBX_bindingList = "|com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingFactory|";

    /**
     * Indexes both lists by getKey. With duplicate keys the later entry replaces the earlier value
     * but keeps the earlier position; e.g. entries a, b, a give map order a, b holding the second
     * a. The maps are not cleared here, so a second call on the same instance keeps entries whose
     * keys have since left the lists.
     */
    public void postDealMethod(){
        Iterator<CommonParamAttribute> iterator = spList.iterator();
        while(iterator.hasNext()){
            CommonParamAttribute cpa=iterator.next();
            spMap.put(cpa.getKey(), cpa);
        }
        iterator = mybatisList.iterator();
        while(iterator.hasNext()){
            CommonParamAttribute cpa=iterator.next();
            mybatisMap.put(cpa.getKey(), cpa);
        }

    }

    public List<CommonParamAttribute> getSpList() {
        return spList;
    }
    public void setSpList(List<CommonParamAttribute> spList) {
        this.spList = spList;
    }

    public LinkedHashMap getSpMap(){
        return this.spMap;
    }

    public LinkedHashMap getMybatisMap(){
        return this.mybatisMap;
    }

    public List<CommonParamAttribute> getMybatisList() {
        return mybatisList;
    }

    public void setMybatisList(List<CommonParamAttribute> mybatisList) {
        this.mybatisList = mybatisList;
    }

    public static CommonParamConfig JiBX_common_param_binding_newinstance_1_0
            (CommonParamConfig _CommonParamConfig,
             UnmarshallingContext ctx)  throws JiBXException {

        if (_CommonParamConfig == null) {
            _CommonParamConfig = new CommonParamConfig();
        }
        return _CommonParamConfig;
    }

    public static CommonParamConfig JiBX_common_param_binding_unmarshal_1_0
            (CommonParamConfig _CommonParamConfig,
             UnmarshallingContext ctx) throws JiBXException {

        ctx.pushTrackedObject(_CommonParamConfig);
        // The sp element must come first and then mybatis; parsePastStartTag fails on any other
        // order.
        ctx.parsePastStartTag(null, "sp");
        // When the test is false the field keeps its list (empty for a new instance).
        // Otherwise the existing list is passed on to be filled.
        _CommonParamConfig.spList = !JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_test_1_0(ctx) ?
                _CommonParamConfig.spList : JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_unmarshal_1_0
                (JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0
                        (_CommonParamConfig.spList, ctx), ctx);
        ctx.parsePastCurrentEndTag(null, "sp");
        ctx.parsePastStartTag(null, "mybatis");
        _CommonParamConfig.mybatisList = !JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_test_1_0(ctx) ?
                _CommonParamConfig.mybatisList : JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_unmarshal_1_0
                (JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0
                        (_CommonParamConfig.mybatisList, ctx), ctx);
        ctx.parsePastCurrentEndTag(null, "mybatis");
        ctx.popObject();
        // Runs after both lists are complete so the maps match the parsed content.
        _CommonParamConfig.postDealMethod();
        return _CommonParamConfig;
    }

    // IUnmarshallable implementation

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        // Looks up the unmarshaller registered under this class name, which the binding factory
        // maps to the access class.
        ctx.getUnmarshaller("com.torveVan.frame.biz.engine.constant.CommonParamConfig").unmarshal(this, ctx);
    }

    public String JiBX_getName() {
        return "com.torveVan.frame.biz.engine.constant.CommonParamConfig";
    }

    public String JiBX_className() { return "com.torveVan.frame.biz.engine.constant.CommonParamConfig"; }

    public static void JiBX_common_param_binding_marshal_1_0(CommonParamConfig
                                                                     _CommonParamConfig, MarshallingContext ctx) throws JiBXException {

        ctx.pushObject(_CommonParamConfig);
        // Both wrapper elements are always written, even when a list is null, giving an empty sp
        // or mybatis element.
        MarshallingContext ictx = ctx.startTag(0, "sp");
        List obj = _CommonParamConfig.spList;
        if (obj != null) {
            JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_marshal_1_1
                    (obj, ctx);
        }
        ictx.endTag(0, "sp");
        ictx = ctx.startTag(0, "mybatis");
        obj = _CommonParamConfig.mybatisList;
        if (obj != null) {
            JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_marshal_1_1
                    (obj, ctx);
        }
        ictx.endTag(0, "mybatis");
        ctx.popObject();
    }

    // IMarshallable implementation

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        // Delegates to the marshaller registered under this class name.
        ctx.getMarshaller("com.torveVan.frame.biz.engine.constant.CommonParamConfig").marshal(this, ctx);
    }
}
