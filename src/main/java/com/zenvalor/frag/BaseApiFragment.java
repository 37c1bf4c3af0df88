/*
 * Base fragment that turns server replies into BaseApiModel beans and routes them to a listener by
 * code. Code 0 goes to success and code 1 to fail; any other code shows the error toast and then
 * goes to fail. One overload takes a bean that is already parsed, the other parses JSON with Gson
 * first. It also offers a jump to the login screen.
 */
package com.zenvalor.frag;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velnerix.sdk.ConstantSdk;
import com.velnerix.sdk.fragment.BaseFragment;
import com.zenvalor.R;
import com.zenvalor.activity.LoginActivity;
import com.zenvalor.model.BaseApiModel;

public abstract class BaseApiFragment extends BaseFragment {
	/**
	 * 处理获得返回值的if...else部分<br>
	 * 如果code=0,说明成功，将调用listener.success<br>
	 * 如果code=1,说明失败，将调用listener.fail
	 * 
	 * @param bean
	 * @return
	 */
	public <T extends BaseApiModel> String handleReturnValue(T bean,
			ReturnValueSuccessListener<T> listener) {
		String msg;
		if (bean == null) {
			showToast(getString(R.string.getinfo_err));
			msg = getString(R.string.getinfo_err);
		} else {
			if (1 == bean.getCode()) {
				if (listener != null) {
					listener.fail(bean);
				}
			} else if (bean.getCode() == 0) {
				if (listener != null) {
					listener.success(bean);
				}
			} else {
				showToast(getString(R.string.getinfo_err));
				if (listener != null) {
					listener.fail(bean);
				}
			}
			// Any non-null bean returns its own msg whatever its code, so callers can display it
			// after the listener has run.
			msg = bean.getMsg();
		}
		return msg;
	}

	/**
	 * 处理返回的值,并且返回bean<br>
	 * 
	 * @param json
	 * @param clazz
	 * @return json为空或格式错误时返回null，手动检查<br>
	 *         如果code=0,说明成功，将调用listener.success<br>
	 *         如果code=1,说明失败，将调用listener.fail
	 */
	public <T extends BaseApiModel> T handleReturnValue(String json,
			Class<T> clazz, ReturnValueSuccessListener<T> listener) {
		T bean;
		// Empty or malformed JSON shows a toast and returns null without calling the listener.
		if (TextUtils.isEmpty(json)) {
			showToast(getString(R.string.getinfo_err));
			bean = null;
		} else {
			Gson gson = new Gson();
			try {
				bean = gson.fromJson(json, clazz);
			} catch (JsonSyntaxException e) {
				showToast(getString(R.string.getinfo_err));
				return null;
			}
			// Reached only after a successful parse. A failure code still returns the bean, so a
			// non-null result does not mean success.
			if (1 == bean.getCode()) {
				if (listener != null) {
					listener.fail(bean);
				}
			} else if (bean.getCode() == 0) {
				if (listener != null) {
					listener.success(bean);
				}
			} else {
				showToast(getString(R.string.getinfo_err));
				if (listener != null) {
					listener.fail(bean);
				}
			}
		}
		return bean;
	}

	/**
	 * 返回的 code==0时候调用success<br>
	 * 其他code时候调用fail<br>
	 */
	public abstract class ReturnValueSuccessListener<T extends BaseApiModel> {
		/**
		 * Package-private, so implementations must live in com.zenvalor.frag. fail defaults to a
		 * no-op.
		 */
		abstract void success(T baseApiModel);

		/**
		 * Empty default, so callers that only care about success can leave failures unhandled. The
		 * class is a non-static inner class, so each listener needs an enclosing fragment
		 * instance.
		 */
		void fail(T baseApiModel) {
		};
	}

	@Override
	public void createViewAfter() {

	}

	/**
	 * 关闭所有的activity
	 */
	private void exitAllAcitivity2Login() {
		for (Activity act : ConstantSdk.activityList) {
			act.finish();
		}
	}

	/**
	 * 没有登录的时候跳转到登录页面
	 */
	public void goLoginAct() {
		// Starts LoginActivity on top of the current one; the fragment's own activity is not
		// finished.
		startActivity(new Intent(getActivity(),LoginActivity.class));
	}
}
