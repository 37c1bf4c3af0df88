/*
 * Serializable holder for the about-us HTML text, read and written through its one getter and
 * setter.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 关于我们: the about_me HTML.
 */
public class AboutMeBean implements Serializable {

	private String detail;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
