/*
 * Marks character large-object text as non-numeric and inherits validation and conversion
 * unchanged.
 */
package com.torveVan.frame.biz.engine.type.column;

public class ClobTypeHandler extends BaseTypeHandler<String> {

    @Override
    public boolean isNumeric() {
        return false;
    }

}
