package com.zenvalor.bean;

import java.util.List;

/**
 * 商品详情: the goods item fields, its HTML detail and its images (result_list).
 */
public class GoodsDetailBean extends GoodsItemBean {

	private String detail;
	private List<GoodsItemBean> result_list;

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
