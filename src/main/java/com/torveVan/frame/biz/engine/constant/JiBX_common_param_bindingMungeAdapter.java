/*
 * Reads and writes lists of configuration objects as runs of repeated XML elements through the
 * JiBX runtime contexts. Each element kind has a test method that checks whether the parser is at
 * that element. It has an unmarshal method that loops while the parser stays there, building one
 * object per element and appending it to the list. A marshal method writes the list back one
 * element per item. Each method pushes the list onto its context before the loop and pops it
 * after, and the work for a single element goes to static methods on the bound class: attributes
 * first, then child content.
 */
package com.torveVan.frame.biz.engine.constant;

import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.engine.config.Column;
import com.torveVan.frame.biz.engine.config.Composite;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.podium.config.PodiumConfigAssembler;
import com.torveVan.frame.ifs.config.IfsConfigAssembler;

import java.util.Iterator;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Holds only static members, so it is never instantiated; callers use it through the class name.
 */
public abstract class JiBX_common_param_bindingMungeAdapter {

/**
 * Checks for an "attr" start tag in no namespace without consuming it, so a caller can decide
 * whether the optional attr list is present.
 */
public static boolean JiBX_common_param_binding_test_1_0(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "attr");
}


/**
 * Keeps a list it is given and creates a new ArrayList only when it gets null, so unmarshalling
 * appends to existing entries rather than replacing them.
 */
public static List JiBX_common_param_binding_newinstance_1_0(List instance, UnmarshallingContext ctx) throws JiBXException {

    if (instance == null) instance = Utility.arrayListFactory();
    return instance;
}


/**
 * Each attr element is attribute-only: its object is built from the start tag's attributes, then
 * the parser moves past the start and end tags without reading child content. Three consecutive
 * attr elements add three entries; with none, the list comes back unchanged.
 */
public static List JiBX_common_param_binding_unmarshal_1_0(List list, UnmarshallingContext ctx) throws JiBXException {

    // The tracked push makes the list the current object while its items are parsed; it must be
    // matched by the popObject after the loop, which is skipped if a JiBXException escapes
    // mid-loop.
    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "attr")) {
        ctx.parseToStartTag(null, "attr");
        CommonParamAttribute attr = CommonParamAttribute.JiBX_common_param_binding_newinstance_1_0(null, ctx);
        // Attributes can only be read while the parser still sits on the start tag, which is why
        // this step comes before parsePastStartTag.
        attr = CommonParamAttribute.JiBX_common_param_binding_unmarshalAttr_1_0(attr, ctx);
        ctx.parsePastStartTag(null, "attr");
        ctx.parsePastCurrentEndTag(null, "attr");
        list.add(attr);
    }
    ctx.popObject();
    return list;
}


/**
 * Writes every item as an empty attr element carrying only attributes, mirroring the reader above;
 * an empty list writes nothing, and a non-CommonParamAttribute item fails at the cast.
 */
public static void JiBX_common_param_binding_marshal_1_1(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        CommonParamAttribute attr = (CommonParamAttribute)itemIter.next();
        // Namespace index 0 pairs with the null namespace used when reading, so output written
        // here is matched again by the attr test.
        ctx.startTagAttributes(0, "attr");
        CommonParamAttribute.JiBX_common_param_binding_marshalAttr_1_1(attr, ctx);
        ctx.closeStartEmpty();
    }
    ctx.popObject();
}


/**
 * Checks for an "engine" start tag, which opens an engine list.
 */
public static boolean JiBX_engine_binding_test_1_2(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "engine");
}


/**
 * Checks for a "param" start tag.
 */
public static boolean JiBX_engine_binding_test_1_3(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "param");
}


/**
 * Checks for a "column" start tag.
 */
public static boolean JiBX_engine_binding_test_1_4(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "column");
}


/**
 * Unlike the name checks above, this asks the unmarshaller registered for the Composite class
 * whether one starts here, so which element counts is decided by that mapping.
 */
public static boolean JiBX_engine_binding_test_1_5(UnmarshallingContext ctx) throws JiBXException {

    return ctx.getUnmarshaller("com.torveVan.frame.biz.engine.config.Composite").isPresent(ctx);
}


/**
 * Passing null asks the Composite unmarshaller for a fresh object each time; the loop stops at the
 * first element that unmarshaller does not recognise.
 */
public static List JiBX_engine_binding_unmarshal_1_5(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.getUnmarshaller("com.torveVan.frame.biz.engine.config.Composite").isPresent(ctx)) {
        Composite item = (Composite)ctx.getUnmarshaller("com.torveVan.frame.biz.engine.config.Composite").unmarshal(null, ctx);
        list.add(item);
    }
    ctx.popObject();
    return list;
}


/**
 * Columns carry both attributes and content: the object is built from the start tag, the parser
 * moves past it, the content fills the same object, and the result of that content step is what is
 * added.
 */
public static List JiBX_engine_binding_unmarshal_1_6(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "column")) {
        ctx.parseToStartTag(null, "column");
        Column attr = Column.JiBX_engine_binding_newinstance_1_0(null, ctx);
        attr = Column.JiBX_engine_binding_unmarshalAttr_1_0(attr, ctx);
        ctx.parsePastStartTag(null, "column");
        Column item = Column.JiBX_engine_binding_unmarshal_1_0(attr, ctx);
        ctx.parsePastCurrentEndTag(null, "column");
        list.add(item);
    }
    ctx.popObject();
    return list;
}


/**
 * Same attribute-then-content sequence as the column reader, applied to each param element.
 */
public static List JiBX_engine_binding_unmarshal_1_7(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "param")) {
        ctx.parseToStartTag(null, "param");
        EngineParameter attr = EngineParameter.JiBX_engine_binding_newinstance_1_0(null, ctx);
        attr = EngineParameter.JiBX_engine_binding_unmarshalAttr_1_0(attr, ctx);
        ctx.parsePastStartTag(null, "param");
        EngineParameter item = EngineParameter.JiBX_engine_binding_unmarshal_1_0(attr, ctx);
        ctx.parsePastCurrentEndTag(null, "param");
        list.add(item);
    }
    ctx.popObject();
    return list;
}


/**
 * Same sequence for engine elements, each producing one EngineConfigAssembler.
 */
public static List JiBX_engine_binding_unmarshal_1_8(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "engine")) {
        ctx.parseToStartTag(null, "engine");
        EngineConfigAssembler engine = EngineConfigAssembler.JiBX_engine_binding_newinstance_1_0(null, ctx);
        engine = EngineConfigAssembler.JiBX_engine_binding_unmarshalAttr_1_0(engine, ctx);
        ctx.parsePastStartTag(null, "engine");
        EngineConfigAssembler item = EngineConfigAssembler.JiBX_engine_binding_unmarshal_1_0(engine, ctx);
        ctx.parsePastCurrentEndTag(null, "engine");
        list.add(item);
    }
    ctx.popObject();
    return list;
}


/**
 * The registered Composite marshaller writes the whole element, tag names included, so nothing
 * here opens or closes tags.
 */
public static void JiBX_engine_binding_marshal_1_8(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        Composite item = (Composite)itemIter.next();
        ctx.getMarshaller("com.torveVan.frame.biz.engine.config.Composite").marshal(item, ctx);
    }
    ctx.popObject();
}


/**
 * Attributes must be written before closeStartContent ends the start tag; content follows, and
 * endTag closes each column before the next one begins.
 */
public static void JiBX_engine_binding_marshal_1_9(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        Column item = (Column)itemIter.next();
        ctx.startTagAttributes(0, "column");
        Column.JiBX_engine_binding_marshalAttr_1_0(item, ctx);
        ctx.closeStartContent();
        Column.JiBX_engine_binding_marshal_1_0(item, ctx);
        ctx.endTag(0, "column");
    }
    ctx.popObject();
}


/**
 * Writes each param with the same attributes-then-content order as columns.
 */
public static void JiBX_engine_binding_marshal_1_10(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        EngineParameter item = (EngineParameter)itemIter.next();
        ctx.startTagAttributes(0, "param");
        EngineParameter.JiBX_engine_binding_marshalAttr_1_0(item, ctx);
        ctx.closeStartContent();
        EngineParameter.JiBX_engine_binding_marshal_1_0(item, ctx);
        ctx.endTag(0, "param");
    }
    ctx.popObject();
}


/**
 * Writes each engine in that same order, delegating attributes and content to
 * EngineConfigAssembler.
 */
public static void JiBX_engine_binding_marshal_1_11(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        EngineConfigAssembler engine = (EngineConfigAssembler)itemIter.next();
        ctx.startTagAttributes(0, "engine");
        EngineConfigAssembler.JiBX_engine_binding_marshalAttr_1_0(engine, ctx);
        ctx.closeStartContent();
        EngineConfigAssembler.JiBX_engine_binding_marshal_1_0(engine, ctx);
        ctx.endTag(0, "engine");
    }
    ctx.popObject();
}

/**
 * Checks for an "ifs" start tag.
 */
public static boolean JiBX_ifs_binding_test_1_12(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "ifs");
}

/**
 * Checks for an "ifs_biz" start tag.
 */
public static boolean JiBX_ifs_binding_test_1_13(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "ifs_biz");
}

/**
 * An ifs_biz element is attribute-only, like attr: the BizConfig built from its attributes is
 * added directly, with no content step.
 */
public static List JiBX_ifs_binding_unmarshal_1_13(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "ifs_biz")) {
        ctx.parseToStartTag(null, "ifs_biz");
        BizConfig attr = BizConfig.JiBX_ifs_binding_newinstance_1_0(null, ctx);
        attr = BizConfig.JiBX_ifs_binding_unmarshalAttr_1_0(attr, ctx);
        ctx.parsePastStartTag(null, "ifs_biz");
        ctx.parsePastCurrentEndTag(null, "ifs_biz");
        list.add(attr);
    }
    ctx.popObject();
    return list;
}

/**
 * Each ifs element has attributes and content, both filled into one IfsConfigAssembler before it
 * is added.
 */
public static List JiBX_ifs_binding_unmarshal_1_14(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "ifs")) {
        ctx.parseToStartTag(null, "ifs");
        IfsConfigAssembler engine = IfsConfigAssembler.JiBX_ifs_binding_newinstance_1_0(null, ctx);
        engine = IfsConfigAssembler.JiBX_ifs_binding_unmarshalAttr_1_0(engine, ctx);
        ctx.parsePastStartTag(null, "ifs");
        IfsConfigAssembler item = IfsConfigAssembler.JiBX_ifs_binding_unmarshal_1_0(engine, ctx);
        ctx.parsePastCurrentEndTag(null, "ifs");
        list.add(item);
    }
    ctx.popObject();
    return list;
}

/**
 * Writes every BizConfig as an empty ifs_biz element, matching the attribute-only reader.
 */
public static void JiBX_ifs_binding_marshal_1_14(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        BizConfig item = (BizConfig)itemIter.next();
        ctx.startTagAttributes(0, "ifs_biz");
        BizConfig.JiBX_ifs_binding_marshalAttr_1_0(item, ctx);
        ctx.closeStartEmpty();
    }
    ctx.popObject();
}

/**
 * Writes each ifs element with attributes, then content, then the closing tag.
 */
public static void JiBX_ifs_binding_marshal_1_15(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        IfsConfigAssembler engine = (IfsConfigAssembler)itemIter.next();
        ctx.startTagAttributes(0, "ifs");
        IfsConfigAssembler.JiBX_ifs_binding_marshalAttr_1_0(engine, ctx);
        ctx.closeStartContent();
        IfsConfigAssembler.JiBX_ifs_binding_marshal_1_0(engine, ctx);
        ctx.endTag(0, "ifs");
    }
    ctx.popObject();
}

/**
 * Checks for a "podium" start tag.
 */
public static boolean JiBX_podium_binding_test_1_15(UnmarshallingContext ctx) throws JiBXException {

    return ctx.isAt(null, "podium");
}

/**
 * A podium element is attribute-only: the PodiumConfigAssembler comes from its start tag, and the
 * parser then skips past the element.
 */
public static List JiBX_podium_binding_unmarshal_1_15(List list, UnmarshallingContext ctx) throws JiBXException {

    ctx.pushTrackedObject(list);
    while (ctx.isAt(null, "podium")) {
        ctx.parseToStartTag(null, "podium");
        PodiumConfigAssembler attr = PodiumConfigAssembler.JiBX_podium_binding_newinstance_1_0(null, ctx);
        attr = PodiumConfigAssembler.JiBX_podium_binding_unmarshalAttr_1_0(attr, ctx);
        ctx.parsePastStartTag(null, "podium");
        ctx.parsePastCurrentEndTag(null, "podium");
        list.add(attr);
    }
    ctx.popObject();
    return list;
}

/**
 * Writes each PodiumConfigAssembler as an empty podium element, so only attribute data round-trips
 * through this pair.
 */
public static void JiBX_podium_binding_marshal_1_15(List list, MarshallingContext ctx) throws JiBXException {

    ctx.pushObject(list);
    for (Iterator itemIter = list.iterator(); itemIter.hasNext();) {
        PodiumConfigAssembler attr = (PodiumConfigAssembler)itemIter.next();
        ctx.startTagAttributes(0, "podium");
        PodiumConfigAssembler.JiBX_podium_binding_marshalAttr_1_0(attr, ctx);
        ctx.closeStartEmpty();
    }
    ctx.popObject();
}




}
