/*
 * Outcome of one business step: flag, prompt, row count, time, error level and data rows. A new
 * result counts as a success by default, with flag "0" and an empty prompt. isSuccess also accepts
 * "100".
 */
package com.torveVan.frame.ifs.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 单个Biz执行结果：返回标志、提示信息、记录数和数据行
 */
public class CommonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回标志，"0"为成功 */
    private String flag = "0";

    /** 提示信息 */
    private String prompt = "";

    /** 记录数 */
    private int rows;

    /** 执行时间(毫秒) */
    private String times = "0";

    /** 错误级别 */
    private String errorLvl = "";

    /** 数据行 */
    private List<Map> dataList;

    public CommonResult() {
    }

    public CommonResult(String flag, String prompt) {
        this.flag = flag;
        this.prompt = prompt;
    }

    /**
     * Stores the int as its decimal string, so -1 becomes "-1".
     */
    public CommonResult(int flag, String prompt) {
        this(String.valueOf(flag), prompt);
    }

    /**
     * "0" and "100" count as success, as for a whole service.
     */
    public boolean isSuccess() {
        // This is an exact string comparison, so "00" or " 0" count as failures, and a null flag
        // gives false.
        return "0".equals(flag) || "100".equals(flag);
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getErrorLvl() {
        return errorLvl;
    }

    public void setErrorLvl(String errorLvl) {
        this.errorLvl = errorLvl;
    }

    /**
     * Returns null until set; unlike the other fields it has no default.
     */
    public List<Map> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map> dataList) {
        this.dataList = dataList;
    }
}
