/*
 * Validates int values for columns and parameters, and converts column values to Integer.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

public class IntegerTypeHandler extends BaseTypeHandler<Integer> {

    @Override
    public boolean isValidate(Object colVal, ObjectColumn colMeta) {
        // Both checks ignore the metadata and need non-null text that parses as an int: "+5"
        // passes, while "12.0" or "3000000000" fail.
        boolean isValidate = true;
        try{
            Integer.parseInt(colVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }
    
    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        boolean isValidate = true;
        try{
            Integer.parseInt(paramVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Throws NumberFormatException on bad text, so validate first. Parameter conversion uses
        // the inherited pass-through.
        return Integer.parseInt(paramVal.toString());
    }

}
