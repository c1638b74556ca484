/*
 * Marks binary large-object values as non-numeric and otherwise keeps the base defaults.
 */
package com.torveVan.frame.biz.engine.type.column;

public class BlobTypeHandler extends BaseTypeHandler<byte[]> {

    @Override
    public boolean isNumeric() {
        return false;
    }

}
