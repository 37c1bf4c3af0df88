/*
 * Holds the home page data: the paging values showpage and totalsize, beside chip and best as
 * ChipBean and newest as a GoodsItemBean. It is not a BaseApiModel, so it carries no code or msg.
 * Serializing it needs ChipBean to be serializable as well.
 */
package com.zenvalor.model;

import com.zenvalor.bean.ChipBean;
import com.zenvalor.bean.GoodsItemBean;

import java.io.Serializable;

/**
 * 首页数据: the promotion chip, the newest banner and one page of best goods.
 */
public class IndexDataPageModel implements Serializable {

	private int showpage;
	private int totalsize;
	private ChipBean chip;
	private GoodsItemBean newest;
	private ChipBean best;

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

	public ChipBean getChip() {
		return chip;
	}

	public void setChip(ChipBean chip) {
		this.chip = chip;
	}

	public GoodsItemBean getNewest() {
		return newest;
	}

	public void setNewest(GoodsItemBean newest) {
		this.newest = newest;
	}

	public ChipBean getBest() {
		return best;
	}

	public void setBest(ChipBean best) {
		this.best = best;
	}
}
