package com.zenvalor.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: the page returned, the count of all matches and its rows.
 */
public class PageModel<T> implements Serializable {

	private int showpage;
	private int totalsize;
	private List<T> result_list;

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

	public List<T> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<T> result_list) {
		this.result_list = result_list;
	}
}
