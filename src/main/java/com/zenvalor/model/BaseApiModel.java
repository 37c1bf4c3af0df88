package com.zenvalor.model;

import java.io.Serializable;

/**
 * The common part of every server answer: code (0 success, 1 refused, other error) and msg.
 * Serializable, so a model can travel as an Intent extra.
 */
public class BaseApiModel implements Serializable {

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
