/*
 * Adds a UserInfo under data to the code and msg inherited from BaseApiModel.
 */
package com.zenvalor.model;

import com.zenvalor.bean.UserInfo;

/**
 * 登录的返回数据: the logged-in user.
 */
public class LoginModel extends BaseApiModel {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

}
