/*
 * One error entry of an exception stack, made of code, message, level and optional arguments. It
 * is set only through the constructor, since there are no setters.
 */
package com.torveVan.frame.exception;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 异常栈中的一条异常：错误代码、错误信息、错误级别和参数
 */
public class ErrorStack implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    private String errorMsg;

    private String errorLvl;

    private String[] args;

    public ErrorStack(String errorCode, String errorMsg, String errorLvl, String[] args) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorLvl = errorLvl;
        this.args = args;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorLvl() {
        return errorLvl;
    }

    public String[] getArgs() {
        return args;
    }

    /**
     * For code E01, level 2, message bad and args {x}, this gives [E01][2]bad[x]. Null args add
     * nothing.
     */
    public String toString() {
        return "[" + errorCode + "][" + errorLvl + "]" + errorMsg + (args == null ? "" : Arrays.toString(args));
    }
}
