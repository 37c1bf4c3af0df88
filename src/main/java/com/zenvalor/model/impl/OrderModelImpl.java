/*
 * Builds two requests: a paged order list for one user, and an order submission that sends
 * customer, address, payment and appointment fields as strings along with the item list as JSON.
 */
package com.zenvalor.model.impl;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zenvalor.bean.KeyValueBean;

import java.util.List;

/**
 * 提交订单的数据实现类
 */

public class OrderModelImpl extends BaseApiModelImpl {

    /**
     * Paging values become decimal strings; for example, showpage 3 and pagesize 10 are sent as
     * "3" and "10".
     */
    public RequestParams getOrderListParams(String userName, int showpage, int pagesize) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("showpage", showpage + "");
        params.addBodyParameter("pagesize", pagesize + "");
        return params;
    }

    public String getOrderListUrl() {
        return "/app_get_myorder_list.php";
    }

    public RequestParams submitOrderParams(String fetchRest, String moneyCategory,
            String userName, String realName, String cellPhone, String addr,
            String appointment, String appointTime, List<KeyValueBean> list) {

        // Gson turns an empty list into "[]" and a null list into "null", so the list parameter is
        // always a non-null string.
        Gson gson = new Gson();
        String listString = gson.toJson(list);

        // Each argument is sent under a body key spelled the same as its parameter name, so any
        // renaming must keep the server-side keys intact.
        RequestParams params = new RequestParams();
        params.addBodyParameter("fetchRest", fetchRest);
        params.addBodyParameter("moneyCategory", moneyCategory);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("realName", realName);
        params.addBodyParameter("cellPhone", cellPhone);
        params.addBodyParameter("addr", addr);
        params.addBodyParameter("appointment", appointment);
        params.addBodyParameter("appointTime", appointTime);

        // list是一个jsonArray字符串
        params.addBodyParameter("list", listString);
        
        return params;
    }

    public String submitOrderUrl() {
        return "/app_add_order.php";
    }

}
