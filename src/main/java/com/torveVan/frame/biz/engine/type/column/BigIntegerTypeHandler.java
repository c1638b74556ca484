/*
 * Validates and converts BIGINT values by parsing their text as a Java long, so text outside the
 * long range is rejected.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

import java.math.BigInteger;

public class BigIntegerTypeHandler extends BaseTypeHandler<BigInteger> {

    /**
     * Both overloads ignore the metadata and only test that toString() parses as a long. The value
     * must not be null.
     */
    @Override
    public boolean isValidate(Object colVal, ObjectColumn colMeta) {
        boolean isValidate = true;
        try{
            Long.parseLong(colVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }
    
    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        boolean isValidate = true;
        try{
            Long.parseLong(paramVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Returns a boxed Long and throws NumberFormatException on bad text, so validate first.
        // Parameters use the inherited pass-through converter.
        return Long.parseLong(paramVal.toString());
    }

}
