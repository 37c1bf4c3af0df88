/*
 * Caller-side result hook for requests: onSuccess must be implemented, while onFailure only logs
 * by default.
 */
package com.velnerix.sdk.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

public abstract class HttpCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public void onFailure(HttpException error, String msg){
        LogUtils.e(msg);
    }
}
