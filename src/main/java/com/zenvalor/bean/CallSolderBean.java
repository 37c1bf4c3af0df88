/*
 * Serializable holder for one phone number string, with a plain getter and setter.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 联系宿管: the shop's phone number.
 */
public class CallSolderBean implements Serializable {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
