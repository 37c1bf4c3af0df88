/*
 * API response wrapper whose data field holds one GoodsItemPageModel page of goods.
 */
package com.zenvalor.model;

public class GoodsItemModel extends BaseApiModel {

	private GoodsItemPageModel data;
	
	public GoodsItemPageModel getData() {
		return data;
	}

	public void setData(GoodsItemPageModel data) {
		this.data = data;
	}

	
	
}
