/*
 * Builds the call-solder config request: the body carries category call_solder, sent to the shared
 * relative config path.
 */
package com.zenvalor.model.impl;

import com.lidroid.xutils.http.RequestParams;

public class CallSolderModelImpl extends BaseApiModelImpl {

	public RequestParams getCallSolderParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("category", "call_solder");
		return params;
	}

	public String getCallSolderUrl() {
		return "/app_get_config.php";
	}
}
