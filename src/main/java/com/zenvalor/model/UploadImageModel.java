package com.zenvalor.model;

import com.zenvalor.bean.ImagePathBean;

/**
 * Holds an ImagePathBean under data, which stays null until set.
 */
public class UploadImageModel extends BaseApiModel {

	private ImagePathBean data;

	public ImagePathBean getData() {
		return data;
	}

	public void setData(ImagePathBean data) {
		this.data = data;
	}
	

}
