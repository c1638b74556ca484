/*
 * A tree node with a code, parent code, name, three free attributes and a child list. The parent
 * link exists only as a code, while children holds the actual child nodes, so a tree is built by
 * adding nodes to their parent's list.
 */
package com.torveVan.frame.biz.podium.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: menu tree node (code, parent code, name, three extra attributes, children)
 * </p>
 * 
 */
public class JsonTreeData {

	/** 节点编码 */
	private String sT_C_CD;

	/** 父节点编码 */
	private String sT_P_CD;

	/** 节点名称 */
	private String sT_C_NM;

	/** 扩展属性(菜单: URL) */
	private String attr1;

	/** 扩展属性(菜单: 图标) */
	private String attr2;

	/** 扩展属性(菜单: 菜单类型) */
	private String attr3;

	/** 子节点 */
	private List<JsonTreeData> children = new ArrayList<JsonTreeData>();

	public String getsT_C_CD() {
		return sT_C_CD;
	}

	public void setsT_C_CD(String sT_C_CD) {
		this.sT_C_CD = sT_C_CD;
	}

	public String getsT_P_CD() {
		return sT_P_CD;
	}

	public void setsT_P_CD(String sT_P_CD) {
		this.sT_P_CD = sT_P_CD;
	}

	public String getsT_C_NM() {
		return sT_C_NM;
	}

	public void setsT_C_NM(String sT_C_NM) {
		this.sT_C_NM = sT_C_NM;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	/**
	 * Returns the live list, so callers add children to it directly. It starts empty, not null.
	 */
	public List<JsonTreeData> getChildren() {
		return children;
	}

	/**
	 * Replacing the list can set it to null, after which getChildren returns null.
	 */
	public void setChildren(List<JsonTreeData> children) {
		this.children = children;
	}
}
