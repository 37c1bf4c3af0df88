package com.zenvalor.model;

import com.zenvalor.bean.GoodsItemBean;

/**
 * One page of goods.
 */
public class GoodsItemPageModel extends PageModel<GoodsItemBean> {
}
