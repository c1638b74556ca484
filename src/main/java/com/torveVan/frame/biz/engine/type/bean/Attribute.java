package com.torveVan.frame.biz.engine.type.bean;

/**
 * One extended attribute of a record, located by table code and record ID. This is a plain bean
 * with no checks. ObjectColumn stores value formulas as instances with table code "mt_column" and
 * attribute code "value_formula".
 */
public class Attribute {
	/** 列扩展信息ID */
	private long id;

	/** 扩展信息所属表编码 */
	private String tabeCode;

	/** 扩展信息所属记录ID */
	private long rid;

	/** 扩展信息分类模式 */
	private int attributeCate;
	/** 列扩展信息编码 */
	private String attributeCode;

	/** 扩展信息值 */
	private String attributeValue;

	/**
	 * 获得id
	 * @return id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置id
	 * @param id id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获得tabeCode
	 * @return tabeCode
	 */
	public String getTabeCode() {
		return tabeCode;
	}

	/**
	 * 设置tabeCode
	 * @param tabeCode tabeCode
	 */
	public void setTabeCode(String tabeCode) {
		this.tabeCode = tabeCode;
	}

	/**
	 * 获得rid
	 * @return rid
	 */
	public long getRid() {
		return rid;
	}

	/**
	 * 设置rid
	 * @param rid rid
	 */
	public void setRid(long rid) {
		this.rid = rid;
	}

	/**
	 * 获得attributeCate
	 * @return attributeCate
	 */
	public int getAttributeCate() {
		return attributeCate;
	}

	/**
	 * 设置attributeCate
	 * @param attributeCate attributeCate
	 */
	public void setAttributeCate(int attributeCate) {
		this.attributeCate = attributeCate;
	}

	/**
	 * 获得attributeCode
	 * @return attributeCode
	 */
	public String getAttributeCode() {
		return attributeCode;
	}

	/**
	 * 设置attributeCode
	 * @param attributeCode attributeCode
	 */
	public void setAttributeCode(String attributeCode) {
		this.attributeCode = attributeCode;
	}

	/**
	 * 获得attributeValue
	 * @return attributeValue
	 */
	public String getAttributeValue() {
		return attributeValue;
	}

	/**
	 * 设置attributeValue
	 * @param attributeValue attributeValue
	 */
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

}
