/*
 * Password-reset screen. The user requests an SMS check code for a phone number, then submits the
 * phone, the code and the new password typed twice. getCheckCode starts the TimeCount on the code
 * button before posting, and it parses the reply itself through CheckCodeModelImpl. submit checks
 * the fields locally, posts through FindPwdModelImpl, and closes the screen on success.
 */
package com.zenvalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerix.sdk.http.HttpCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;
import com.zenvalor.model.RegistModel;
import com.zenvalor.model.impl.CheckCodeModelImpl;
import com.zenvalor.model.impl.FindPwdModelImpl;
import com.zenvalor.timer.TimeCount;

public class ForgetPwdActivity extends BaseApiActivity implements View.OnClickListener{
    private EditText mEtPhone, mEtPwd, mEtRePwd, mEtCheckCode;
    private TextView mTvCheckCode;
    private TimeCount time;
    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("找回密码");

        mEtPhone = (EditText) findViewById(R.id.et_phone);

        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtRePwd = (EditText) findViewById(R.id.et_re_pwd);
        mEtCheckCode = (EditText) findViewById(R.id.et_checkcode);
        mTvCheckCode = (TextView) findViewById(R.id.tv_get_checkcode);

        // TimeCount is bound to the code button and is started on each valid code request.
        time = new TimeCount(mTvCheckCode);

        findViewById(R.id.tv_get_checkcode).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the two ids registered in createView are handled; any other click is ignored.
        switch (view.getId()) {
            case R.id.tv_get_checkcode:
                getCheckCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void getCheckCode(){
        final String phone = textView2String(mEtPhone);
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
        } else {
            // The countdown starts before the request is sent, so it runs whether or not the
            // request succeeds.
            time.start();
            final CheckCodeModelImpl impl = new CheckCodeModelImpl();
            String url = impl.getCheckCodeUrl();
			RequestParams params = impl.getCheckCodeParams(phone);
            sendPost(url, params, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    // Parsing is done by impl.getCheckCode, so the bean overload of
                    // handleReturnValue is used; a null result shows the error toast and calls
                    // neither listener method.
                    RegistModel regist = impl.getCheckCode(json);
                    handleReturnValue(regist, new ReturnValueSuccessListener<RegistModel>() {
                        @Override
                        void success(RegistModel t) {
                            showToast("获取验证码成功");
                        }

                        @Override
                        void fail(RegistModel t) {
                            // The default fail does nothing. A code-1 reply shows only this toast,
                            // while a reply with code 2 shows the generic error toast and then
                            // this one.
                            super.fail(t);
                            showToast("获取验证码失败");
                        }
                    });
                }
            });
        }
    }

    private void submit() {
		final String phone = textView2String(mEtPhone);

		String pwd = textView2String(mEtPwd);
		String rePwd = textView2String(mEtRePwd);
		String checkcode = textView2String(mEtCheckCode);
		// The code is checked first and the password match second. Phone and password are not
		// checked for emptiness, so two empty passwords pass the match.
		if (TextUtils.isEmpty(checkcode)) {
			showToast("验证码不能为空");
		} else if (!pwd.equals(rePwd)) {
			showToast("两次输入的密码不一致");
		} else{
            FindPwdModelImpl impl = new FindPwdModelImpl();
            String url = impl.registUrl();
            // The phone is read again here rather than reused from getCheckCode, so an edited
            // number is what gets sent.
            RequestParams params = impl.findPwdParams(phone, checkcode, pwd);
			sendPost(url, params, new HttpCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The reply is parsed as a plain BaseApiModel, since only its code and message
					// are read.
					handleReturnValue(responseInfo.result, BaseApiModel.class, new ReturnValueSuccessListener<BaseApiModel>() {
						@Override
						void success(BaseApiModel t) {
							showToast("修改密码成功");
                            // Closing the screen after the toast returns the user to the previous
                            // activity.
                            finishAct();
						}

						@Override
						void fail(BaseApiModel t) {
							super.fail(t);
							showToast("修改密码失败");
						}
					});
				}
			});
		}
	}
}
