/*
 * Constants the framework uses as shared keys and values. They cover data-source type names and
 * database product names, log-level strings, session and property keys, mybatis result keys,
 * engine and podium category numbers, request types and processing flags. Nothing is computed:
 * each member is a public static final String or int, so changing a value changes what every
 * reader compares against. Small numbers are reused with different meanings, e.g. "1" is
 * FRAME_BASICE_LVL and HANDLE_SUCCESS here but FAILURE_CODE in CoreFrameErrorCode, so a value only
 * means something together with its constant name.
 */
package com.torveVan.frame.config;

/**
 * 系统全局变量
 * 
 * 
 */

public class CoreFrameworkConstants {

	/** 框架数据源类型键值 */
	public static final String FRAME_DS_TYPE = "ds.type";

	/** 框架数据源类型-ORACLE */
	public static final String FRAME_DS_ORACLE = "ORACLE";

	/** 框架数据源类型-MSSQL */
	public static final String FRAME_DS_MSSQL = "MSSQL";

	/**
	 * Third value for the ds.type key, next to ORACLE and MSSQL. All three are upper case.
	 */
	public static final String FRAME_DS_MYSQL = "MYSQL";

	/** 数据库产品名称-MSSQL */
	public static final String FRAME_DATABASE_ID_MSSQL = "Microsoft SQL Server";

	/**
	 * Product names are in mixed case like the MSSQL entry above, so they never equal the
	 * upper-case ds.type values even for the same database.
	 */
	public static final String FRAME_DATABASE_ID_ORACLE = "Oracle";

	/**
	 * The MySQL pair shows the split: "MYSQL" is the ds.type value and "MySQL" the product name,
	 * and an equals check between the two groups fails.
	 */
	public static final String FRAME_DATABASE_ID_MYSQL = "MySQL";

	/** 平台业务源LOG */
	public static final String PLAT_BASICE_LVL = "0";

	/** 框架基础LOG */
	public static final String FRAME_BASICE_LVL = "1";

	/** 公共业务基础LOG */
	public static final String BIZ_BASICE_LVL = "2";

	/** 业务LOG */
	public static final String BIZ_LVL = "3";

	/** Podium业务LOG */
	public static final String PODIUM_LVL = "4";

	/** 业务信息LOG */
	public static final String INFO_LVL = "5";

	/** RS开头 */
	public static final String RESULT_START = "RS_";

	// ------------------------- ajax请求配置 -------------------------------------------
	/** 非法的AJAX请求 */
	public static final String ERROR_AJAX_REQ_MSG = "非法的AJAX请求";
	/**
	 * Paired with ERROR_AJAX_REQ_MSG. It belongs to the same negative series as the -1004, -1007
	 * and -1008 codes in CoreFrameErrorCode and does not clash with them.
	 */
	public static final String ERROR_AJAX_REQ_CODE = "-1009";

	/** Engine业务分类-biz */
	public static final int ENGINE_BIZ_TYPE = 1;

	/** Podium业务分类-biz */
	public static final int PODIUM_BIZ_TYPE = 3;

	/** 请求的操作没有配置Engine操作 */
	public static final String NO_ENGINE_CODE = "没有找到对应Engine配置";

	/** 请求的操作没有配置Podium操作 */
	public static final String NO_PODIUM_CODE = "没有找到对应Podium配置";

	/** 查询用户全部权限时的用户编码参数键值 */
	public static final String QUERY_USER_ALLPERMISSION_USER_CODE_PARAM_CODE = "USER_CODE";

	/** 记录日志新增操作配置标识 */
	public static final String IFS_RECORD_INSERT_ENGINE_CODE = "LOG_INSERT";

	/** 记录日志更新操作配置标识 */
	public static final String IFS_RECORD_UPDATE_ENGINE_CODE = "LOG_UPDATE";

	// ------------------------session 键值-----------------------------

	/** 用户登录系统验证码 */
	public static final String USER_LOGIN_VALIDATE_CODE = "validateCode";

	/** 最后用户请求时间 */
	public static final String USER_LAST_REQUEST_TIME = "REQ_TIME";

	/**
	 * COMMON_PARAM_CODE and FIX_CODE sit among the session keys, and their values are the plain
	 * key strings.
	 */
	public static final String COMMON_PARAM_CODE = "COMMON_PARAM";

	public static final String FIX_CODE = "FIX";

	/** 用户最早登陆状态 */
	public static final String LOGIN_FLAG = "SESS_LOGIN_FLAG";

	/** 用户登录的信息 */
	public static final String LOGIN_USER_INFO = "USER_INFO";

	/** mybatis dao 错误编号键值 */
	public static final String MYBATIS_DAO_CURSOR_RC1_ERROR_CODE = "errorcode";

	/** mybatis dao 错误信息键值 */
	public static final String MYBATIS_DAO_CURSOR_RC1_ERROR_MSG = "errormsg";

	/**
	 * mybatis 接口调用返回数据，第一个游标
	 */
	public static final String MYBATIS_DAO_CURSOR_RC1 = "RC1";

	/**
	 * mybatis 接口调用返回数据，第二个游标，按照第二个游标的要求进一步封装
	 */
	public static final String MYBATIS_DAO_CURSOR_RC2 = "RC2";

	/**************** 配置文件中用户角色键值 ======================================= */
	public static final String PROPERTIES_USER_ROLE = "login.role";

	/**************** 配置文件中子系统编码键值 =============================================== */
	public static final String PROPERTIES_SUBSYS_CODE = "subsys.code";

	/******************** 配置在spring配置文件中的properties bean名的后边 ============================ */
	public static final String PROPERTIES_ITEM_SUFFIX = "_item";

	/***************************** 客户端上传的Engines ============================= */
	public static final String ENGINE_CODES = "Engine_codes";

	/*** 平台服务返回的通用结果列表  ============*/
	public static final String GENERAL_RESULT_LIST = "general_result_list";

	/***************************** 通用结果表Engine ============================= */
	public static final String GENERAL_ENGINE_CATE = "2";

	/**
	 * 用来表示需要重新加载页面时跳转的页面标识
	 */
	public static final String TO_REFRESH_CODE = "code4refresh";

	/** json模板 */
	public static final String TEMPLATE_JSON = "template_json";

	/***************************** 服务器端模板视图 ============================= */
	public static final String TEMPLATE_VIEW_ENGINE_CATE = "3";

	/**
	 * 模板数据页面的id
	 */
	public static final String TEMPLATE_VIEW_ID = "view_id";

	/***************************** 系统请求 ============================= */
	public static final String SYSTEM_REQUEST_ID = "SYSTEM";

	/**
	 * 接口调用标识
	 */
	public static final String IFS_CODE = "IFS";

	/**
	 * 消息ID
	 */
	public static final String MSG_ID = "MSG_ID";

	/**
	 * 菜单ID
	 */
	public static final String MENU_ID = "menuId";

	/**
	 * 菜单平台ID
	 */
	public static final String PLAT_ID = "F_MENU_PLAT";

	/**
	 * 公司ID
	 */
	public static final String COMP_ID = "OPP_COMP_ID";
	/**
	 * 运行状态
	 */
	public static final String AUTH_F_RUNTIME = "F_RUNTIME";

	/**
	 * 是否支持webService接口调用,1:支持,其它值:不支持
	 */
	public static final int IFS_SOAP_ENABLE = 1;

	/**
	 * 服务内部调用类型,1:服务票根校验;0:其它不校验直接进入
	 */
	public static final int IFS_TICKET_CHECK = 1;

	/******************** 用户登录返回值信息键值名 =================================================== */

	/**
	 * 用户登录返回值编号键值名
	 */
	public static final String AUTH_RET_CODE = "returnNum";

	/**
	 * 用户登录返回用户信息键值
	 */
	public static final String AUTH_RET_INFO = "IRETINFO";

	/**
	 * 服务引擎类型
	 */
	public final static String ENGINE_CODE = "engine";

	/**
	 * 服务引擎类型
	 */
	public final static String PODIUM_CODE = "podium";

	/******************** 接口调用返回值类型键值名 ====================================================== */

	/**
	 * 返回值类型键值名
	 */
	public static final String RETURN_TYPE = "returnType";

	/**
	 * 接口返回类型json
	 */
	public static final String RETURN_TYPE_JSON = "json";

	/**
	 * Web接口请求
	 */
	public static final int WEB_IFS_REQ_TYPE = 1;

	/**
	 * 默认Ajax请求
	 */
	public static final int DEFAULT_AJAX_REQ_TYPE = 0;

	/**
	 * 列表键值，全局公共处理时使用，返回时也返回此key
	 */
	public static final String IMPORT_MAP_LISTKEY = "datalist";

	/**
	 * 处理成功标识
	 */
	public static final String HANDLE_SUCCESS = "1";

	/**
	 * 处理失败标识
	 */
	public static final String HANDLE_FAIL = "2";

}
