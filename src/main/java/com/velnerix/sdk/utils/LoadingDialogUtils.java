package com.velnerix.sdk.utils;

import android.content.Context;

import com.velnerix.sdk.dialog.LoadingDialog;

/**
 * 判断是否已经存在LoadingDialog, 如果存在直接返回, 不存在新建并返回
 */
public class LoadingDialogUtils {
	
	private static LoadingDialog dialog = null;
	
	private LoadingDialogUtils(){}
	
	/**
	 * Lazy creation with a double check. The first caller's context owns the single dialog, and
	 * every later caller gets that same dialog.
	 */
	public static LoadingDialog getInstance(Context context) {  
	    if(dialog == null) {  
	        synchronized (LoadingDialogUtils.class) {  
	            if(dialog == null) {
	                dialog = new LoadingDialog(context);  
	            }  
	        }  
	    }  
	    return dialog;  
	} 
}
