/*
 * Serializable holder for one list of GoodsItemBean items, reached only through its result_list
 * getter and setter.
 */
package com.zenvalor.bean;

import java.io.Serializable;
import java.util.List;

public class ChipBean implements Serializable {
	private List<GoodsItemBean> result_list;

	public List<GoodsItemBean> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<GoodsItemBean> result_list) {
		this.result_list = result_list;
	}

}
