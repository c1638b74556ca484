/*
 * Supplies the default behaviour that the column and parameter type handlers share, plus a check
 * of one value against a declared data type, width, scale and nullability. Subclasses override
 * only what differs. By default every value passes, converters return it unchanged, and a handler
 * counts as numeric and not a date. isValidateType reads its limits through IParamType. When a
 * value fails, it stores a message in msgStr, which callers read afterwards through getMsgStr, so
 * each message belongs to one handler instance.
 */
package com.torveVan.frame.biz.engine.type.column;

import com.torveVan.frame.biz.engine.config.EngineParameter;
import com.torveVan.frame.biz.engine.type.DataType;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public abstract class BaseTypeHandler<T> implements ITypeHandler<T> {
    
    /**
     * Holds the message from the most recent failed isValidateType call. A passing call leaves the
     * earlier text in place, so read it right after a false result.
     */
    private String msgStr = "";
    
    public String getMsgStr(){
        return this.msgStr;
    }

    /**
     * Default validators and converters accept any value and hand it back as given, for handlers
     * that need no checks of their own.
     */
    @Override
    public boolean isValidate(Object colVal, ObjectColumn colMeta) {
        return true;
    }

    @Override
    public boolean isValidate(Object paramVal, EngineParameter paramMeta) {
        return true;
    }

    @Override
    public Object doTypeConvert(Object paramVal, ObjectColumn colMeta) {
        return paramVal;
    }

    @Override
    public Object doTypeConvert(Object paramVal, EngineParameter paramMeta) {
        return paramVal;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public boolean isDate() {
        return false;
    }
    
    /**
     * Returns true only when the value fits the declared type and its limits. Each listed type
     * that fails also sets msgStr.
     */
    public boolean isValidateType(Object paramVal, IParamType paramMeta){
        boolean isType = false;
        DataType dataType = paramMeta.getParamDataType();
        if(paramVal != null){
            switch(dataType){
                case BOOLEAN:
                    String strParamVal = String.valueOf(paramVal);
                    // Matching is exact and case-sensitive: "1", "0", "true" and "false" pass,
                    // while "TRUE" or "yes" fail.
                    if(strParamVal.equals("1") || strParamVal.equals("0")
                            || strParamVal.equals("true") || strParamVal.equals("false")){
                        isType = true;
                    }else{
                        msgStr = "数据" + paramVal + "不是" + "boolean" + "类型数据！";
                    }
                    break;
                case BIGINT:
                    try{
                        long longParamVal = Long.parseLong(String.valueOf(paramVal));
                        isType = true;
                        // Width is counted on the parsed number's own text, so a minus sign counts
                        // and leading zeros do not. With width 3, "0012" passes as "12", while
                        // "-123" fails at four characters.
                        if(String.valueOf(longParamVal).length() > paramMeta.getParamDataWidth()){
                            isType = false;
                            msgStr = "数据" + paramVal + "超出其指定长度！";
                        }
                    }catch(NumberFormatException e){
                        msgStr = "数据" + paramVal + "不是long类型数据！";
                    }
                    break;
                case INTEGER:
                    try{
                        int intParamVal = Integer.parseInt(String.valueOf(paramVal));
                        isType = true;
                        if(String.valueOf(intParamVal).length() > paramMeta.getParamDataWidth()){
                            isType = false;
                            msgStr = "数据" + paramVal + "超出其指定长度！";
                        }
                    }catch(NumberFormatException e){
                        msgStr = "数据" + paramVal + "不是int类型数据！";
                    }
                    break;
                case DECIMAL:
                    try{
                        double dParamVal = Double.parseDouble(String.valueOf(paramVal));
                        // 按不带指数的写法拆分整数与小数部分（NaN、无穷大在此抛出NumberFormatException）
                        String[] sParamVal = BigDecimal.valueOf(dParamVal).stripTrailingZeros().toPlainString().split("\\.");
                        isType = true;
                        // Width limits only the characters before the point and scale limits those
                        // after it. With width 3 and scale 2, "123.4500" becomes "123.45" and
                        // passes, while "-123.4" fails because the sign makes the integer part
                        // four characters.
                        if(sParamVal[0].length() > paramMeta.getParamDataWidth()
                                || (sParamVal.length > 1 && sParamVal[1].length() > paramMeta.getParamDataScale())){
                            isType = false;
                            msgStr = "数据" + paramVal + "不是超出其精度！";
                        }
                    }catch(NumberFormatException e){
                        msgStr = "数据" + paramVal + "不是double类型数据！";
                    }
                    break;
                case SMALLINT:
                    try{
                        short shortParamVal = Short.parseShort(String.valueOf(paramVal));
                        isType = true;
                        if(String.valueOf(shortParamVal).length() > paramMeta.getParamDataWidth()){
                            isType = false;
                            msgStr = "数据" + paramVal + "超出其指定长度！";
                        }
                    }catch(NumberFormatException e){
                        msgStr = "数据" + paramVal + "不是short类型数据！";
                    }
                    break;
                case VARCHAR:
                    String str = String.valueOf(paramVal);
                    isType = true;
                    // Length is counted in UTF-16 chars of the untrimmed text, so surrounding
                    // spaces use up width.
                    if(str.length() > paramMeta.getParamDataWidth()){
                        isType = false;
                        msgStr = "数据" + paramVal + "超出其指定长度！";
                    }
                    break;
                case DATE:
                    try{
                        // SimpleDateFormat keeps mutable state, so a local instance is not shared
                        // between calls. parse reads from the start, is lenient and ignores
                        // trailing text, so a value passes when it begins with the full
                        // date-and-time pattern.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        simpleDateFormat.parse(String.valueOf(paramVal));
                        isType = true;
                    }catch(Exception e){
                        msgStr = "数据" + paramVal + "不是Date类型数据！";
                    }
                    break;
                // Data types without a case, such as TINYINT, CHAR, NUMERIC or BLOB, return false
                // here and leave msgStr unchanged.
                default:
                    break; 
            }
        }else{
            // A null value skips the type check, and only the nullable flag decides the result.
            if(paramMeta.isParamNullable()){
                isType = true;
            }else{
                msgStr = "数据" + paramVal + "不能为空！";
            }
        }
        return isType;
    }
}
