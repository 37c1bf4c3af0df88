/*
 * Builds paged listing requests for goods by category, by name search and by chip id, each paired
 * with its own relative path, and also returns the path for the common list.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

public class GoodsItemModelImpl extends BaseApiModelImpl {

	public RequestParams getGoodsParams(int category, int showpage, int pagesize) {
		RequestParams params = new RequestParams();
		// Page values are sent as decimal strings with no range check, so showpage 2 and pagesize
		// 10 go out as "2" and "10", and zero or negative values pass through unchanged.
		params.addBodyParameter("showpage", showpage + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("category", category+"");
		return params;
	}

	public String getGoodsUrl() {
		return "/app_get_category_list.php";
	}

	public RequestParams getGoodsSearchParams(String name, int showpage,
			int pagesize) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("showpage", showpage + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("name", name);
		return params;
	}

	public String getGoodsSearchUrl() {
		return "/app_search.php";
	}

	public String getGoodsCommonUrl() {
		return "/app_get_common_list.php";
	}

	/**
	 * Same paging keys as the other lists, but filtered by a string id rather than an int
	 * category.
	 */
	public RequestParams getChipGoodsParams(String id, int showpage,int pagesize) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("showpage", showpage + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("id", id);
		return params;
	}

	public String getChipGoodsUrl() {
		return "/app_get_chip_list.php";
	}

}
