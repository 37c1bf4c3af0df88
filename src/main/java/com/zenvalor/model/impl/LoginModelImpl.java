/*
 * Supplies the login path, which starts with a slash, and a RequestParams that holds account and
 * password as body parameters.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

/**
 * 登录的ModelImpl
 */
public class LoginModelImpl extends BaseApiModelImpl {

	public RequestParams loginParams(String account, String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		return params;
	}

	public String loginUrl() {
		return "/app_login.php";
	}
}
