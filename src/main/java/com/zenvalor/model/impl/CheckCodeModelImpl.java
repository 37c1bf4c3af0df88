/*
 * Pairs a verification-code request, which sends the phone number under the key account, with a
 * parser that reads the reply into a RegistModel.
 */
package com.zenvalor.model.impl;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zenvalor.model.RegistModel;

/**
 * 获取验证码的ModelImpl
 */

public class CheckCodeModelImpl extends BaseApiModelImpl {

	/**
	 * 获取验证码
	 * 
	 */
	public RequestParams getCheckCodeParams(String cellphone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", cellphone);
		return params;
	}

	public String getCheckCodeUrl() {
		return "/app_get_code.php";
	}

	/**
	 * 解析返回的验证码数据
	 */
	public RegistModel getCheckCode(String json) {
		// Gson returns null for null input and throws JsonSyntaxException on malformed JSON.
		Gson gson = new Gson();
		return gson.fromJson(json, RegistModel.class);
	}

}
