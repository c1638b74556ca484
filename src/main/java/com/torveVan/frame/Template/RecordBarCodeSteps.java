/*
 * Appends one row per call to the result's data list, holding the BAR_CODE from the "params" biz
 * data and a 1-based step number, then syncs the row count and prompt.
 */
package com.torveVan.frame.Template;

import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例模板方法步骤：把本次业务的YW编号(BAR_CODE)记入结果集，每执行一次加一行
 */
public class RecordBarCodeSteps implements TemplateMethodHandleSteps {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int Steps(DataExchangeAssembly dataExchange, CommonResult result) {
		Map params = (Map) dataExchange.getBizData("params");
		List<Map> rows = result.getDataList();
		if (rows == null) {
			rows = new ArrayList<Map>();
			result.setDataList(rows);
		}
		Map row = new HashMap();
		row.put("BAR_CODE", params.get("BAR_CODE"));
		// The step is the list size before the add plus one, so the third call on the same result
		// gives STEP 3 and the prompt 步骤3执行成功.
		row.put("STEP", rows.size() + 1);
		rows.add(row);
		result.setRows(rows.size());
		result.setPrompt("步骤" + rows.size() + "执行成功");
		return 0;
	}
}
