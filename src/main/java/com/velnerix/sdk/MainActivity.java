/*
 * Hosts LoginFragment in the fl container and loads nothing itself: createView returns false, so
 * the base class skips the network and passes getDataModel's result to an empty handleModel.
 */
package com.velnerix.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velnerix.sdk.activity.BaseModelAcitivity;
import com.velnerix.sdk.model.LoginModel;
import com.velnerix.sdk.model.impl.LoginModelJson;

public class MainActivity extends BaseModelAcitivity<LoginModel, LoginModelJson> {
    @Override
    protected boolean createView(Bundle savedInstanceState) {
        Fragment fg = new LoginFragment();
        // The fl container comes from activity_main, which is already set because the base
        // onCreate calls createRootView before createView.
        getSupportFragmentManager().beginTransaction().add(R.id.fl, fg).commit();
        return false;
    }

    @Override
    public void handleModel(LoginModel model) {
    }

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public LoginModel loadData(String result) {
        // Not reached here, because createView returns false and the network path never runs.
        return null;
    }

    public void click(View v) {
    }
}
