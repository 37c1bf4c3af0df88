/*
 * One row of the order list, holding only its id, creation time, amount and status as Strings.
 * OrderDetailBean shares these fields and adds the rest.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 我的订单列表中的一项.
 */
public class OrderItemBean implements Serializable {

	private String order_id;
	private String create_time;
	private String money;
	private String status;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
