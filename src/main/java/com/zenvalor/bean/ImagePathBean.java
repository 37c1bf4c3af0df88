package com.zenvalor.bean;

import java.io.Serializable;

/**
 * The server path of an uploaded image.
 */
public class ImagePathBean implements Serializable {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
