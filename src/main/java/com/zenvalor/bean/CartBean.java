/*
 * Plain data holder for one cart row, with a getter and setter per field and no logic. Unlike the
 * other beans it is not Serializable, so it cannot go into an Intent extra as it is.
 */
package com.zenvalor.bean;

/**
 * 购物车中的一行, stored in the local database (_id is its key).
 */
public class CartBean {

	private int _id;
	private String name;
	private String pk_id;
	private String store_number;
	private String store_path;
	/**
	 * Count, prices and discount are strings, so any arithmetic must parse them first; an
	 * unparsable value fails there, not in this class.
	 */
	private String count;
	private String userName;
	private String grade;
	private String new_price;
	private String old_price;
	private String discount;
	/**
	 * create_time_long is the one time field kept as a long rather than a string.
	 */
	private long create_time_long;

	/**
	 * The accessors keep the underscore names of the fields, e.g. get_id and getPk_id.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getStore_number() {
		return store_number;
	}

	public void setStore_number(String store_number) {
		this.store_number = store_number;
	}

	public String getStore_path() {
		return store_path;
	}

	public void setStore_path(String store_path) {
		this.store_path = store_path;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	public long getCreate_time_long() {
		return create_time_long;
	}

	public void setCreate_time_long(long create_time_long) {
		this.create_time_long = create_time_long;
	}
}
