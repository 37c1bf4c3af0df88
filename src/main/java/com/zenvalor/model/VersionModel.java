/*
 * Adds a VersionBean under data to the code and msg inherited from BaseApiModel.
 */
package com.zenvalor.model;

import com.zenvalor.bean.VersionBean;

/**
 * 版本检查的返回数据.
 */
public class VersionModel extends BaseApiModel {

	private VersionBean data;

	public VersionBean getData() {
		return data;
	}

	public void setData(VersionBean data) {
		this.data = data;
	}

}
