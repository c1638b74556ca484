/*
 * Reads and writes one interface definition as XML, mapping the element's attributes to the fields
 * and its children script, Bizes, render and ifs_arranges to the script text, the BizConfig list
 * and a Render. Reading needs three calls in order: newinstance, then unmarshalAttr while the
 * parser is on the start tag, then unmarshal for the children, which ends by calling postSetMethod
 * to fill defaults. Writing mirrors this with marshalAttr followed by marshal. getIfsConfig copies
 * the read values into a fresh IfsConfig for use elsewhere.
 */
package com.torveVan.frame.ifs.config;

import com.torveVan.frame.biz.config.BizConfig;
import com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingMungeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class IfsConfigAssembler {

	private IfsConfig ifsConfig;
	/**
	 * Starts as an empty list, so the list adapter has an existing list to fill when Bizes is
	 * read; marshal writes Bizes children only when this is non-null.
	 */
	private List<BizConfig> bizConfigs = new ArrayList<BizConfig>();
	/**
	 * Stays null when no render element was read, and marshal then writes no render element.
	 */
	private Render render;

	private long id;

	private String script;

	private String ifsCode;

	private String ifsName;

	private String ifsDesc;
	// 接口类型
	private int ifsType;

	private int ifsCate;
	// 后续业务安排类型
	private int arrangeType;
	// 返回结果的节点位置
	private String resultPosition;
	// 是否开启服务调用模式
	private int soapEnable;
	// 票据检查
	private int ticketCheck;
	// Activity的标识
	private String processDefinitionKey;
	private String attr1;

	private String attr2;

	private String attr3;

	private String attr4;

	private String attr5;
	// 修改人员
	private int modifyOper;
	// 修改时间
	private String modifyTime;

	// 视图ID
	private String viewId;

	/**
	 * Called at the end of JiBX_ifs_binding_unmarshal_1_0, after every attribute and child is set,
	 * so the defaults see the values read from XML.
	 */
	public void postSetMethod() {
		// The name is defaulted before the description so that a blank description can reach the
		// code through the name: with ifs_code "Q1", ifs_name "  " and no ifs_desc, both name and
		// description become "Q1".
		ifsName = ifsName == null || ifsName.trim().length() == 0 ? ifsCode
				: ifsName;
		ifsDesc = ifsDesc == null || ifsDesc.trim().length() == 0 ? ifsName
				: ifsDesc;
		// Zero is what unmarshalAttr stores for a missing int attribute, so a missing ifs_cate,
		// ifs_type, arrange_type or soap_enable becomes 1; ticketCheck is not defaulted and keeps
		// 0.
		ifsCate = ifsCate == 0 ? 1 : ifsCate;
		ifsType = ifsType == 0 ? 1 : ifsType;
		arrangeType = arrangeType == 0 ? 1 : arrangeType;
		soapEnable = soapEnable == 0 ? 1 : soapEnable;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIfsCode() {
		return ifsCode;
	}

	public void setIfsCode(String ifsCode) {
		this.ifsCode = ifsCode;
	}

	public String getIfsName() {
		return ifsName;
	}

	public void setIfsName(String ifsName) {
		this.ifsName = ifsName;
	}

	public String getIfsDesc() {
		return ifsDesc;
	}

	public void setIfsDesc(String ifsDesc) {
		this.ifsDesc = ifsDesc;
	}

	public int getIfsType() {
		return ifsType;
	}

	public void setIfsType(int ifsType) {
		this.ifsType = ifsType;
	}

	public int getIfsCate() {
		return ifsCate;
	}

	public void setIfsCate(int ifsCate) {
		this.ifsCate = ifsCate;
	}

	public int getArrangeType() {
		return arrangeType;
	}

	public void setArrangeType(int arrangeType) {
		this.arrangeType = arrangeType;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public int getModifyOper() {
		return modifyOper;
	}

	public void setModifyOper(int modifyOper) {
		this.modifyOper = modifyOper;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getSoapEnable() {
		return soapEnable;
	}

	public void setSoapEnable(int soapEnable) {
		this.soapEnable = soapEnable;
	}

	public String getResultPosition() {
		return resultPosition;
	}

	public void setResultPosition(String resultPosition) {
		this.resultPosition = resultPosition;
	}

	@Deprecated
	public IfsConfig getIfsConfig() {
		// Each call builds a new IfsConfig and stores it in the field, replacing any object given
		// earlier through setIfsConfig.
		ifsConfig = new IfsConfig();
		ifsConfig.setArrangeType(arrangeType);
		ifsConfig.setAttr1(attr1);
		ifsConfig.setAttr2(attr2);
		ifsConfig.setAttr3(attr3);
		ifsConfig.setAttr5(attr5);
		ifsConfig.setId(id);
		ifsConfig.setScript(script);
		ifsConfig.setIfsCate(ifsCate);
		ifsConfig.setIfsCode(ifsCode);
		ifsConfig.setIfsDesc(ifsDesc);
		ifsConfig.setIfsName(ifsName);
		ifsConfig.setIfsType(ifsType);
		ifsConfig.setResultPosition(resultPosition);
		ifsConfig.setSoapEnable(soapEnable);
		ifsConfig.setModifyTime(modifyTime);
		ifsConfig.setModifyOper(modifyOper);
		ifsConfig.setTicketCheck(ticketCheck);
		ifsConfig.setProcessDefinitionKey(processDefinitionKey);
		return ifsConfig;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public void setIfsConfig(IfsConfig ifsConfig) {
		this.ifsConfig = ifsConfig;
	}

	public List<BizConfig> getBizConfigs() {
		return bizConfigs;
	}

	public void setBizConfigs(List<BizConfig> bizConfigs) {
		this.bizConfigs = bizConfigs;
	}

	public Render getRender() {
		return render;
	}

	public void setRender(Render render) {
		this.render = render;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public int getTicketCheck() {
		return ticketCheck;
	}

	public void setTicketCheck(int ticketCheck) {
		this.ticketCheck = ticketCheck;
	}

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}

	public static IfsConfigAssembler JiBX_ifs_binding_newinstance_1_0(IfsConfigAssembler instance,
			UnmarshallingContext ctx) throws JiBXException {
		// An instance passed in is reused, so reading into an existing object fills that object
		// rather than a new one.
		if (instance == null) instance = new IfsConfigAssembler();
		return instance;
	}

	public static IfsConfigAssembler JiBX_ifs_binding_unmarshalAttr_1_0(IfsConfigAssembler instance,
			UnmarshallingContext ctx) throws JiBXException {
		ctx.pushTrackedObject(instance);
		// A missing text attribute leaves the field null, and a missing int attribute leaves it 0,
		// until postSetMethod runs.
		instance.ifsCode = ctx.attributeText(null, "ifs_code", null);
		instance.ifsName = ctx.attributeText(null, "ifs_name", null);
		instance.ifsType = ctx.attributeInt(null, "ifs_type", 0);
		instance.ifsCate = ctx.attributeInt(null, "ifs_cate", 0);
		instance.ifsDesc = ctx.attributeText(null, "ifs_desc", null);
		instance.arrangeType = ctx.attributeInt(null, "arrange_type", 0);
		instance.soapEnable = ctx.attributeInt(null, "soap_enable", 0);
		instance.ticketCheck = ctx.attributeInt(null, "ticket_check", 0);
		instance.resultPosition = ctx.attributeText(null, "result_position", null);
		instance.processDefinitionKey = ctx.attributeText(null,"processDefinitionKey", null);
		instance.attr1 = ctx.attributeText(null, "attr1", null);
		instance.attr2 = ctx.attributeText(null, "attr2", null);
		instance.attr3 = ctx.attributeText(null, "attr3", null);
		instance.attr4 = ctx.attributeText(null, "attr4", null);
		instance.attr5 = ctx.attributeText(null, "attr5", null);
		instance.viewId = ctx.attributeText(null, "view_id", null);
		ctx.popObject();
		return instance;
	}

	public static IfsConfigAssembler JiBX_ifs_binding_unmarshal_1_0(IfsConfigAssembler instance,
			UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		// One flag per child kind: 0 script, 1 Bizes, 2 render, 3 ifs_arranges. Children may come
		// in any order, a second one of the same kind throws, and the loop stops at the first
		// element it does not recognise, leaving that element for the caller.
		boolean[] _has_all = new boolean[4];
		while (true) {
			if (ctx.isAt(null, "script")) {
				if (_has_all[0])
					ctx.throwNameException("Duplicate element ", null, "script");
				_has_all[0] = true;
				instance.script = ctx.parseElementText(null, "script");
			} else if (ctx.isAt(null, "Bizes")) {
				if (_has_all[1])
					ctx.throwNameException("Duplicate element ", null, "Bizes");
				_has_all[1] = true;
				if (ctx.isAt(null, "Bizes")) {
					ctx.parsePastStartTag(null, "Bizes");
					boolean[] _has_all_1 = new boolean[1];
					// The adapter test checks whether list content starts at the current position;
					// one unmarshal_1_13 call reads all of it into the existing list, so the flag
					// makes a second pass throw.
					while (JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_test_1_13(ctx)) {
						if (_has_all_1[0])
							ctx.throwNameException("Duplicate element ", null,
									"(unknown name, position 0 in binding structure)");
						_has_all_1[0] = true;
						instance.bizConfigs = JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_test_1_13(ctx)
								? JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_unmarshal_1_13(
										JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(instance.bizConfigs, ctx), ctx)
								: null;
					}
					ctx.parsePastCurrentEndTag(null, "Bizes");
				}
			} else if (ctx.isAt(null, "render")) {
				if (_has_all[2])
					ctx.throwNameException("Duplicate element ", null, "render");
				_has_all[2] = true;
				if (ctx.isAt(null, "render")) {
					// The parser stops on the start tag first so Render can read render_type, then
					// moves past the tag before Render reads its child element.
					ctx.parseToStartTag(null, "render");
					instance.render = Render.JiBX_ifs_binding_unmarshalAttr_1_0(
							Render.JiBX_ifs_binding_newinstance_1_0(instance.render, ctx), ctx);
					ctx.parsePastStartTag(null, "render");
					instance.render = Render.JiBX_ifs_binding_unmarshal_1_0(
							instance.render, ctx);
					ctx.parsePastCurrentEndTag(null, "render");
				} else {
					instance.render = (Render) null;
				}
			} else if (ctx.isAt(null, "ifs_arranges")) {
				if (_has_all[3])
					ctx.throwNameException("Duplicate element ", null, "ifs_arranges");
				_has_all[3] = true;
				if (ctx.isAt(null, "ifs_arranges")) {
					ctx.parsePastStartTag(null, "ifs_arranges");
					boolean[] _has_all_2 = new boolean[1];
					while (ctx.isAt(null, "ifs_arrange")) {
						if (_has_all_2[0])
							ctx.throwNameException("Duplicate element ", null, "ifs_arrange");
						_has_all_2[0] = true;
						// Every consecutive ifs_arrange element is parsed past and nothing from it
						// is stored on the instance.
						while (ctx.isAt(null, "ifs_arrange")) {
							ctx.parsePastElement(null, "ifs_arrange");
						}
					}
					ctx.parsePastCurrentEndTag(null, "ifs_arranges");
				}
			} else {
				break;
			}
		}
		ctx.popObject();
		instance.postSetMethod();
		return instance;
	}

	public static void JiBX_ifs_binding_marshalAttr_1_0(IfsConfigAssembler instance,
			MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		// Each attribute call returns the context to chain on, so ictx is reassigned after every
		// write.
		MarshallingContext ictx = ctx;
		// Null strings and zero ints are omitted, so reading the output back gives the same null
		// or zero, which postSetMethod then defaults; for example ifsType 0 is not written and
		// reads back as 1.
		if (instance.ifsCode != null) {
			ictx = ictx.attribute(0, "ifs_code", instance.ifsCode);
		}
		if (instance.ifsName != null) {
			ictx = ictx.attribute(0, "ifs_name", instance.ifsName);
		}
		if (instance.ifsType != 0) {
			ictx = ictx.attribute(0, "ifs_type", Utility.serializeInt(instance.ifsType));
		}
		if (instance.ifsCate != 0) {
			ictx = ictx.attribute(0, "ifs_cate", Utility.serializeInt(instance.ifsCate));
		}
		if (instance.ifsDesc != null) {
			ictx = ictx.attribute(0, "ifs_desc", instance.ifsDesc);
		}
		if (instance.arrangeType != 0) {
			ictx = ictx.attribute(0, "arrange_type", Utility.serializeInt(instance.arrangeType));
		}
		if (instance.soapEnable != 0) {
			ictx = ictx.attribute(0, "soap_enable", Utility.serializeInt(instance.soapEnable));
		}
		if (instance.ticketCheck != 0) {
			ictx = ictx.attribute(0, "ticket_check", Utility.serializeInt(instance.ticketCheck));
		}
		if (instance.resultPosition != null) {
			ictx = ictx.attribute(0, "result_position", instance.resultPosition);
		}
		if (instance.processDefinitionKey != null) {
			ictx = ictx.attribute(0, "processDefinitionKey",instance.processDefinitionKey);
		}
		if (instance.attr1 != null) {
			ictx = ictx.attribute(0, "attr1", instance.attr1);
		}
		if (instance.attr2 != null) {
			ictx = ictx.attribute(0, "attr2", instance.attr2);
		}
		if (instance.attr3 != null) {
			ictx = ictx.attribute(0, "attr3", instance.attr3);
		}
		if (instance.attr4 != null) {
			ictx = ictx.attribute(0, "attr4", instance.attr4);
		}
		if (instance.attr5 != null) {
			ictx = ictx.attribute(0, "attr5", instance.attr5);
		}
		if (instance.viewId != null) {
			ictx = ictx.attribute(0, "view_id", instance.viewId);
		}
		ctx.popObject();
	}

	public static void JiBX_ifs_binding_marshal_1_0(IfsConfigAssembler instance,
			MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		if (instance.script != null) {
			ctx.element(0, "script", instance.script);
		}
		// The Bizes element is written even when the list is null or empty, giving an empty Bizes
		// element.
		MarshallingContext ictx = ctx.startTag(0, "Bizes");
		List<BizConfig> mbr_list;
		mbr_list = instance.bizConfigs;
		if (mbr_list != null) {
			JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_marshal_1_14(mbr_list, ctx);
		}
		ictx.endTag(0, "Bizes");
		if (instance.render != null) {
			Render mbr_render;
			mbr_render = instance.render;
			// The start tag is left open so Render can add render_type, and closeStartContent
			// closes it before Render writes render_config.
			ctx.startTagAttributes(0, "render");
			Render.JiBX_ifs_binding_marshalAttr_1_0(mbr_render, ctx);
			ctx.closeStartContent();
			Render.JiBX_ifs_binding_marshal_1_0(mbr_render, ctx);
			ctx.endTag(0, "render");
		}
		// An empty ifs_arranges element is written on every call.
		ctx.startTag(0, "ifs_arranges").endTag(0, "ifs_arranges");
		ctx.popObject();
	}
}
