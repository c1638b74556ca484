/*
 * A runtime class annotation listing the data types a handler serves. It is read when a handler is
 * registered for a business type.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.type.DataType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MappedDataTypes {

    public DataType[] value();

}
