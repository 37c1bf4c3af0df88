/*
 * Builds a LoginModel by parsing JSON with Gson.
 */
package com.velnerix.sdk.model.impl;

import com.google.gson.Gson;
import com.velnerix.sdk.Global;
import com.velnerix.sdk.model.LoginModel;

public class LoginModelJson extends BaseModelImpl{

    /**
     * A separate static field that hides BaseModelImpl.firstUrl rather than replacing it; code
     * that reads BaseModelImpl.firstUrl does not see this value.
     */
    public static String firstUrl = Global.SERVICE_ADDRESS + "/" + "GetApkVersions";

    public LoginModel login(String json){

        String json1 =
                "{'beand':{'name':'zhansan','pwd':'234','permission':2}," +
                        "'areas':['area0','area1','area2']," +
                        "'result':true}";
        Gson gson = new Gson();
        // Gson's fromJson parses leniently, which is what lets the single-quoted keys and strings
        // in this literal parse.
        LoginModel model = gson.fromJson(json1, LoginModel.class);
        return model;
    }

}
