/*
 * Lazily creates one WebService for the process, so a base URL set anywhere is seen by every
 * caller of getInstance.
 */
package com.velnerix.sdk.http;

public class WebServiceManage {

	/**
	 * 私有化构造函数，不允许创建实例
	 */
	private WebServiceManage() {
	}

	/** 实例 */
	private static WebService webServiceManage = null;

	public static WebService getInstance() {
		if (webServiceManage == null) {
			synchronized (WebServiceManage.class) {
				if (webServiceManage == null) {
					webServiceManage = new WebService();
				}
			}
		}
		return webServiceManage;
	}
}
