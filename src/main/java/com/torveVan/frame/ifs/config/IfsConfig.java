/*
 * Plain holder of one service's settings, filled through setters by
 * IfsConfigAssembler.getIfsConfig. Numeric settings are 0 and text settings are null until set.
 * Some fields, such as id, ifsDesc, soapEnable, ticketCheck, attr2, attr3, attr5, modifyOper and
 * modifyTime, have a setter but no getter in this class.
 */
package com.torveVan.frame.ifs.config;

/**
 * 服务配置：由 IfsConfigAssembler.getIfsConfig 按元数据生成
 */
public class IfsConfig {

	private long id;

	private String script;

	private String ifsCode;

	private String ifsName;

	private String ifsDesc;
	// 接口类型，2为事务型
	private int ifsType;
	// 接口分类，200为流程
	private int ifsCate;
	// 后续业务安排类型：1 按步骤，2 脚本
	private int arrangeType;
	// 返回结果的节点位置
	private String resultPosition;
	// 是否开启服务调用模式
	private int soapEnable;
	// 票据检查
	private int ticketCheck;
	// Activity的标识
	private String processDefinitionKey;
	// 事务用的数据源名，逗号分隔
	private String attr1;

	private String attr2;

	private String attr3;

	private String attr5;
	// 修改人员
	private int modifyOper;
	// 修改时间
	private String modifyTime;

	public void setId(long id) {
		this.id = id;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getIfsCode() {
		return ifsCode;
	}

	public void setIfsCode(String ifsCode) {
		this.ifsCode = ifsCode;
	}

	public String getIfsName() {
		return ifsName;
	}

	public void setIfsName(String ifsName) {
		this.ifsName = ifsName;
	}

	public void setIfsDesc(String ifsDesc) {
		this.ifsDesc = ifsDesc;
	}

	/**
	 * Returns 0 when never set, which differs from the transactional code 2.
	 */
	public int getIfsType() {
		return ifsType;
	}

	public void setIfsType(int ifsType) {
		this.ifsType = ifsType;
	}

	/**
	 * Returns 0 when never set, which differs from the process category 200.
	 */
	public int getIfsCate() {
		return ifsCate;
	}

	public void setIfsCate(int ifsCate) {
		this.ifsCate = ifsCate;
	}

	/**
	 * Returns 0 when unset, which matches neither 1 (steps) nor 2 (script).
	 */
	public int getArrangeType() {
		return arrangeType;
	}

	public void setArrangeType(int arrangeType) {
		this.arrangeType = arrangeType;
	}

	/**
	 * Returns null when never set.
	 */
	public String getResultPosition() {
		return resultPosition;
	}

	public void setResultPosition(String resultPosition) {
		this.resultPosition = resultPosition;
	}

	public void setSoapEnable(int soapEnable) {
		this.soapEnable = soapEnable;
	}

	public void setTicketCheck(int ticketCheck) {
		this.ticketCheck = ticketCheck;
	}

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}

	public String getAttr1() {
		return attr1;
	}

	/**
	 * Takes a comma-separated list of data source names, such as "ds1,ds2"; no splitting or
	 * checking is done here.
	 */
	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public void setModifyOper(int modifyOper) {
		this.modifyOper = modifyOper;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
}
