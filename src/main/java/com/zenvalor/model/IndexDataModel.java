/*
 * API response wrapper whose data field holds one IndexDataPageModel page of home data.
 */
package com.zenvalor.model;

public class IndexDataModel extends BaseApiModel {

	private IndexDataPageModel data;

	public IndexDataPageModel getData() {
		return data;
	}

	public void setData(IndexDataPageModel data) {
		this.data = data;
	}
	
}
