/*
 * Immutable pair of a category number and a name, both set once in the constructor and only read
 * after that.
 */
package com.zenvalor.bean;

/**
 * 商品分类: its category number and name.
 */
public class ClassBean {

	private int category;
	private String name;

	public ClassBean(int category, String name) {
		this.category = category;
		this.name = name;
	}

	public int getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}
}
