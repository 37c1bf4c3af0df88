/*
 * Drives a two-step sign-up. The get-code button starts the TimeCount countdown and posts the
 * phone; the submit button posts phone, code and password. Each response string is parsed by its
 * model impl into a RegistModel and passed to handleReturnValue. Its listener shows a toast and,
 * for a successful registration, closes the screen. The two steps share nothing here beyond the
 * code the user types.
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
import com.zenvalor.model.RegistModel;
import com.zenvalor.model.impl.CheckCodeModelImpl;
import com.zenvalor.model.impl.RegistModelImpl;
import com.zenvalor.timer.TimeCount;

/**
 * Registration screen. It requests a check code for the phone number, then registers the phone
 * with the code and password.
 */
public class RegistActivity extends BaseApiActivity implements View.OnClickListener {
    private EditText mEtPhone, mEtPwd, mEtRePwd, mEtCheckCode;
    private TextView mTvCheckCode;
    /**
     * Countdown bound to the get-code button from createView on.
     */
    private TimeCount time;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("注册");

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtRePwd = (EditText) findViewById(R.id.et_re_pwd);
        mEtCheckCode = (EditText) findViewById(R.id.et_checkcode);
        mTvCheckCode = (TextView) findViewById(R.id.tv_get_checkcode);

        // TimeCount drives the countdown shown on the get-code button.
        time = new TimeCount(mTvCheckCode);

        mTvCheckCode.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons, chosen by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_get_checkcode:
                getCheckCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void getCheckCode() {
        final String phone = textView2String(mEtPhone);
        // An empty phone stops here with a toast, before the countdown starts or any request is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
        } else {
            // The countdown starts before the request is sent.
            time.start();
            final CheckCodeModelImpl impl = new CheckCodeModelImpl();
            String url = impl.getCheckCodeUrl();
            RequestParams params = impl.getCheckCodeParams(phone);
            sendPost(url, params, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The impl parses the raw response itself, so this calls the overload of
                    // handleReturnValue that takes a model rather than a class.
                    RegistModel regist = impl.getCheckCode(responseInfo.result);
                    handleReturnValue(regist, new ReturnValueSuccessListener<RegistModel>() {
                        @Override
                        void success(RegistModel t) {
                            showToast("获取验证码成功");
                        }

                        @Override
                        void fail(RegistModel t) {
                            // super.fail keeps the base listener's failure handling, then the
                            // screen adds its own toast.
                            super.fail(t);
                            showToast("获取验证码失败");
                        }
                    });
                }
            });
        }
    }

    private void submit() {
        String phone = textView2String(mEtPhone);
        String pwd = textView2String(mEtPwd);
        String rePwd = textView2String(mEtRePwd);
        String checkcode = textView2String(mEtCheckCode);
        // Checks run in order: code present, then passwords equal. The first that fails shows its
        // toast and nothing is posted. The phone and password are not checked for emptiness here.
        if (TextUtils.isEmpty(checkcode)) {
            showToast("验证码不能为空");
        } else if (!pwd.equals(rePwd)) {
            showToast("两次输入的密码不一致");
        } else {
            final RegistModelImpl impl = new RegistModelImpl();
            String url = impl.registUrl();
            // The arguments go in this order: phone, check code, password.
            RequestParams params = impl.registParams(phone, checkcode, pwd);
            sendPost(url, params, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    RegistModel regist = impl.regist(responseInfo.result);
                    handleReturnValue(regist, new ReturnValueSuccessListener<RegistModel>() {
                        @Override
                        void success(RegistModel t) {
                            showToast("注册成功");
                            // The screen closes only after a code 0 response.
                            finishAct();
                        }

                        @Override
                        void fail(RegistModel t) {
                            super.fail(t);
                            // The screen stays open on failure so the form can be corrected and
                            // sent again.
                            showToast("注册失败");
                        }
                    });
                }
            });
        }
    }
}
