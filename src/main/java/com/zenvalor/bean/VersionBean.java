/*
 * Serializable holder for two version records, each a number and a description, plus the newest
 * changes and a download location. Every field is a plain String, and this class neither parses
 * nor compares the two version numbers.
 */
package com.zenvalor.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
	/**
	 * 低版本描述
	 */
	private String low_ver_desc;
	/**
	 * 低版本号
	 */
	private String low_ver_num;
	/**
	 * 当前版本描述
	 */
	private String now_ver_desc;
	/**
	 * 当前版本号
	 */
	private String now_ver_num;
	/**
	 * 当前最新特性
	 */
	private String new_change;
	/**
	 * 下载地址
	 */
	private String store_path;

	/**
	 * Getters and setters map one to one onto the fields with no checks, so null and empty strings
	 * pass through unchanged.
	 */
	public String getLow_ver_desc() {
		return low_ver_desc;
	}

	public void setLow_ver_desc(String low_ver_desc) {
		this.low_ver_desc = low_ver_desc;
	}

	public String getLow_ver_num() {
		return low_ver_num;
	}

	public void setLow_ver_num(String low_ver_num) {
		this.low_ver_num = low_ver_num;
	}

	public String getNow_ver_desc() {
		return now_ver_desc;
	}

	public void setNow_ver_desc(String now_ver_desc) {
		this.now_ver_desc = now_ver_desc;
	}

	public String getNow_ver_num() {
		return now_ver_num;
	}

	public void setNow_ver_num(String now_ver_num) {
		this.now_ver_num = now_ver_num;
	}

	public String getNew_change() {
		return new_change;
	}

	public void setNew_change(String new_change) {
		this.new_change = new_change;
	}

	public String getStore_path() {
		return store_path;
	}

	public void setStore_path(String store_path) {
		this.store_path = store_path;
	}

}
