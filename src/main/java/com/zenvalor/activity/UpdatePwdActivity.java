/*
 * Changes the user's password. submit first checks that the new password and its repeat match,
 * then posts the phone number, the new password and the old password, and closes the screen once
 * the reply parses as a success. The phone number comes from the "phone" extra in createView,
 * which must run before submit.
 */
package com.zenvalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velnerix.sdk.http.HttpCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;
import com.zenvalor.model.impl.UpdatePwdModelImpl;

public class UpdatePwdActivity extends BaseApiActivity implements
		View.OnClickListener {

	private String mPhone;
	private EditText mEtPwd;
	private EditText mEtRePwd;
	private EditText mEtOldPwd;

	@Override
	protected void createRootView() {
		setContentView(R.layout.activity_update_pwd);
	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		setTitleText("修改密码");
		// If the caller set no "phone" extra, this is null and is sent as is.
		mPhone = getIntent().getStringExtra("phone");
		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mEtRePwd = (EditText) findViewById(R.id.et_re_pwd);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			submit();
			break;

		}
	}

	private void submit() {
		final  String oldPwd = textView2String(mEtOldPwd);
		final String pwd = textView2String(mEtPwd);
		String rePwd = textView2String(mEtRePwd);
		// Only the two new entries are compared. The old password is sent without a local check,
		// and two empty entries count as a match.
		if (!pwd.equals(rePwd)) {
			showToast("两次输入的密码不一致");
		} else {
			UpdatePwdModelImpl impl = new UpdatePwdModelImpl();
			final  String url = impl.updatePwdUrl();
			RequestParams params = impl.updatePwdParams(mPhone, pwd, oldPwd);
			sendPost(url, params, new HttpCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					handleReturnValue(responseInfo.result, BaseApiModel.class,
							new ReturnValueSuccessListener<BaseApiModel>() {

								@Override
								void success(BaseApiModel t) {
									showToast("修改密码成功");
									finishAct();
								}

								@Override
								void fail(BaseApiModel t) {
									// The base failure handling runs before this screen's own
									// toast.
									super.fail(t);
									showToast("修改密码失败");
								}

							});
				}
			});
		}
	}
}
