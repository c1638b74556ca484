/*
 * Result of a generic data call, built either empty or from a query result map whose flag, prompt,
 * rows and datalist entries fill the inherited CommonResult fields.
 */
package com.torveVan.frame.dao;

import com.torveVan.frame.ifs.model.CommonResult;

import java.util.List;
import java.util.Map;

/**
 *         描述：通用数据访问返回结果
 */
@SuppressWarnings({ "unchecked"})
public class CommonDaoResult extends CommonResult{
    private static final long serialVersionUID = 1L;
	/**
     * 构造方法，从查询出来的map构造result
     *
     * @param map 查询出来的map
     */
    public CommonDaoResult(Map map) throws Exception {

        try {
            // A missing flag or prompt becomes the text "null", not a null value.
            this.setFlag(String.valueOf(map.get("flag")));
            this.setPrompt(String.valueOf(map.get("prompt")));
            // rows goes through its string form, so 3 or "3" works, but a Double 3.0 gives "3.0"
            // and a missing key gives "null", and both of those throw NumberFormatException.
            this.setRows(Integer.valueOf(String.valueOf(map.get("rows"))));
            setDataList((List) map.get("datalist"));
        } catch (Exception e) {
            // Rethrows unchanged, so callers see the original NumberFormatException or
            // ClassCastException.
            throw e;
        }
    }

    public CommonDaoResult() {
    }
}
