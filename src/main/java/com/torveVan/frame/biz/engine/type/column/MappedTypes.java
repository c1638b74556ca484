/*
 * A runtime class annotation listing the business types a handler serves. Registering by
 * annotation needs at least one.
 */
package com.torveVan.frame.biz.engine.type.column;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MappedTypes {

    public BizType[] value();

}
