/*
 * Sets what a per-type handler must do: validate a value, convert it, and report whether it is
 * numeric or a date, for both column and parameter metadata.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

public interface ITypeHandler<T> {
    boolean isValidate(Object colVal, ObjectColumn colMeta);
    boolean isValidate(Object paramVal, EngineParameter paramMeta);

    Object doTypeConvert(Object colVal, ObjectColumn colMeta);
    Object doTypeConvert(Object paramVal, EngineParameter paramMeta);

    boolean isNumeric();
    boolean isDate();
}
