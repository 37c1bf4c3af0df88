/*
 * Plain data holder for one goods item, with a getter and a setter per field and no checks. Every
 * field is a String, prices and counts included, so a caller must parse a value before doing any
 * arithmetic or comparison with it. Being Serializable, it can travel in an Intent or a Bundle.
 * GoodsDetailBean extends it to add the detail text and the image list.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 一件商品, as in the goods lists and pages.
 */
public class GoodsItemBean implements Serializable {

	/**
	 * The item's identifier, the same value that KeyValueBean carries as its key.
	 */
	private String pk_id;
	private String name;
	private String store_path;
	private String new_price;
	private String old_price;
	private String discount;
	private String grade;
	private String store_number;

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStore_path() {
		return store_path;
	}

	public void setStore_path(String store_path) {
		this.store_path = store_path;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getStore_number() {
		return store_number;
	}

	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}
}
