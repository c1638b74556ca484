/*
 * Holds one engine's settings as a plain bean. Five attribute strings live both in the fields
 * attr1 to attr5 and in the attributes array. The getters copy the fields into the array through
 * addAttrToAttributesList. The setters for single attributes and setAttributes write only the
 * array. toString formats the main fields and the array as text.
 */
package com.torveVan.frame.biz.engine.config;

import com.torveVan.frame.util.CollectionUtils;

public class EngineConfig {

	//该类中有5个attr
	private static int ATTR_LEN = 5;
	
	//引擎属性，长度为方便传输写死
	private String attr1;
	private String attr2;
	private String attr3;
	private String attr4;
	private String attr5;
	//引擎编码
	private String code;
	//引擎名称
	private String name;
	//引擎描述
	private String desc;
	//引擎类型
	private short type;
	//引擎参数数据来源
	private String datasource;
	//引擎归类
	private String cate;
	
	private String sqlExpress;
	/**
	 * 翻页模式，0：不翻页
	 */
	private short pageMode;

	// 属性构造为String数组，方便调用，不用写set，get方法

	private String[] attributes = new String[ATTR_LEN];
	
	
	public String getSqlExpress() {
		return sqlExpress;
	}

	public void setSqlExpress(String sqlExpress) {
		this.sqlExpress = sqlExpress;
	}

	public String getAttr1() {
		// The whole array is refilled only when this slot is empty and attr1 has a value. A value
		// set through setAttr1 therefore wins here, but a refill started here also overwrites the
		// other four slots.
		if(null == attributes[0] && null != attr1) this.addAttrToAttributesList();
		return attributes[0];
	}

	public void setAttr1(String attr) {
		this.attributes[0] = attr;
	}

	public String getAttr2() {
		if(null == attributes[1] && null != attr2) this.addAttrToAttributesList();
		return attributes[1];
	}

	public void setAttr2(String attr) {
		this.attributes[1] = attr;
	}

	public String getAttr3() {
		if(null == attributes[2] && null != attr3) this.addAttrToAttributesList();
		return attributes[2];
	}

	public void setAttr3(String attr) {
		this.attributes[2] = attr;
	}

	public String getAttr4() {
		if(null == attributes[3] && null != attr4) this.addAttrToAttributesList();
		return attributes[3];
	}

	public void setAttr4(String attr) {
		this.attributes[3] = attr;
	}

	public String getAttr5() {
		if(null == attributes[4] && null != attr5) this.addAttrToAttributesList();
		return attributes[4];
	}

	public void setAttr5(String attr) {
		this.attributes[4] = attr;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String[] getAttributes() {
		
		//判断attr是否为空 此处未控制外部set方法与eg.getAttr()方法的数据同步问题，由调用方保证
		if(null != attr1|| null != attr2|| null != attr3|| null != attr4|| null != attr5)
			this.addAttrToAttributesList();
	
		// Once any attr field is non-null, all five slots equal the fields, and values from
		// setAttrN or setAttributes are replaced. The internal array itself is returned.
		return attributes;
	}

	public void setAttributes(String[] attributes) {
	
		//将数据复制到另一个内存地址下。解决数组变量直接赋值为一个对象，但是外部attributes发生改变时，本类中的attributes也会发生改变的问题
		this.attributes = CollectionUtils.arrayCopy(attributes);
	}

	public short getPageMode() {
		return pageMode;
	}

	public void setPageMode(short pageMode) {
		this.pageMode = pageMode;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Engine信息\n\t");
		sb.append(String.format("code:%-20s", this.code));
		sb.append(String.format("name:%-20s", this.name));
		// Fields are left-justified and padded. For example, code "E1" prints as "code:E1"
		// followed by 18 spaces. cate and sqlExpress are not printed.
		sb.append(String.format("type:%-5d", this.type));
		sb.append(String.format("desc:%-10s", this.desc));
		sb.append(String.format("datasource:%-10s", this.datasource));
		sb.append(String.format("pageMode:%-5d", this.pageMode));
		if(attributes != null){
			sb.append("\nEngineAttr信息\n");
			for(int i=0; i<attributes.length; i++){
				sb.append("\t").append(attributes[i]);
			}
				
		}
		return sb.toString();
	}
	
	/**
	 * Copies all five fields, nulls included. The array needs at least five entries, or an
	 * assignment throws ArrayIndexOutOfBoundsException.
	 */
	public void addAttrToAttributesList(){
		this.attributes[0] = this.attr1;
		this.attributes[1] = this.attr2;
		this.attributes[2] = this.attr3;
		this.attributes[3] = this.attr4;
		this.attributes[4] = this.attr5;
	}
}
