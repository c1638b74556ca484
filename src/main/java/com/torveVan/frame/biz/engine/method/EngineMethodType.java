/*
 * Each constant pairs a text name with a numeric code, and the static block indexes both into
 * maps. forCode and forName resolve to UNDEFINED instead of null when nothing matches. Name lookup
 * ignores case because keys and queries are both upper-cased.
 */
package com.torveVan.frame.biz.engine.method;

import java.util.HashMap;
import java.util.Map;

public enum EngineMethodType {

	LOAD_Engine_META_DATA("LoadMetaEngineData", 1000), //加载组件
	LOAD_ifs_META_DATA("LoadMetaIfsData", 1001), //加载接口
	LOAD_FIX_META_DATA("LoadMetaFixData", 1002), //加载FIX组件
	LOAD_COMMON_PARAM_META_DATA("LoadMetaCommonParamData", 1003), // 动态加载公共参数数据对象
	LOAD_Podium_META_DATA("LoadMetaPodiumData", 1004), // 加载Podium元数据
	UNDEFINED("undefined", -1);

    private static Map<Integer, EngineMethodType> codeLookup = new HashMap<Integer, EngineMethodType>();

    private static Map<String, EngineMethodType> nameLookup =  new HashMap<String, EngineMethodType>();

    public final int TYPE_CODE;

    public final String TYPE_NAME;

    /**
     * This runs after every constant is built, so values() is complete here; names are stored
     * upper-cased to match forName.
     */
    static
    {
        for (EngineMethodType cc : EngineMethodType.values())
        {
            codeLookup.put(cc.TYPE_CODE, cc);
            nameLookup.put(cc.TYPE_NAME.toUpperCase(), cc);
        }
    }

    EngineMethodType(String name, int code) {
        this.TYPE_CODE = code;
        this.TYPE_NAME = name;
    }

    public static EngineMethodType forCode(int code) {
    	EngineMethodType mtdType = codeLookup.get(code);
        if (mtdType == null){
        	mtdType = UNDEFINED;
        }
        return mtdType;
    }

    /**
     * Non-numeric text throws NumberFormatException; for example "1001" resolves to
     * LOAD_ifs_META_DATA and "42" to UNDEFINED.
     */
    public static EngineMethodType forCode(String code) {
        int iCode = Integer.valueOf(code).intValue();
        return forCode(iCode);
    }

    public static EngineMethodType forName(String name) {
    	// A null name fails on toUpperCase; any casing of "loadmetaifsdata" matches
    	// LOAD_ifs_META_DATA.
    	EngineMethodType mtdType = nameLookup.get(name.toUpperCase());
        if (mtdType == null){
        	mtdType = UNDEFINED;
        }
        return mtdType;
    }

    @Override
    public String toString() {
        // Returns the lower-cased constant name, such as "load_ifs_meta_data", not TYPE_NAME.
        return super.toString().toLowerCase();
    }
}
