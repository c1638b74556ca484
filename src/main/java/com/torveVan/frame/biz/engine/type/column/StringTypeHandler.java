/*
 * Treats text values as non-numeric and converts them to trimmed strings.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

public class StringTypeHandler extends BaseTypeHandler<String> {

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Both converters trim surrounding whitespace and turn null into an empty string, so "  ab
        // " becomes "ab".
        return null != paramVal ? String.valueOf(paramVal).trim() : "";
    }
    
    @Override
    public Object doTypeConvert(Object paramVal, EngineParameter paramMeta) {
        return null != paramVal ? String.valueOf(paramVal).trim() : "";
    }

}
