/*
 * Builds the change-password request, which sends the phone number as account, plus its relative
 * path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

/**
 * 修改密码
 */

public class UpdatePwdModelImpl extends BaseApiModelImpl {

	/**
	 * The second argument is the new password and the third is the old one; swapping them sends
	 * each value under the other's key.
	 */
	public RequestParams updatePwdParams(String cellphone, String password,
			String oldpassword) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", cellphone);
		params.addBodyParameter("newpassword", password);
		params.addBodyParameter("oldpassword", oldpassword);
		return params;
	}

	public String updatePwdUrl() {
		return "/app_edit_pwd.php";

	}

}
