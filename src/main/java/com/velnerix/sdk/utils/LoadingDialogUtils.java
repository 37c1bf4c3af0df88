package com.velnerix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.velnerix.sdk.dialog.LoadingDialog;

/**
 * 判断是否已经存在LoadingDialog, 如果存在直接返回, 不存在新建并返回
 */
public class LoadingDialogUtils {
	
	private static LoadingDialog dialog = null;
	
	private LoadingDialogUtils(){}
	
	/**
	 * Lazy creation with a double check. The first caller's context owns the single dialog, and
	 * every later caller gets that same dialog, until that owner is a finished activity, whose
	 * window can no longer show it: then the caller's context owns a new one.
	 */
	public static LoadingDialog getInstance(Context context) {  
	    if(dialog == null || ownerFinished()) {  
	        synchronized (LoadingDialogUtils.class) {  
	            if(dialog == null || ownerFinished()) {
	                dialog = new LoadingDialog(context);  
	            }  
	        }  
	    }  
	    return dialog;  
	} 

	private static boolean ownerFinished() {
		Context owner = ((ContextWrapper) dialog.getContext()).getBaseContext();
		return owner instanceof Activity && ((Activity) owner).isFinishing();
	}
}
