package com.zenvalor.model;

import com.zenvalor.bean.OrderItemBean;

/**
 * 我的订单: one page of orders under data.
 */
public class OrderModel extends BaseApiModel {

	private PageModel<OrderItemBean> data;

	public PageModel<OrderItemBean> getData() {
		return data;
	}

	public void setData(PageModel<OrderItemBean> data) {
		this.data = data;
	}

}
