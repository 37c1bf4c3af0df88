/*
 * API response wrapper whose data field holds an AboutMeBean, null until set.
 */
package com.zenvalor.model;

import com.zenvalor.bean.AboutMeBean;

public class AboutMeModel extends BaseApiModel {

	private AboutMeBean data;

	public AboutMeBean getData() {
		return data;
	}

	public void setData(AboutMeBean data) {
		this.data = data;
	}
	
}
