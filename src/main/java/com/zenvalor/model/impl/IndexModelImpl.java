/*
 * Builds the paged home-list request, returns its relative path, and parses the reply into an
 * IndexDataModel whose data is an IndexDataPageModel.
 */
package com.zenvalor.model.impl;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zenvalor.model.IndexDataModel;

public class IndexModelImpl extends BaseApiModelImpl {

	/**
	 * 获取首页数据
	 * 
	 */
	public RequestParams getIndexDataParams(int showpage, int pagesize) {
		// Paging values are turned into strings by concatenation, so page 1 of size 20 is sent as
		// "1" and "20".
		RequestParams params = new RequestParams();
		params.addBodyParameter("showpage", showpage+"");
		params.addBodyParameter("pagesize", pagesize+"");
		return params;
	}

	public String getIndexDataUrl() {
		return "/app_get_index_list.php";
	}

	/**
	 * 解析返回的首页数据
	 */
	public IndexDataModel getIndexData(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, IndexDataModel.class);
	}

}
