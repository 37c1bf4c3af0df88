/*
 * Adds one OrderDetailBean under data to the inherited code and msg; Serializable through
 * BaseApiModel.
 */
package com.zenvalor.model;

import com.zenvalor.bean.OrderDetailBean;

/**
 * 订单详情的返回数据; passed as the "model" extra.
 */
public class OrderDetailModel extends BaseApiModel {

	private OrderDetailBean data;

	public OrderDetailBean getData() {
		return data;
	}

	public void setData(OrderDetailBean data) {
		this.data = data;
	}

}
