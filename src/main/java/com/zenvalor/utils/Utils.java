/*
 * Stateless static helpers used across the app. They cover a random UUID string, screen size in
 * pixels, converting a dimension resource to dp, two Universal Image Loader option sets, a
 * numeric-string test and a two-button confirmation dialog.
 */
package com.zenvalor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenvalor.R;

import java.util.UUID;

public class Utils {
	private static final String TAG = "Utils";
	
	/**
	 * 获取随机GUID
	 * @return 返回GUID
	 */
	public static String getGUID(){
		// A fresh random version-4 UUID each call, in its 36-character hyphenated form.
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 返回当前手机屏幕的宽度(像素)
	 */
	public static int getMobileWidth(Context con) {
		// These are the current resources' metrics, so the width and height swap when the device
		// rotates.
		DisplayMetrics dm = con.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	/**
	 * 返回当前手机屏幕的高度(像素)
	 */
	public static int getMobileHeight(Context con){
		DisplayMetrics dm = con.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/**
	 * 将尺寸资源按设备像素密度换算为dp值
	 * @param mcontext
	 * @param resolution 尺寸资源id
	 * @return
	 */
	public static float getDimens(Context mcontext,int resolution){
	//	获取DisplayMetrics对象
		DisplayMetrics metrics=mcontext.getResources().getDisplayMetrics();
		//获取当前设备的像素密度
		float mdensity=metrics.density;
		// getDimension returns pixels. Dividing by density gives back dp, e.g. a 16dp resource on
		// a density-3.0 screen is 48 px, returned as 16.0.
		float size=mcontext.getResources().getDimension(resolution);
		return size/mdensity;
	}
	
	/**
	 * 获取ImageLoder配置 默认动画  true时
	 * @return Options
	 */
	public static DisplayImageOptions getDefaultOption(){
		return getDefaultOption(true);
	}
	
	/**
	 * 获取可设置动画的ImageLoder配置 
	 * @return Options
	 */
	public static DisplayImageOptions getDefaultOption(boolean isAnim){
		DisplayImageOptions options=null;
		// Both sets share the stub, empty and error drawables, memory and disk caching, EXIF
		// handling, in-sample scaling and RGB_565 decoding; only the true branch adds a 100 ms
		// fade-in.
		if (isAnim) {
			options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.delayBeforeLoading(0)
			.resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
		}else{
			// With no displayer set, images appear at once without animation.
			options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.delayBeforeLoading(0)
			.resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.delayBeforeLoading(0)
			.resetViewBeforeLoading(true)
			.build();
		}
		return options;
	}
	
	public static boolean isDecimals(String decimal){
		boolean mark=true;
		try{
			// Double.parseDouble accepts forms such as "1e3", "NaN" and "Infinity" and ignores
			// surrounding whitespace, so those count as numbers; null throws and yields false.
			Double.parseDouble(decimal);
		}catch(Exception e){
			mark=false;
		}
		return mark;
	}
	/**
	 * 显示确认对话框
	 * @param context 上下文
	 * @param info 对话框提示信息
	 * @param OkListener 确定监听
	 * @param CancelListener 取消监听
	 */
	public static void showPromptDialog(Context context,String info,DialogInterface.OnClickListener OkListener,DialogInterface.OnClickListener CancelListener){
		// The context must be able to host a window, such as an Activity. A null listener leaves
		// that button with AlertDialog's default dismissal.
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle("提醒");
		builder.setMessage(info);
		builder.setPositiveButton("确定",OkListener);
		builder.setNegativeButton("取消",CancelListener);
		AlertDialog dialog=builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
}
