/*
 * Builds an order detail request that sends the order id under orderId, plus its relative path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

public class OrderDetailModelImpl extends BaseApiModelImpl {

	public RequestParams getOrderDetailParams(String orderId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		return params;
	}

	public String getOrderDetailUrl() {
		return "/app_get_myorder_detail.php";
	}
}
