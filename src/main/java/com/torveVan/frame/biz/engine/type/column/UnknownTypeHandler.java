/*
 * The fallback handler the registry returns when nothing is registered. It rejects every value and
 * reports itself as non-numeric.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;
import com.torveVan.frame.util.LogUtil;

public class UnknownTypeHandler extends BaseTypeHandler {

    /**
     * The registry argument is not stored.
     */
    public UnknownTypeHandler(TypeHandlerRegistry typeHandlerRegistry) {
        super();
    }

    @Override
    public boolean isValidate(Object objVal, ObjectColumn colMeta) {
        // Logs a warning and returns false for any value. Conversion stays the inherited
        // pass-through.
        LogUtil.warn("未知数据类型");
        return false;
    }
    
    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        LogUtil.warn("未知数据类型");
        return false;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

}
