package com.zenvalor.model;

/**
 * 我的订单: one page of orders under data.
 */
public class OrderModel extends BaseApiModel {

	private OrderPageModel data;

	public OrderPageModel getData() {
		return data;
	}

	public void setData(OrderPageModel data) {
		this.data = data;
	}

}
