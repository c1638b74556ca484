/*
 * Converts flag values to Boolean for both columns and parameters, and uses the base class for
 * validation.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

public class BooleanTypeHandler extends BaseTypeHandler<Boolean> {

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Only the exact strings "1" and "true" give true. Null, "0", "TRUE" or any other text
        // give false, and nothing throws.
        Boolean bParamVal = false;
        if (paramVal != null) {
            String strParamVal = paramVal.toString();
            if (strParamVal.equals("1") || strParamVal.equals("true")) {
                bParamVal = true;
            }
        }
        return bParamVal;
    }
    
    @Override
    public Object doTypeConvert(Object paramVal, EngineParameter paramMeta) {
        Boolean bParamVal = false;
        if (paramVal != null) {
            String strParamVal = paramVal.toString();
            if (strParamVal.equals("1") || strParamVal.equals("true")) {
                bParamVal = true;
            }
        }
        return bParamVal;
    }
    
}
