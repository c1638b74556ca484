/*
 * Validates short values for columns and parameters, and converts column values to Short.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

public class ShortTypeHandler extends BaseTypeHandler<Short> {

    @Override
    public boolean isValidate(Object colVal, ObjectColumn colMeta) {
        // Both checks ignore the metadata and need non-null text within -32768 to 32767, so
        // "40000" or "1.5" fail.
        boolean isValidate = true;
        try{
            Short.parseShort(colVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }
    
    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        boolean isValidate = true;
        try{
            Short.parseShort(paramVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Throws NumberFormatException on bad text, so validate first. Parameter conversion uses
        // the inherited pass-through.
        return Short.parseShort(paramVal.toString());
    }

}
