/*
 * Checks numeric values by attempting a double parse of their text form, and converts column
 * values to BigDecimal from that same text; conversion of parameter values and the numeric and
 * date flags are inherited unchanged from the base handler.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

import java.math.BigDecimal;

/**
 * Valid means parseable by Double.parseDouble, so "1e3", "NaN" and "Infinity" pass.
 */
public class BigDecimalTypeHandler extends BaseTypeHandler<BigDecimal> {

    @Override
    public boolean isValidate(Object colVal, ObjectColumn colMeta) {
        // A null value throws NullPointerException here instead of returning false.
        boolean isValidate = true;
        try{
            Double.parseDouble(colVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }
    
    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        boolean isValidate = true;
        try{
            // Same check as the column overload; a null paramVal also throws NullPointerException
            // here.
            Double.parseDouble(paramVal.toString());
        }catch(NumberFormatException e){
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        // Text that passed the double check can still fail here: "NaN" and "Infinity" throw
        // NumberFormatException, while "1e3" converts to 1E+3 with scale -3.
        return new BigDecimal(paramVal.toString());
    }

}
