/*
 * Holds one page of a workflow query: a paging window parsed from raw request values, plus the
 * total count and rows that the caller fills in.
 */
package com.torveVan.frame.activiti;

import java.util.List;

/**
 * 工作流分页查询结果：当前页数据行和总记录数
 */
public class Page {

	/** 页码，从1开始 */
	private int pageIndex = 1;
	/** 每页条数 */
	private int pageSize = Integer.MAX_VALUE;
	/** 总记录数 */
	private long totalCount;
	/** 当前页数据 */
	private List dataList;

	/**
	 * A missing page size means one page holding every row.
	 */
	public Page(Object pageIndex, Object pageSize) {
		// The index is parsed only when a size is given, so without a size getFirstResult is 0 and
		// the page covers every row.
		if (null != pageSize && pageSize.toString().trim().length() > 0) {
			this.pageSize = Integer.parseInt(pageSize.toString().trim());
			if (null != pageIndex && pageIndex.toString().trim().length() > 0) {
				this.pageIndex = Integer.parseInt(pageIndex.toString().trim());
			}
		}
	}

	/** 当前页第一条记录的下标，从0开始 */
	public int getFirstResult() {
		// Example: pageIndex 3 and pageSize 10 give 20, the zero-based index of the 21st record.
		return (pageIndex - 1) * pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}
}
