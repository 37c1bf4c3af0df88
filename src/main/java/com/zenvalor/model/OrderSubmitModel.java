/*
 * Extends BaseApiModel with a single data field of type OrderSubmitBean, which stays null until
 * set or filled by parsing.
 */
package com.zenvalor.model;

import com.zenvalor.bean.OrderSubmitBean;

/**
 * 
 *         提交订单的返回数据实体类
 */

public class OrderSubmitModel extends BaseApiModel {

    private OrderSubmitBean data;

    public OrderSubmitBean getData() {
        return data;
    }

    public void setData(OrderSubmitBean data) {
        this.data = data;
    }

}
