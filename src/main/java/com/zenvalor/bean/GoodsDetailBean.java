package com.zenvalor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情: the goods item fields, its HTML detail and its images (result_list).
 */
public class GoodsDetailBean implements Serializable {

	private String pk_id;
	private String name;
	private String store_path;
	private String new_price;
	private String old_price;
	private String discount;
	private String grade;
	private String store_number;
	private String detail;
	private List<GoodsItemBean> result_list;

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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<GoodsItemBean> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<GoodsItemBean> result_list) {
		this.result_list = result_list;
	}
}
