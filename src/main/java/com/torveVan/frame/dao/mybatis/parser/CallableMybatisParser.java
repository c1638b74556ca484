/*
 * Turns the raw result of a stored-procedure call into a CommonDaoResult, branching on the
 * database id in result[2]. For SQL Server it reads the row list in result[0] and an optional
 * ROWS_COUNT from the parameter map in result[1]. For databases other than MySQL, it reads the RC1
 * cursor and any further RC cursors out of that parameter map. Every row list passes through
 * uppperKey, which upper-cases keys and turns values into strings, while doInParamParse hands
 * input parameters back unchanged.
 */
package com.torveVan.frame.dao.mybatis.parser;

import com.torveVan.frame.config.CoreFrameworkConstants;
import com.torveVan.frame.dao.CommonDaoInParamParser;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.dao.CommonDaoResultParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存储过程分析器
 *
 */
public class CallableMybatisParser implements CommonDaoInParamParser,CommonDaoResultParser {
	
	@Override
	public  CommonDaoResult  doResultParse(Object[] result) throws Exception{
		
		Map  params = (Map)result[1];
		//数据库类型
		String  databaseId = (String)result[2];
		CommonDaoResult  commonDaoResult = new CommonDaoResult();
	//SqlServer存储过程返回值
	if(CoreFrameworkConstants.FRAME_DATABASE_ID_MSSQL.equals(databaseId)){
			Map<String,Object> resultMap = new HashMap<String,Object>();
			resultMap.put("flag", "0");
			resultMap.put("prompt", "业务运行成功！");
			List<Map> datalist = null;
			// A null result[0] leaves datalist null, so "datalist" is stored as null and rows
			// falls back to 0.
			if(null != result[0]){
				datalist = uppperKey((List<Map>)result[0]);
			}
			int rows = 0;
			if(params.containsKey("ROWS_COUNT")){
				rows = (Integer)params.get("ROWS_COUNT");
			}
			// A positive ROWS_COUNT wins over the list size: ROWS_COUNT 12 with 5 rows gives 12,
			// while 0 or no key with 5 rows gives 5.
			resultMap.put("rows", rows>0?rows:(null!=datalist?datalist.size():0));
			resultMap.put("datalist", datalist);
					return  new CommonDaoResult(resultMap);
		}
		// MySQL skips this block, so for it the returned CommonDaoResult has no flag, prompt, rows
		// or data set by this method.
		if(!CoreFrameworkConstants.FRAME_DATABASE_ID_MYSQL.equals(databaseId)){
			List<Map> rc1 = (List<Map>)params.get(CoreFrameworkConstants.MYBATIS_DAO_CURSOR_RC1);
			commonDaoResult.setFlag("0");
			commonDaoResult.setPrompt("查询成功");
			//判断是否为多游标,如果有多个游标则设置为多个集合
			if(!params.containsKey("RC3")){
				commonDaoResult.setDataList(uppperKey(rc1));
				commonDaoResult.setRows(null!=rc1?rc1.size():0);
			}else{
				List  data = new ArrayList();
				data.add(uppperKey(rc1));
				// Collects RC3, RC4 and so on up to RC19, stopping at the first missing key; RC2
				// is not read here, and rows still counts only RC1.
				for(int i=3;i<20;i++){
					if(params.containsKey("RC"+i)){
						List<Map> rs = (List<Map>)params.get("RC"+i);
						data.add(uppperKey(rs));
					}else{
						break;
					}
				}
				commonDaoResult.setDataList(data);
				commonDaoResult.setRows(null!=rc1?rc1.size():0);
			}
		}
		return commonDaoResult;
	}
	
	/**
	 * 将MAP数据的键转换为大写,值转换为字符串
	 * JIBX在MAP映射时不能自动将查询出来的字段映射成XML节点,所以只能手动进行数据转化
	 * @param  dataList
	 * @return
	 */
	private List<Map>  uppperKey(List<Map> dataList){
		List<Map>  upperDataList = new ArrayList<Map>();
		if(dataList == null){
			return upperDataList;
		}
		Iterator<Map> iterator  = dataList.iterator();
		while(iterator.hasNext()){
			Map map = iterator.next();
			Map dataMap = new HashMap();
			Set<String> keys = map.keySet();
			Iterator<String> iterator2 = keys.iterator();
			while(iterator2.hasNext()){
				String  key =iterator2.next();
				//JIBX不支持INT这里全部转化为字符
				String val  = String.valueOf(map.get(key));
				dataMap.put(key.toUpperCase(), val);
			}
			upperDataList.add(dataMap);
		}
		return upperDataList;
	}
	
	/**
	 * 存储过程的入参直接返回,不用单独编写分析器
	 */
	@Override
	public Object doInParamParse(Map params, Map commParams) throws Exception {
		return params;
	}
}
