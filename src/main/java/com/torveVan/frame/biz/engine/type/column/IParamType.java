/*
 * Supplies the data type, width, scale and nullability that BaseTypeHandler.isValidateType checks
 * a value against.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.type.DataType;

public interface IParamType {
    int getParamDataScale();

    boolean isParamNullable();

    DataType getParamDataType();

    int getParamDataWidth();
    
    double getParamDataPrec();
}
