/*
 * API response wrapper whose data field holds an OrderSubmitConfirmBean, null until set or parsed.
 */
package com.zenvalor.model;

import com.zenvalor.bean.OrderSubmitConfirmBean;

public class OrderSubmitConfirmModel extends BaseApiModel {

	private OrderSubmitConfirmBean data;

	public OrderSubmitConfirmBean getData() {
		return data;
	}

	public void setData(OrderSubmitConfirmBean data) {
		this.data = data;
	}
	
}
