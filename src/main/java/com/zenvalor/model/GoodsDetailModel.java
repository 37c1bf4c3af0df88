/*
 * API response wrapper whose data field holds a GoodsDetailBean, null until set.
 */
package com.zenvalor.model;

import com.zenvalor.bean.GoodsDetailBean;

public class GoodsDetailModel extends BaseApiModel {

	private GoodsDetailBean data;

	public GoodsDetailBean getData() {
		return data;
	}

	public void setData(GoodsDetailBean data) {
		this.data = data;
	}
	

}
