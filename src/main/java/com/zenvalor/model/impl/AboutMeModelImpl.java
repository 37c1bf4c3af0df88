/*
 * Builds the about-me config request: the body carries category about_me, and the relative path is
 * shared with other config lookups.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

public class AboutMeModelImpl extends BaseApiModelImpl {

	public RequestParams getAboutMeParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("category", "about_me");
		return params;
	}

	public String getAboutMeUrl() {
		return "/app_get_config.php";
	}
}
