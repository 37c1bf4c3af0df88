/*
 * Builds a goods detail request that sends the item id as the only body parameter, plus its
 * relative path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

public class GoodsDetailModelImpl extends BaseApiModelImpl {

	public RequestParams getGoodsDetailParams(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		return params;
	}

	public String getGoodsDetailUrl() {
		return "/app_get_detail.php";
	}
}
