package com.torveVan.frame.dao.jdbc;

public class PageParam {
	
	/* Whether pagination queries need the total data set length */
	public boolean isNeedAllLength() {
		// Always false, so no pagination query asks for the total length.
		return false;
	}
}
