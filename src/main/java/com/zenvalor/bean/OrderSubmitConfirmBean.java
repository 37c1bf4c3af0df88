/*
 * Single-field holder: detail is free text kept as a String, with no parsing here.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 商家营业时间 (config run_time).
 */
public class OrderSubmitConfirmBean implements Serializable {

	private String detail;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
