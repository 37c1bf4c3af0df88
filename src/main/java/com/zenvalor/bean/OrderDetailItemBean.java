/*
 * One goods row inside an order's detail: name, count, price and grade, all held as Strings.
 * Computing with them, for example 2 × 3.50, needs parsing first.
 */
package com.zenvalor.bean;

import java.io.Serializable;

/**
 * 订单详情中的一件商品.
 */
public class OrderDetailItemBean implements Serializable {

	private String name;
	private String count;
	private String new_price;
	private String grade;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
