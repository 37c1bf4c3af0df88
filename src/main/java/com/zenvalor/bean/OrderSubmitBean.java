/*
 * Single-field holder: order_id is a String, set through its setter and read back unchanged.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 提交订单的结果: the new order id.
 */
public class OrderSubmitBean implements Serializable {

	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
