/*
 * Builds the password-reset request; registUrl returns its relative path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

/**
 * 找回密码ModelImpl
 */

public class FindPwdModelImpl extends BaseApiModelImpl {

	/**
	 * Takes phone, code and password in that order and sends them under account, verifycode and
	 * newpassword.
	 */
	public RequestParams findPwdParams(String cellphone, String verifycode,
			String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", cellphone);
		params.addBodyParameter("newpassword", password);
		params.addBodyParameter("verifycode", verifycode);
		return params;
	}

	public String registUrl() {
		return "/app_reset_pwd.php";
	}

}
