/*
 * Holds a list of IfsConfigAssembler entries and lets JiBX read and write it as XML. The instance
 * unmarshal and marshal methods look up the JiBX unmarshaller or marshaller by this class name.
 * The static JiBX_ifs_binding methods do the work: they create or reuse the object, track it on
 * the context stack and delegate the list to JiBX_common_param_bindingMungeAdapter.
 */
package com.torveVan.frame.ifs.config;

import com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingMungeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class IfsBeanList
  implements IUnmarshallable, IMarshallable
{
  private List<IfsConfigAssembler> beanList = new ArrayList();
  /**
   * Gives the binding factory class name between bars, for JiBX binding lookup.
   */
  public static final String JiBX_bindingList = "|com.torveVan.frame.ifs.config.JiBX_ifs_bindingFactory|";

  public List<IfsConfigAssembler> getBeanList()
  {
    return this.beanList;
  }

  public void setBeanList(List<IfsConfigAssembler> beanList)
  {
    this.beanList = beanList;
  }

  public static IfsBeanList JiBX_ifs_binding_newinstance_1_0(IfsBeanList ifsBeanList, UnmarshallingContext context)
    throws JiBXException
  {
    // Reuses an instance that is passed in, so unmarshalling can fill an existing object; only
    // null creates a new one.
    if (ifsBeanList == null) {
      ifsBeanList = new IfsBeanList();
    }

    return ifsBeanList;
  }

  public static IfsBeanList JiBX_ifs_binding_unmarshal_1_0(IfsBeanList ifsBeanList, UnmarshallingContext context)
    throws JiBXException
  {
    context.pushTrackedObject(ifsBeanList);

    // When the adapter's test call returns false the list becomes null; otherwise the existing
    // list, or a new one from the adapter, is filled from the XML.
    ifsBeanList.beanList = ((!JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_test_1_12(context)) ? null : (JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_unmarshal_1_14(JiBX_common_param_bindingMungeAdapter.JiBX_common_param_binding_newinstance_1_0(ifsBeanList.beanList, context), context)));

    // Pops the object pushed above, which keeps the context stack balanced.
    context.popObject();
    return ifsBeanList;
  }

  public void unmarshal(IUnmarshallingContext context)
    throws JiBXException
  {
    context.getUnmarshaller("com.torveVan.frame.ifs.config.IfsBeanList").unmarshal(this, context);
  }

  public String JiBX_getName()
  {
    return "com.torveVan.frame.ifs.config.IfsBeanList";
  }

  public String JiBX_className() { return "com.torveVan.frame.ifs.config.IfsBeanList"; }

  public static void JiBX_ifs_binding_marshal_1_0(IfsBeanList ifsBeanList, MarshallingContext context)
    throws JiBXException
  {
    context.pushObject(ifsBeanList);
    List beanList = ifsBeanList.beanList;
    // A null list writes nothing for the list, and the object is still popped.
    if (beanList != null)
      JiBX_common_param_bindingMungeAdapter.JiBX_ifs_binding_marshal_1_15(beanList, context);

    context.popObject();
  }

  public void marshal(IMarshallingContext context)
    throws JiBXException
  {
    context.getMarshaller("com.torveVan.frame.ifs.config.IfsBeanList").marshal(this, context);
  }
}
