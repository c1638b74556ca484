/*
 * Carries one column name and value plus a type for stored-procedure output parameters, both as a
 * java.sql.Types code and as a MyBatis jdbcType name. The two type fields are set independently.
 */
package com.torveVan.frame.dao.jdbc;

import java.io.Serializable;

/**
 * 数据访问参数：字段名、字段值以及存储过程出参的数据类型
 */
public class DaoParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 字段名 */
    private String colName;

    /** 字段值 */
    private Object colVal;

    /** java.sql.Types 数据类型 */
    private int dataType;

    /** MyBatis jdbcType 名称 */
    private String jdbcType;

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public Object getColVal() {
        return colVal;
    }

    public void setColVal(Object colVal) {
        this.colVal = colVal;
    }

    /**
     * Returns 0 until set, which is the value of java.sql.Types.NULL.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(String jdbcType) {
        this.jdbcType = jdbcType;
    }

    /**
     * Prints only name and value, for example NAME=abc.
     */
    public String toString() {
        return colName + "=" + colVal;
    }
}
