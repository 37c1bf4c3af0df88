/*
 * Logs a user in with a name and password and links to the registration and password-reset
 * screens. On a successful POST, the user name is stored in shared preferences under "userName",
 * the full user record is saved to the database on a background task, the right title button is
 * shown or hidden by the shake flag, and the screen closes.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.model.LoginModel;
import com.zenvalor.model.impl.LoginModelImpl;
import com.zenvalor.model.impl.UserInfoModelImpl;

public class LoginActivity extends BaseApiActivity implements View.OnClickListener {

    private EditText mEtUserName;
    private EditText mEtPwdName;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("登录");
        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtPwdName = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                forgetPwd();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_regist:
                regist();
                break;
        }
    }

    private void login() {
        String phone = textView2String(mEtUserName);
        String pwd = textView2String(mEtPwdName);
        // Both fields must be non-empty; otherwise no request is made and a toast asks for them.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            LoginModelImpl loginModelImpl = new LoginModelImpl();
            String url = loginModelImpl.loginUrl();
            RequestParams params = loginModelImpl.loginParams(phone, pwd);
            sendPost(url, params, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    handleReturnValue(responseInfo.result, LoginModel.class, new ReturnValueSuccessListener<LoginModel>() {
                        @Override
                        void success(LoginModel t) {
                            showToast("登录成功");
                            // Stored under the userName key, which GoodsDetailActivity checks
                            // before adding to the cart, so it is written before finish.
                            FileUtils.setSharedPreferencesValue(LoginActivity.this, new String[]{"userName"}, new String[]{t.getData().getUser_name()});
                            saveUser2Db(t.getData());
                            shake(t.getData());
                            finish();
                        }

                        @Override
                        void fail(LoginModel t) {
                            // After the base handling, a failed result only shows a toast and
                            // keeps the screen open for another try.
                            super.fail(t);
                            showToast("登录失败");
                        }
                    });
                }
            });
        } else {
            showToast("用户和密码不能为空");
        }
    }

    private void shake(UserInfo data){
        // Only the exact string "1" shows the button; null, "0" or any other value hides it, and
        // calling equals on the literal avoids a null check.
        if("1".equals(data.getShake())){
            getRightBt().setVisibility(View.VISIBLE);
        }else{
            getRightBt().setVisibility(View.INVISIBLE);
        }
    }

    private void regist() {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
    }

    private void forgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    private void saveUser2Db(UserInfo user) {
        // 保存用户信息到数据库中
        new BaseAsyTask<UserInfo, Void>(this, false) {
            @Override
            protected Void doInBackground(UserInfo... params) {
                UserInfoModelImpl userInfoSer = new UserInfoModelImpl();
                userInfoSer.saveUser(LoginActivity.this, params[0]);
                return null;
            }
        }.executeProxy(user);
    }
}
