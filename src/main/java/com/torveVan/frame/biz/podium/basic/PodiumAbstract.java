/*
 * Abstract base with one helper, which wraps a single key/value pair in a map inside a one-element
 * list.
 */
package com.torveVan.frame.biz.podium.basic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PodiumAbstract {

    /**
     * 构造返回值
     * @return
     */
    public List<Map> buildIdRetData(String key,String val){
        List<Map> ret=new ArrayList();
        Map<String,String> data=new HashMap();
        data.put(key,val);
        ret.add(data);
        return ret;
    }

}
