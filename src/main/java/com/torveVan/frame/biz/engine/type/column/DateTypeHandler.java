/*
 * Marks date values as non-numeric and as dates, and passes values through unchanged.
 */
package com.torveVan.frame.biz.engine.type.column;

import java.util.Date;

public class DateTypeHandler extends BaseTypeHandler<Date> {

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isDate() {
        return true;
    }

}
