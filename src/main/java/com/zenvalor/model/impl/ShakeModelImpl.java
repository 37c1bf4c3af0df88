/*
 * Builds the shake request, which sends only the user name, plus its relative path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

/**
 * 摇一摇
 */

public class ShakeModelImpl extends BaseApiModelImpl {

	public RequestParams shakeParams(String userName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		return params;
	}

	public String shakeUrl() {
		return "/app_shake.php";
	}

	
}
