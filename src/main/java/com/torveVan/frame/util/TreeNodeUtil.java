/*
 * Builds a forest from a flat node list by linking children to parents through the code and
 * parent-code fields. A node is a root when its parent code is null, empty or matches no code in
 * the list. Each root then gets its subtree attached recursively, which sets children on the node
 * objects of the input list itself.
 */
package com.torveVan.frame.util;

import com.torveVan.frame.biz.podium.pojo.JsonTreeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description(描述) ： 树形节点组装工具
 * 
 */
public class TreeNodeUtil {

	/**
	 * 找出顶层节点(父编码为空或在列表中找不到父节点), 并逐层挂上子节点
	 * 
	 * @param treeDataList
	 *            平铺的节点列表
	 * @return 顶层节点列表, 子节点放在children中
	 */
	public static List<JsonTreeData> getFatherNode(List<JsonTreeData> treeDataList) {
		Set<String> codes = new HashSet<String>();
		for (JsonTreeData node : treeDataList) {
			codes.add(node.getsT_C_CD());
		}
		List<JsonTreeData> fatherList = new ArrayList<JsonTreeData>();
		for (JsonTreeData node : treeDataList) {
			String parentCode = node.getsT_P_CD();
			if (parentCode == null || parentCode.length() == 0 || !codes.contains(parentCode)) {
				node.setChildren(getChildrenNode(node.getsT_C_CD(), treeDataList));
				fatherList.add(node);
			}
		}
		return fatherList;
	}

	/**
	 * 递归取得指定父编码下的子节点
	 * 
	 * @param parentCode
	 * @param treeDataList
	 * @return
	 */
	private static List<JsonTreeData> getChildrenNode(String parentCode,
			List<JsonTreeData> treeDataList) {
		List<JsonTreeData> childrenList = new ArrayList<JsonTreeData>();
		// A null parent code matches no node, so the result is an empty list rather than the nodes
		// whose parent code is null.
		if (parentCode == null) {
			return childrenList;
		}
		for (JsonTreeData node : treeDataList) {
			if (parentCode.equals(node.getsT_P_CD())) {
				node.setChildren(getChildrenNode(node.getsT_C_CD(), treeDataList));
				childrenList.add(node);
			}
		}
		return childrenList;
	}
}
