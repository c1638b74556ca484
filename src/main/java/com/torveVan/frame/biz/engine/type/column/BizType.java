/*
 * Lists the business kinds of a column, each with a short name and a numeric code, and maps either
 * one back to a constant, with UNDEFINED as the fallback.
 */
package com.torveVan.frame.biz.engine.type.column;

import java.util.HashMap;
import java.util.Map;

public enum BizType {
    ATTACHMENT("attach", 10), // 附件
    CONTROL("ctrl", 999), // 控制
    RATINGBAR("number", 12), // 评分列
    SLIDER("number", 13), // 滑动条
    UNDEFINED("undefined", 0), 
    STRING("string", 1), 
    NUMBER("number", 2),
    DATE("date", 3), 
    PASSWORD("passwd", 4), 
    SELECT("select", 5), // 单选
    MULTISELECT("selectm", 6), // 多选
    REFOBJECT("refobj", 7), // 引用对象
    IMAGE("image", 9) // 图片
    
    ;

    public final int TYPE_CODE;
    public final String TYPE_NAME;
    /**
     * Filled by the static block because an enum constructor may not touch non-constant static
     * fields. Names are keyed in upper case.
     */
    private static Map<Integer, BizType> codeLookup = new HashMap<Integer, BizType>();
    private static Map<String, BizType> nameLookup = new HashMap<String, BizType>();

    static {
        for (BizType type : BizType.values()) {
            codeLookup.put(type.TYPE_CODE, type);
            // RATINGBAR, SLIDER and NUMBER share "number". NUMBER is put last, so
            // forName("number") returns NUMBER.
            nameLookup.put(type.TYPE_NAME.toUpperCase(), type);
        }
    }

    private BizType(String name, int code) {
        TYPE_CODE = code;
        TYPE_NAME = name;
    }

    /**
     * Codes with no constant, such as 8 or 11, give UNDEFINED.
     */
    public static BizType forCode(int code) {
        BizType oprType = codeLookup.get(code);
        if (oprType == null) {
            oprType = BizType.UNDEFINED;
        }
        return oprType;
    }
    
    public static BizType forCode(String code) {
        // Non-integer or null text throws NumberFormatException instead of falling back.
        return forCode(Integer.valueOf(code));
    }
    
    public static BizType forName(String name){
        // A null name throws NullPointerException.
        BizType oprType = nameLookup.get(name.toUpperCase());
        if (oprType == null) {
            oprType = BizType.UNDEFINED;
        }
        return oprType;
    }

}
