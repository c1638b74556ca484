/*
 * Declares typed getters that each return the value stored under a string key, one per primitive
 * type plus Date, String and Object.
 */
package com.torveVan.frame.biz.engine.type.column;

import java.util.Date;

public interface IParamConvertion {
    boolean getBoolean(String key);

    long getLong(String key);

    Date getDate(String key);

    Object getObject(String key);

    String getString(String key);

    short getShort(String key);

    int getInt(String key);

    float getFloat(String key);

    double getDouble(String key);
}
