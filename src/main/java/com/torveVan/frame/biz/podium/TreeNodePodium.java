/*
 * Builds a menu tree from the params and commParams in the exchange. It runs the querySysMenuTree
 * engine call and maps each returned row onto a JsonTreeData node. TreeNodeUtil.getFatherNode then
 * arranges the nodes, and each resulting node is turned into a map inside a new success
 * CommonResult.
 */
package com.torveVan.frame.biz.podium;

import com.torveVan.frame.biz.podium.basic.CoreFrameDao;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.biz.podium.pojo.JsonTreeData;
import com.torveVan.frame.exception.PodiumException;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.BeanToMapUtil;
import com.torveVan.frame.util.TreeNodeUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: build the menu tree data
 * </p>
 * 
 */
public class TreeNodePodium {

	/**
	 * query the tree data from the database,and parse to the tree node
	 * structure
	 * 
	 * @param dataExchange
	 *            query the common parameter
	 */
	public CommonResult execute(DataExchangeAssembly dataExchange) {

		// 获取未处理前的菜单(从数据库中查询出来的)
		Map params = (Map) dataExchange.getBizData("params");
		Map commParams = (Map) dataExchange
				.getBizData("commParams");
		JsonTreeData treeData = null;
		Map param = null;
		List<JsonTreeData> treeDataList = new ArrayList<JsonTreeData>();
		CommonResult treeResult = new CommonResult();
		// A non-zero return code stops with a PodiumException carrying that code and the call's
		// prompt, so no partial tree is returned.
		int returnNum = CoreFrameDao.doEngineCall("querySysMenuTree", params,
				commParams, treeResult);
		if (returnNum != 0) {
			throw new PodiumException(returnNum, treeResult.getPrompt(), "4");
		}
		
		// A null or empty data list skips the loop, so getFatherNode gets an empty list.
		if (treeResult.getDataList() != null && treeResult.getDataList().size() > 0) {
			Iterator<Map> iter = treeResult.getDataList().iterator();
			while (iter.hasNext()) {
				param = iter.next();
				treeData = new JsonTreeData();
				// Each row's upper-case columns fill the node: code, parent code and name, then
				// URL, icon and menu type into attr1 to attr3.
				treeData.setsT_C_CD((String) param.get("ST_C_CD"));
				treeData.setsT_P_CD((String) param.get("ST_P_CD"));
				treeData.setsT_C_NM((String) param.get("ST_C_NM"));
				treeData.setAttr1((String) param.get("ST_C_URL"));
				treeData.setAttr2((String) param.get("LINK_ICON"));
				treeData.setAttr3((String) param.get("MN_TP"));
				treeDataList.add(treeData);
			}
		}
		
		// 获取处理后的菜单（用parentId去查询获取children的菜单），进行封装
		List<JsonTreeData> newTreeDataList = TreeNodeUtil.getFatherNode(treeDataList);
		List<Map> treeList = new ArrayList<Map>();
		for(JsonTreeData tree:newTreeDataList){
			Map mapTree = new HashMap();
			try {
				// If conversion throws, the stack trace is printed and the empty HashMap from
				// above is added instead, so every node still yields one entry.
				mapTree = BeanToMapUtil.convertBean(tree);
			} catch (IntrospectionException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			treeList.add(mapTree);
		}
		
		CommonResult result = new CommonResult();
		result.setFlag("0");
		result.setDataList(treeList);
		result.setErrorLvl("0");
		result.setPrompt("查询成功！");
		result.setTimes("0");
		return result;
		
	}
}
