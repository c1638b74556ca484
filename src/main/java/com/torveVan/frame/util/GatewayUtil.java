/*
 * Merges a gateway reply that is split across ITF_MORE_DATA, ITF_MORE_DATA1, ITF_MORE_DATA2 and so
 * on into one text. That text is parsed into a list of row maps, stored back under ITF_MORE_DATA
 * in the same map, which is returned.
 */
package com.torveVan.frame.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 网关接口工具类
 */
public class GatewayUtil {
	/**
	 * 接口数据格式化方法，将多段数据 合并为一段
	 * @param ret
	 * @return
	 */
	public static Map itfDataFormat(Map ret){
		final String key="ITF_MORE_DATA";
		
		//判断参数中是否含有ITF_MORE_DATA
		if(ret.containsKey(key)){
			StringBuffer datas = new StringBuffer();
			int i=1;
			StringBuffer keyBuf = new StringBuffer(key);
			
			//合并数据
			while(ret.containsKey(keyBuf.toString())){
				Object data=ret.get(keyBuf.toString());
				//判断data是否为二进制数据，是则不格式化
				if(data instanceof byte[]){
					ret.put(key, data);
					return ret;
				}
				datas .append(ret.get(keyBuf.toString()));
				ret.remove(keyBuf.toString());
				keyBuf.delete(0, keyBuf.length());
				keyBuf.append(key).append(i);
				i++;
			}

			//格式化数据
			int fromIndex=-1;
			List dataList=new ArrayList();
			while(true){
				fromIndex=datas.indexOf("[", fromIndex+1);
				if(fromIndex==-1)
					break;
				Map row=new HashMap();
				// A row is the text after [ up to one character before the next ]: for [A=1|B=2|]
				// this gives A=1|B=2, which is parsed into keys A and B with values 1 and 2.
				String data=datas.substring(fromIndex+1, datas.indexOf("]", fromIndex)-1);
			
				String[] cols =  data.split("\\|");
				for (int i2 = 0; i2 < cols.length; i2++) {
					String col = cols[i2];
					String[] colArray = col.split("=");
					// Columns with no = are split on @3D instead, and a name with no value maps to
					// an empty string.
					if (col.indexOf("=") == -1)
						colArray = col.split("\\@3D");
					String colName = colArray[0];
					String colValue = "";
					if (colArray.length > 1) {
						colValue = colArray[1];
					}
					row.put(colName, colValue);
				}
				dataList.add(row);
			}
			//出参赋值
			ret.put(key, dataList);
		}
		return ret;
	}
}
