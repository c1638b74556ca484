/*
 * Holds shared string keys under which the engine and its DAO layer pass inputs, outputs, result
 * sets, paging data and return codes in parameter maps. It also defines short codes for the paging
 * modes.
 */
package com.torveVan.frame.biz.engine.constant;

public class EngineConstants {

    /////////////////////////////////////////////////////////////////////////////////////////
    //  Dao Party
    /////////////////////////////////////////////////////////////////////////////////////////
    public static final String ENGINE_DAO_PARAM_IN		= "paramIn";			//接口输入参数
	public static final String ENGINE_DAO_PARAM_DATA	= "paramData";			//接口输入参数
	public static final String ENGINE_DAO_PARAM_PAGE	= "paramPage";			//接口页面参数
	public static final String ENGINE_DAO_PARAM_SQL		= "paramSql";			//接口附加SQL或者查询优化二次SQL
	public static final String ENGINE_DAO_PARAM_RETCODE	= "retCode";				//返回码
	public static final String ENGINE_DAO_PARAM_RETMSG	= "retMsg";					//返回信息
	public static final String ENGINE_DAO_PARAM_ERRCODE	= "errorcode";				//返回码
	public static final String ENGINE_DAO_PARAM_ERRMSG	= "errormsg";					//返回信息
	/**
	 * Spelled differently from the camel-case keys above, so lookups must match this exact text.
	 */
	public static final String ENGINE_DAO_PARAM_ALLLEN	= "k_linecount";			//返回总行数

    /////////////////////////////////////////////////////////////////////////////////////////
    //  Engine  Party
    /////////////////////////////////////////////////////////////////////////////////////////
    public static final String ENGINE_PARAM_OPR			= "Engine_opr";			//反射的动作
    /**
     * Engine keys carry an Engine_ prefix, which keeps them apart from the DAO keys.
     */
    public static final String ENGINE_PARAM_META		= "Engine_meta";			//SQL META 辅助信息
    public static final String ENGINE_PARAM_EXT			= "Engine_ext";			//留待扩充使用

    //分页模式
    public static final short ENGINE_PAGE_MODE_NONE			    = 0x00;		//无分页机制
    /**
     * Paging modes are consecutive values from 0 to 3, so a mode can be compared or switched on
     * directly.
     */
    public static final short ENGINE_PAGE_MODE_DB			    = 0x01;		//数据库分页
    public static final short ENGINE_PAGE_MODE_MID			    = 0x02;		//中间层分页
    public static final short ENGINE_PAGE_MODE_WEB			    = 0x03;		//WEB分页


    /////////////////////////////////////////////////////////////////////////////////////////
    //  Dao Party
    /////////////////////////////////////////////////////////////////////////////////////////
    public static final String ENGINE_DAO_PARAM_META	= "paramMeta";			//接口传需的Meta数据，根据语句需要自定义
    public static final String ENGINE_DAO_PARAM_OUT		= "paramOut";			//接口输出参数
    /**
     * Key under which a result set is passed back, separate from the output parameters.
     */
    public static final String ENGINE_DAO_PARAM_RS		= "paramRS";			//接口结果集


}
