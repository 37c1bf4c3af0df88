package com.zenvalor.bean;

import java.io.Serializable;

/**
 * One order line sent to the server: key is the goods pk_id, value its count.
 */
public class KeyValueBean implements Serializable {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
