/*
 * Holds one statement whose #{NAME} placeholders are replaced by ? in the constructor. The names
 * are kept in order, so values can be bound by position.
 */
package com.torveVan.frame.dao.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jdbc-config-all.xml中的一条语句：命名参数#{NAME}换成?，参数名按出现顺序保存
 */
public class CommonJdbcMapper {

    /**
     * Matches #{NAME} with optional spaces inside the braces; NAME may contain word characters
     * only.
     */
    private static final Pattern NAMED_PARAM = Pattern.compile("#\\{\\s*(\\w+)\\s*\\}");

    private String id;

    /** 语句类型(元素名)：select/insert/update/delete */
    private String type;

    /** 可执行的SQL */
    private String sql;

    /** 按顺序的参数名 */
    private List<String> params = new ArrayList<String>();

    public CommonJdbcMapper(String id, String type, String sql) {
        this.id = id;
        this.type = type;
        Matcher matcher = NAMED_PARAM.matcher(sql);
        StringBuffer buffer = new StringBuffer();
        // For "select * from t where a=#{A} and b=#{ B }", params becomes [A, B] and sql becomes
        // "select * from t where a=? and b=?". A name used twice appears twice.
        while (matcher.find()) {
            params.add(matcher.group(1));
            matcher.appendReplacement(buffer, "?");
        }
        // appendTail keeps the text after the last match. With no matches, the sql is copied
        // unchanged.
        matcher.appendTail(buffer);
        this.sql = buffer.toString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSql() {
        return sql;
    }

    public List<String> getParams() {
        return params;
    }
}
