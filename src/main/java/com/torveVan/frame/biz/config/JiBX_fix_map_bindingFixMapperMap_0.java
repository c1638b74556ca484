/*
 * Serves as the map handler for the "fix" entries, built on FixMapper with null, index 0 and the
 * name "fix".
 */
package com.torveVan.frame.biz.config;

import com.torveVan.frame.biz.config.marshall.FixMapper;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IUnmarshaller;

public class JiBX_fix_map_bindingFixMapperMap_0 extends FixMapper implements IUnmarshaller, IMarshaller {

    public JiBX_fix_map_bindingFixMapperMap_0() {
        super(null, 0, "fix");
    }
}
