/*
 * Builds the business-hours config request, with category run_time, sent to the shared config
 * path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

/**
 * 商家营业时间实现类
 */

public class OrderSubmitConfirmModelImpl extends BaseApiModelImpl {

	public RequestParams getOrderSubmitConfirmParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("category", "run_time");
		return params;
	}

	public String getOrderSubmitConfirmUrl() {
		return "/app_get_config.php";
	}
}
