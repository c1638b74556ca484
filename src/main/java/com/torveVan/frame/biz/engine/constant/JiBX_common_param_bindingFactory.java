/*
 * Supplies the JiBX binding factory for common_param_binding, handing BindingFactoryBase the class
 * list, the mapped class names, their marshaller and unmarshaller names, and the namespace tables.
 * getInstance creates the single instance on its first call and returns that same instance
 * afterward. The private constructor keeps other code from making more.
 */
package com.torveVan.frame.biz.engine.constant;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.impl.BindingFactoryBase;

public class JiBX_common_param_bindingFactory extends BindingFactoryBase implements IBindingFactory
{
    /**
     * Null until the first getInstance call.
     */
    private static IBindingFactory m_inst;

    private JiBX_common_param_bindingFactory()
    {
        // The mapped-class string and the marshaller and unmarshaller strings are pipe-separated;
        // only their first slots are filled, naming CommonParamConfig and its access class. The
        // two namespace arrays pair URIs with the prefixes empty, xml and xsi by index.
        super("common_param_binding", 0, 0, getClassList(), "com.torveVan.frame.biz.engine.constant.CommonParamConfig|.....config.EngineBeanList|......Composite|....config.FixConfig|...ifs.config.IfsBeanList|...biz.podium.config.PodiumBeanList",
                "com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingCommonParamConfig_access|||||", "com.torveVan.frame.biz.engine.constant.JiBX_common_param_bindingCommonParamConfig_access|||||",
                new String[] {
                        "", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2001/XMLSchema-instance"
                }
                , new String[] {
                "", "xml", "xsi"
        }
                , "commonParam|||||", "\001\001\001\001\001\001", null, "", "", "", "", "", new String[0]);
    }

    public int getCompilerVersion()
    {
        return 0x30000;
    }

    public String getCompilerDistribution()
    {
        return "jibx_1_2_3_SNAPSHOT";
    }

    public int getTypeIndex(String s)
    {
        // Returns -1 for every name, so no type index is found by name through this factory.
        return -1;
    }

    public static IBindingFactory getInstance()
    {
        if (m_inst == null)
            m_inst = new JiBX_common_param_bindingFactory();
        return m_inst;
    }

    private static String getClassList()
    {
        // Pipe-separated class names handed to the base constructor.
        return "com.torveVan.frame.biz.config.BizConfig|.....FixConfig|.....JiBX_fix_map_bindingFactory|.....JiBX_fix_map_bindingFixConfig_access|.....JiBX_fix_map_bindingFixMapperMap_0|....engine.config.Column|......Composite|......EngineBeanList|......EngineConfigAssembler|......EngineParameter|......JiBX_engine_bindingComposite_access|......JiBX_engine_bindingEngineBeanList_access|......JiBX_engine_bindingFactory|.....constant.CommonParamAttribute|......CommonParamConfig|......JiBX_common_param_bindingCommonParamConfig_access|......JiBX_common_param_bindingFactory|......JiBX_common_param_bindingMungeAdapter|....podium.config.JiBX_podium_bindingFactory|......JiBX_podium_bindingPodiumBeanList_access|......PodiumBeanList|......PodiumConfigAssembler|...ifs.config.IfsBeanList|.....IfsConfigAssembler|.....JiBX_ifs_bindingFactory|.....JiBX_ifs_bindingIfsBeanList_access|.....Render";
    }
}
