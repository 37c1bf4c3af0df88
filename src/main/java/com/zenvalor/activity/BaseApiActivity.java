/*
 * Base for screens that talk to the server. After the root view is set, it caches the screen size
 * into Globe and wires the shared header's back text and search icon; setTitleText then fills that
 * header. Both handleReturnValue overloads route a BaseApiModel by its code: 0 goes to
 * listener.success, 1 goes to listener.fail quietly, and any other code shows an error toast and
 * then calls fail. Subclasses pass anonymous ReturnValueSuccessListener objects from inside their
 * HTTP callbacks.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnerix.sdk.activity.BaseAcitivity;
import com.zenvalor.Globe;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;
import com.zenvalor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseApiActivity extends BaseAcitivity {
	private TextView mTvLeft, mTvRight;
	private TextView mTvTitle;
	private ImageView mIvIndex;
	
	@Override
	public void createRootViewAfter() {
        // Only the first activity measures the screen; the static values are reused after that.
        if(Globe.SCREEN_HEIGHT <= 0){
            Globe.SCREEN_HEIGHT = Utils.getMobileHeight(this);
            Globe.SCREEN_WIDTH = Utils.getMobileWidth(this);
        }
		
		mTvLeft = (TextView) findViewById(R.id.tv_left);
		
		mTvRight = (TextView) findViewById(R.id.tv_right);
		
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvIndex = (ImageView) findViewById(R.id.iv_title);
		
		// Layouts without the default header get null views here, so their listeners are skipped.
		if(mTvLeft != null) {
			mTvLeft.setOnClickListener(new mIvLeftListener());
		}
		
        if(mIvIndex!=null){
            mIvIndex.setOnClickListener(new mIvIndexListener());
        }
	}
	
	/**
	 * 获取左边的按钮
	 * @return
	 */
	public TextView getLeftBt() {
		return mTvLeft;
	}
	
	/**
	 * 获取右边的按钮
	 * @return
	 */
	public TextView getRightBt() {
		return mTvRight;
	}
	
	/**
	 * 获取标题
	 * @return
	 */
	public TextView getTitleTv() {
		return mTvTitle;
	}
	
	/**
	 * 设置标题显示文字
	 * @param str
	 */
	public void setTitleText(String str, boolean... isIndex) {
		if(mTvTitle == null) {
			throw new IllegalArgumentException("布局中没有使用默认头部");
		}
        // When the title view exists, iv_title must exist as well, because it is used without a
        // null check.
        mIvIndex.setVisibility(View.INVISIBLE);
        // The optional flag picks the icon: setTitleText("x") leaves the search icon hidden, while
        // setTitleText("x", true) shows it.
        if(isIndex.length > 0 && isIndex[0]){
            mIvIndex.setVisibility(View.VISIBLE);
        }
		mTvTitle.setText(str);
	}
	
	private class mIvLeftListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	}

    private class mIvIndexListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // open search activity
            Intent intent = new Intent(BaseApiActivity.this, SearchActivity.class);
            BaseApiActivity.this.startActivity(intent);
        }
    }
	
	public void finishAct() {
		finish();
	}
	
	public void finishActRight2Left() {
		finish();
	}
	
	/**
	 * An inner class, so listener bodies can call the activity's showToast and finishAct; fail
	 * does nothing unless it is overridden.
	 */
	public abstract class ReturnValueSuccessListener<T extends BaseApiModel> {
		abstract void success(T bean);
		void fail(T bean) {};
	}


	public <T extends BaseApiModel> String handleReturnValue(T bean, ReturnValueSuccessListener<T> listener) {
		String msg = "";
		if(bean == null) {
			showToast(getString(R.string.getinfo_err));
			msg = getString(R.string.getinfo_err);
			return msg;
		}
		
		// Code 1 reaches fail without a toast, so the listener chooses the message; other non-zero
		// codes get the generic toast first.
		if(1 == bean.getCode()) {
			if(listener != null) {
				listener.fail(bean);
			}
		} else if(bean.getCode() == 0) {	
			if(listener != null) {
				listener.success(bean);
			}
		} else {
			showToast(getString(R.string.getinfo_err));
			if(listener != null) {
				listener.fail(bean);
			}
		}
		// Returns the server's message for every code; a null bean returns the local error text
		// instead.
		return bean.getMsg();
	}
	
	/**
	 * 处理返回值
	 * @param json
	 * @param clazz
	 * @param listener
	 * @param <T>
	 * @return
	 */
	public <T extends BaseApiModel> T handleReturnValue(String json, Class<T> clazz, ReturnValueSuccessListener<T> listener) {
		T bean = null;
		// Empty, null or malformed JSON shows the error toast and returns null without calling the
		// listener.
		if(TextUtils.isEmpty(json)) {
			showToast(getString(R.string.getinfo_err));
			return bean;
		}
		try {
			bean = new Gson().fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			showToast(getString(R.string.getinfo_err));
			return null;
		}
		if(1 == bean.getCode()) {
			if(listener != null) {
				listener.fail(bean);
			}
		} else if(bean.getCode() == 0) {	
			if(listener != null) {
				listener.success(bean);
			}
		} else {
			showToast(getString(R.string.getinfo_err));
			if(listener != null) {
				listener.fail(bean);
			}
		}
		
		// The parsed bean is returned whatever its code, so callers can still read it after fail.
		return bean;
	}
	
	public void goLoginAct() {
		startActivity(new Intent(this, LoginActivity.class));
	}
	
	//InputStream文件转换为File文件  
	// A failed copy reaches the caller, and the streams are closed either way.
	public void inputstreamtofile(InputStream ins,File file) throws IOException {  
	    OutputStream os = null;
	    try {  
	        os = new FileOutputStream(file);  
	        int bytesRead = 0;  
	        // The copy works in 8192-byte chunks, and each write uses only bytesRead, so a short
	        // final read is not padded.
	        byte[] buffer = new byte[8192];  
	        while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {  
	            os.write(buffer, 0, bytesRead);  
	        }  
	    } finally {  
	        if (os != null) {
	            os.close();  
	        }
	        // The input stream is closed here as well, so the caller's stream is consumed and
	        // closed by this call.
	        ins.close();
	    }
	}
}
