/*
 * Copies every readable JavaBean property of an object into a new HashMap keyed by property name,
 * using java.beans introspection to find the getters.
 */
package com.torveVan.frame.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description(描述) ： JavaBean转换为Map
 * 
 */
public class BeanToMapUtil {

	/**
	 * 将JavaBean的可读属性(class除外)按属性名放入Map, 值为null的属性也放入
	 * 
	 * @param bean
	 * @return
	 * @throws IntrospectionException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Map convertBean(Object bean) throws IntrospectionException,
			IllegalAccessException, InvocationTargetException {
		Map returnMap = new HashMap();
		// Introspection includes inherited getters, so getClass() shows up as property class and
		// is skipped below; a null bean throws NullPointerException here.
		BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
		PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		for (PropertyDescriptor descriptor : propertyDescriptors) {
			String propertyName = descriptor.getName();
			Method readMethod = descriptor.getReadMethod();
			if (!"class".equals(propertyName) && readMethod != null) {
				// Getters are invoked one by one; an exception inside one surfaces as
				// InvocationTargetException and no map is returned.
				returnMap.put(propertyName, readMethod.invoke(bean));
			}
		}
		return returnMap;
	}
}
