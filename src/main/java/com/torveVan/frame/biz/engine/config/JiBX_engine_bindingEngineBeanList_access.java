/*
 * Maps an EngineBeanList to the XML element engines and back through JiBX, passing the child
 * content to static hooks on EngineBeanList. The element carries no attributes, unlike composite,
 * so reading skips straight past the start tag. Writing emits the start tag whole.
 */
package com.torveVan.frame.biz.engine.config;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_engine_bindingEngineBeanList_access implements IUnmarshaller,
		IMarshaller {

	public final boolean isPresent(IUnmarshallingContext ctx)
			throws JiBXException {

		return ctx.isAt(null, "engines");
	}

	public final Object unmarshal(Object obj, IUnmarshallingContext ctx)
			throws JiBXException {

		EngineBeanList objx0 = (EngineBeanList) obj;
		if (objx0 == null) {
			objx0 = EngineBeanList.JiBX_engine_binding_newinstance_1_0(objx0,
					(UnmarshallingContext) ctx);
		}
		((UnmarshallingContext) ctx).parsePastStartTag(null, "engines");
		// The parser is past the start tag here, so only the list contents are read. The next call
		// expects the current end tag to be engines.
		objx0 = EngineBeanList.JiBX_engine_binding_unmarshal_1_0(objx0,
				(UnmarshallingContext) ctx);
		((UnmarshallingContext) ctx).parsePastCurrentEndTag(null, "engines");
		return objx0;
	}

	public final void marshal(Object obj, IMarshallingContext ictx)
			throws JiBXException {

		MarshallingContext ctx = (MarshallingContext) ictx;
		ctx.pushNamespaces("com.torveVan.frame.biz.engine.config.JiBX_engine_bindingFactory");
		EngineBeanList objx0 = (EngineBeanList) obj;
		// startTag writes a complete start tag, since no attributes are written for this element.
		ctx.startTag(0, "engines");
		EngineBeanList.JiBX_engine_binding_marshal_1_0(objx0, ctx);
		ctx.endTag(0, "engines");
		ctx.popNamespaces();
	}

	public final boolean isExtension(String uri) {

		return uri.equals("com.torveVan.frame.biz.engine.config.EngineBeanList") ? true
				: false;
	}
}
