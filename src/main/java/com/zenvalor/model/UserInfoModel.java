/*
 * Same shape as LoginModel: the inherited code and msg plus a UserInfo under data.
 */
package com.zenvalor.model;

import com.zenvalor.bean.UserInfo;

/**
 * 用户信息的返回数据.
 */
public class UserInfoModel extends BaseApiModel {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

}
