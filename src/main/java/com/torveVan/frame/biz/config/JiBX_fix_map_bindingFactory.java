package com.torveVan.frame.biz.config;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.impl.BindingFactoryBase;

public class JiBX_fix_map_bindingFactory extends BindingFactoryBase implements IBindingFactory {

    private static IBindingFactory m_inst;

    private JiBX_fix_map_bindingFactory() {
        super("fix_map_binding", 0, 0, getClassList(), "com.torveVan.frame.biz.engine.constant.CommonParamConfig|.....config.EngineBeanList|......Composite|....config.FixConfig|...ifs.config.IfsBeanList|...biz.podium.config.PodiumBeanList|java.util.Map-0", "|||com.torveVan.frame.biz.config.JiBX_fix_map_bindingFixConfig_access|||.....JiBX_fix_map_bindingFixMapperMap_0", "|||com.torveVan.frame.biz.config.JiBX_fix_map_bindingFixConfig_access|||.....JiBX_fix_map_bindingFixMapperMap_0", new String[]{"", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2001/XMLSchema-instance"}, new String[]{"", "xml", "xsi"}, "|||fixes||", "\u0001\u0001\u0001\u0001\u0001\u0001", null, "", "", "", "", "", new String[0]);
    }

    public int getCompilerVersion() {
        return 196608;
    }

    public String getCompilerDistribution() {
        return "jibx_1_2_3_SNAPSHOT";
    }

    public int getTypeIndex(String name) {
        return -1;
    }

    public static IBindingFactory getInstance() {
        if (m_inst == null) {
            m_inst = new JiBX_fix_map_bindingFactory();
        }
        return m_inst;
    }

    private static String getClassList() {
        return "com.torveVan.frame.biz.config.BizConfig|.....FixConfig|.....JiBX_fix_map_bindingFactory|.....JiBX_fix_map_bindingFixConfig_access|.....JiBX_fix_map_bindingFixMapperMap_0|....engine.config.Column|......Composite|......EngineBeanList|......EngineConfigAssembler|......EngineParameter|......JiBX_engine_bindingComposite_access|......JiBX_engine_bindingEngineBeanList_access|......JiBX_engine_bindingFactory|.....constant.CommonParamAttribute|......CommonParamConfig|......JiBX_common_param_bindingCommonParamConfig_access|......JiBX_common_param_bindingFactory|......JiBX_common_param_bindingMungeAdapter|....podium.config.JiBX_podium_bindingFactory|......JiBX_podium_bindingPodiumBeanList_access|......PodiumBeanList|......PodiumConfigAssembler|...ifs.config.IfsBeanList|.....IfsConfigAssembler|.....JiBX_ifs_bindingFactory|.....JiBX_ifs_bindingIfsBeanList_access|.....Render";
    }
}
