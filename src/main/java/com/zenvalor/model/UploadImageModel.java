package com.zenvalor.model;

import com.zenvalor.bean.ImagePahtBean;

/**
 * Holds an ImagePahtBean under data, which stays null until set.
 */
public class UploadImageModel extends BaseApiModel {

	private ImagePahtBean data;

	public ImagePahtBean getData() {
		return data;
	}

	public void setData(ImagePahtBean data) {
		this.data = data;
	}
	

}
