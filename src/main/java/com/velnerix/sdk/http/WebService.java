/*
 * Holds the base URL that every request is prefixed with. The URL is filled from the "config"
 * preferences, with a built-in default saved back when nothing is stored, or from an explicit
 * value that is also persisted.
 */
package com.velnerix.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.velnerix.sdk.utils.FileUtils;

public class WebService {

	private String mServiceUrl;

	/**
	 * 设置服务地址
	 */
	public void setServiceUrl(String value) {
		mServiceUrl =  value;
	}

	/**
	 * 获取服务地址
	 */
	public String getServiceUrl() {
		return mServiceUrl;
	}

	public boolean hasService() {
		return !TextUtils.isEmpty(mServiceUrl);
	}

	public  void saveUrlAndSpace(Context context) {
		String url = FileUtils.getSharedPreferencesValue(context, "config", "serviceUrl");
		// A missing or empty stored value falls back to the built-in default, which is written
		// back so later reads find it.
		if(TextUtils.isEmpty(url))
		{
			setServiceUrl("http://service.example/php/app/api");
			FileUtils.setSharedPreferencesValue(context, new String[]{"serviceUrl"},
					new String[]{"http://service.example/php/app/api"});
		}
		else
		{
			setServiceUrl(url);
		}
	}

	public  void saveUrlAndSpace(Context context, String serviceUrl) {
		// Null or empty input throws before anything changes, so the current and stored URLs stay
		// as they were.
		if(TextUtils.isEmpty(serviceUrl))
		{
			throw new IllegalArgumentException("url地址不能为空");
		}
		setServiceUrl(serviceUrl);
		FileUtils.setSharedPreferencesValue(context, new String[]{"serviceUrl"},
				new String[]{serviceUrl});
	}

}
