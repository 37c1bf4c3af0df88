/*
 * Turns a login response into a LoginModel through LoginModelJson and shows the model's areas in a
 * text view, with a success toast when the model reports a positive result.
 */
package com.velnerix.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerix.sdk.fragment.BaseModelFragment;
import com.velnerix.sdk.model.LoginModel;
import com.velnerix.sdk.model.impl.LoginModelJson;

public class LoginFragment extends BaseModelFragment<LoginModel, LoginModelJson> {
    private TextView mTv;

    @Override
    public boolean createView(View root) {
        // Kept in a field because handleModel writes into this view later.
        this.mTv = (TextView) root.findViewById(R.id.tv_frag);
        return true;
    }

    public void click(View v) {
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_main, null);
    }

    @Override
    public LoginModel loadData(String result) {
        // Parsing is left entirely to LoginModelJson.login, with a fresh parser made for each
        // call.
        return new LoginModelJson().login(result);
    }

    @Override
    public void handleModel(LoginModel model) {
        // Areas are shown through toString; the "login succeeded" toast appears only when isResult
        // is true.
        this.mTv.setText(model.getAreas().toString());
        if (model.isResult()) {
            showToast("登录成功");
        }
    }
}
