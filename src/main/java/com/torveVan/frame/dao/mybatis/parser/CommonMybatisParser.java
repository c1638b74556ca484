/*
 * Converts a plain MyBatis query result into a CommonDaoResult backed by a map holding flag "0", a
 * success prompt, rows and datalist. The row list in result[0] goes through uppperKey, which
 * upper-cases keys and turns Oracle CLOB values into strings via ClobToString. The parameter map
 * in result[1] may supply ROWS_COUNT, and doInParamParse returns input parameters unchanged.
 */
package com.torveVan.frame.dao.mybatis.parser;

import com.torveVan.frame.dao.CommonDaoInParamParser;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.dao.CommonDaoResultParser;
import com.torveVan.frame.util.LogUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sql.CLOB;

/**
 * 通用分析器
 * 主要  对oracle数据库的clob对象进行处理
 *
 */

public class CommonMybatisParser implements CommonDaoResultParser,CommonDaoInParamParser{
	@Override
	public  CommonDaoResult  doResultParse(Object[] result) throws Exception{
		Map<String,Object> resultMap = new HashMap<String,Object>();
		resultMap.put("flag", "0");
		resultMap.put("prompt", "业务运行成功！");
		
		List<Map> datalist = null;
		if(null != result[0]){
			datalist = uppperKey((List<Map>)result[0]);
		}
		int rows = 0;
		Map  params = (Map)result[1];
		if(params.containsKey("ROWS_COUNT")){
			// Parsing the string form accepts either a number or a numeric string; anything else
			// makes parseInt throw NumberFormatException.
			rows = Integer.parseInt(String.valueOf(params.get("ROWS_COUNT")));
		}
		// A positive ROWS_COUNT takes priority: ROWS_COUNT 0 with 3 rows stores 3, while
		// ROWS_COUNT 40 stores 40.
		resultMap.put("rows", rows>0?rows:(null!=datalist?datalist.size():0));
		resultMap.put("datalist", datalist);
		return  new CommonDaoResult(resultMap);
	}
	
	@Override
	public Object doInParamParse(Map params, Map commParams) throws Exception {
		
		return params;
	}
	
	/**
	 * Has no null check of its own; doResultParse only calls it with a non-null list.
	 */
	private List<Map>  uppperKey(List<Map> dataList){
		List<Map>  upperDataList = new ArrayList<Map>();
		Iterator<Map> iterator  = dataList.iterator();
		while(iterator.hasNext()){
			Object data = iterator.next();
			// If any element is not a Map, the original list is returned as it is, and maps
			// already converted are discarded.
			if(!(data instanceof Map)){
				return dataList;
			}
			Map dataMap = new HashMap();
			Map map = (Map)data;
			Set<String> keys = map.keySet();
			Iterator<String> iterator2 = keys.iterator();
			while(iterator2.hasNext()){
				String  key =iterator2.next();
				Object val  = map.get(key);
				//CLOB类型转换为字符串
				if(val instanceof CLOB){
					dataMap.put(key.toUpperCase(), ClobToString((CLOB)val));
				}else{
					dataMap.put(key.toUpperCase(), val);
				}
			}
			upperDataList.add(dataMap);
		}
		return upperDataList;
	}
	
    /**  
     * 将Clob对象转化为字符串  
     * @param clob  
     * @return  
     */      
   public String ClobToString(CLOB clob){           
              String reString = "";           
              // A null CLOB yields the empty string, and so does any read failure caught below,
              // because reString is only assigned after the loop finishes.
              if(clob == null){
            	  return reString;
              }
              try {  
                   Reader is = clob.getCharacterStream();// 得到流  
                   BufferedReader br = new BufferedReader(is);  
                   // read takes each character, line breaks included, so "a\nb" comes back as "a\nb".
                   int s = br.read();  
                   StringBuffer sb = new StringBuffer();  
                   
                   // Reads one char at a time until read returns -1 at the end of the stream.
                   while (s != -1) {// 执行循环将字符串全部取出付值给StringBuffer由StringBuffer转成STRING  
                               sb.append((char) s);  
                               s = br.read();  
                   }  
                   reString = sb.toString();  
              } catch (Exception e) {  
            	  LogUtil.error(e);
              }      
              return reString;  
   }  
	
}
