/*
 * Reads and writes a Composite as the XML element composite through JiBX. The element's attributes
 * and body are handled by static hooks on Composite. The contexts are cast to the concrete JiBX
 * implementations, whose parse and tag calls set the order of each step.
 */
package com.torveVan.frame.biz.engine.config;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_engine_bindingComposite_access implements IUnmarshaller,
		IMarshaller {

	public final boolean isPresent(IUnmarshallingContext ctx)
			throws JiBXException {

		return ctx.isAt(null, "composite");
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ctx)
			throws JiBXException {

		Composite objx0 = (Composite) obj;
		// With no target object given, a new Composite is made first, so the later hooks always
		// have an instance to fill.
		if (objx0 == null) {
			objx0 = Composite.JiBX_engine_binding_newinstance_1_0(objx0,
					(UnmarshallingContext) ctx);
		}
		((UnmarshallingContext) ctx).parseToStartTag(null, "composite");
		// Attributes are read while the parser is still on the start tag. Only then does
		// parsePastStartTag move on to the body, which is read up to the end tag.
		objx0 = Composite.JiBX_engine_binding_unmarshalAttr_1_0(objx0,
				(UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastStartTag(null, "composite");
		objx0 = Composite.JiBX_engine_binding_unmarshal_1_1(objx0,
				(UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastCurrentEndTag(null, "composite");
		return objx0;
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {

		MarshallingContext ctx = (MarshallingContext) ictx;
		ctx.pushNamespaces("com.torveVan.frame.biz.engine.config.JiBX_engine_bindingFactory");
		Composite objx0 = (Composite) obj;
		// startTagAttributes leaves the tag open so attributes can be added. closeStartContent
		// must come before any body is written.
		ctx.startTagAttributes(0, "composite");
		Composite.JiBX_engine_binding_marshalAttr_1_0(objx0, ctx);
		ctx.closeStartContent();
		Composite.JiBX_engine_binding_marshal_1_0(objx0, ctx);
		ctx.endTag(0, "composite");
		ctx.popNamespaces();
	}

	public final boolean isExtension(String uri) {

		return uri.equals("com.torveVan.frame.biz.engine.config.Composite") ? true
				: false;
	}
}
