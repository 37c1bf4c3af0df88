package com.zenvalor.model;

import com.zenvalor.bean.OrderItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderPageModel implements Serializable {

	private int showpage;
	private int totalsize;
	private List<OrderItemBean> result_list;

	public int getShowpage() {
		return showpage;
	}

	public void setShowpage(int showpage) {
		this.showpage = showpage;
	}

	public int getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(int totalsize) {
		this.totalsize = totalsize;
	}

	public List<OrderItemBean> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<OrderItemBean> result_list) {
		this.result_list = result_list;
	}
}
