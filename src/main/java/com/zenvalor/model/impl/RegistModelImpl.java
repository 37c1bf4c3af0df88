/*
 * Builds the registration request, returns its path, and parses the reply into a RegistModel.
 */
package com.zenvalor.model.impl;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zenvalor.model.RegistModel;

/**
 * 注册的ModelImpl
 */

public class RegistModelImpl extends BaseApiModelImpl {

    public RequestParams registParams(String cellphone, String verifycode, String password) {
        RequestParams params = new RequestParams();
        // The phone number goes under the key cellphone here, whereas the code and reset requests
        // send it as account.
        params.addBodyParameter("cellphone", cellphone);
        params.addBodyParameter("verifycode", verifycode);
        params.addBodyParameter("password", password);
        return params;
    }

    public String registUrl() {
        return "/app_register.php";

    }

    /**
     * 解析返回的注册数据
     */
    public RegistModel regist(String json) {
        // A new Gson is made on each call; a null input gives null.
        Gson gson = new Gson();
        return gson.fromJson(json, RegistModel.class);
    }

}
