/*
 * API response wrapper whose data field holds a CallSolderBean, null until set or parsed.
 */
package com.zenvalor.model;

import com.zenvalor.bean.CallSolderBean;

/**
 * 
 *         联系宿管BaseBean
 *         
 */

public class CallSolderModel extends BaseApiModel {

	private CallSolderBean data;

	public CallSolderBean getData() {
		return data;
	}

	public void setData(CallSolderBean data) {
		this.data = data;
	}
	

}
