/*
 * Holds a render_type attribute and optional render_config child text for a render element.
 * IfsConfigAssembler creates it, reads the attribute while on the start tag, then reads the child,
 * and writes it back through marshalAttr then marshal in the same order.
 */
package com.torveVan.frame.ifs.config;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class Render {
	private String render_type;
	private String render_config;

	public String getRender_type() {
		return render_type;
	}

	public void setRender_type(String render_type) {
		this.render_type = render_type;
	}

	public String getRender_config() {
		return render_config;
	}

	public void setRender_config(String render_config) {
		this.render_config = render_config;
	}

	public static Render JiBX_ifs_binding_newinstance_1_0(Render instance,
			UnmarshallingContext ctx) throws JiBXException {
		// An existing instance is returned unchanged, so reading a second render element refills
		// the same object.
		if (instance == null) instance = new Render();
		return instance;
	}

	public static Render JiBX_ifs_binding_unmarshalAttr_1_0(Render instance,
			UnmarshallingContext ctx) throws JiBXException {
		ctx.pushTrackedObject(instance);
		instance.render_type = ctx.attributeText(null, "render_type", null);
		ctx.popObject();
		return instance;
	}

	public static Render JiBX_ifs_binding_unmarshal_1_0(Render instance,
			UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		boolean[] _has_all = new boolean[1];
		// Only one render_config is accepted, and a second one throws; when it is absent the field
		// keeps its earlier value, which is null on a new instance.
		while (ctx.isAt(null, "render_config")) {
			if (_has_all[0])
				ctx.throwNameException("Duplicate element ", null,
						"render_config");
			_has_all[0] = true;
			instance.render_config = ctx.parseElementText(null, "render_config");
		}
		ctx.popObject();
		return instance;
	}

	public static void JiBX_ifs_binding_marshalAttr_1_0(Render instance,
			MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		// A null render_type is not written, so reading the output back leaves it null again.
		if (instance.render_type != null) {
			ctx.attribute(0, "render_type", instance.render_type);
		}
		ctx.popObject();
	}

	public static void JiBX_ifs_binding_marshal_1_0(Render instance,
			MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(instance);
		if (instance.render_config != null) {
			ctx.element(0, "render_config", instance.render_config);
		}
		ctx.popObject();
	}
}
