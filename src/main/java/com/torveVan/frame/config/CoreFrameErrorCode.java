/*
 * Result severity levels and result codes, all strings except ISUCCESS_CODE, so string callers
 * must compare with equals.
 */
package com.torveVan.frame.config;

/**
 * 错误码
 * 
 */
public class CoreFrameErrorCode {

	/**
	 * Severity rises from INFO at "1" to CRASH at "4".
	 */
	public static final String RESULT_INFO_LVL = "1";

	public static final String RESULT_WRAM_LVL = "2";

	public static final String RESULT_ERROR_LVL = "3";

	public static final String RESULT_CRASH_LVL = "4";

	/** 缺省的成功/失败 代码 */
	public static final int ISUCCESS_CODE = 0;

	/**
	 * String form of the zero success code; ISUCCESS_CODE holds the same value as an int.
	 */
	public static final String SUCCESS_CODE = "0";

	public static final String FAILURE_CODE = "1";

	/** 非法的请求参数 */
	public static final String REQ_JSON_FAILURE_CODE = "-1004";

	/** DAO处理失败, mybatis */
	public static final String MYBATIS_DAO_FAILURE_CODE = "-1007";

	/** Podium失败 */
	public static final String PODIUM_FAILURE_CODE = "-1008";

	/*****************************************************************************************************************
	 * * 接口调用错误码
	 ******************************************************************************************************************/

	/** 接口调用标识 */
	public static final String IFS_FLAG = "0";

	/** IFS_FLAG没有配置 */
	public static final String IFS_FLAG_NOT_VALUE = "100";

	/** ifs配置不存在 */
	public static final String IFS_CONFIG_NOT_EXISITED = "-900100";

}
