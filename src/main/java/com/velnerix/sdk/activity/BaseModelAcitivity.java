/*
 * Template for activities that show a model T. The final onCreate registers the activity, calls
 * createRootView and then createView, whose boolean picks the data source. True sends a POST to
 * BaseModelImpl.firstUrl and passes the response string through loadData into handleModel. False
 * hands getDataModel's result straight to handleModel. It shares BaseAcitivity's double back press
 * exit over ConstantSdk's activity list.
 */
package com.velnerix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.velnerix.sdk.ConstantSdk;
import com.velnerix.sdk.R;
import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.model.BaseModel;
import com.velnerix.sdk.model.impl.BaseModelImpl;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class BaseModelAcitivity<T extends BaseModel, V extends BaseModelImpl> extends BaseHttpAcitivity {
    private Toast mExitToast;
    private long startTime;

    protected abstract void createRootView();

    protected abstract boolean createView(Bundle bundle);

    public abstract void handleModel(T t);

    public abstract T loadData(String str);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAct2List();
        createRootView();
        // createView runs before load, so the views handleModel needs are built before any model
        // arrives.
        load(createView(savedInstanceState));
    }

    /**
     * Returns null unless overridden, so a subclass whose createView returns false receives
     * handleModel(null).
     */
    public T getDataModel() {
        return null;
    }

    private void addAct2List() {
        ConstantSdk.activityList.add(this);
    }

    private void removeAct4List() {
        ConstantSdk.activityList.remove(this);
    }

    private void removeAllAct() {
        for (Activity act : ConstantSdk.activityList) {
            act.finish();
        }
        ConstantSdk.activityList.clear();
    }

    // On the last activity, a second back press within two seconds closes all activities
    @Override
    public void onBackPressed() {
        // Same rule as BaseAcitivity: only the last registered activity intercepts back, and two
        // presses between 0 and 2000 ms apart finish every registered activity.
        if (ConstantSdk.activityList.size() < 2) {
            long endTime = System.currentTimeMillis();
            if (endTime - this.startTime < 2000 && endTime - this.startTime > 0) {
                this.mExitToast.cancel();
                removeAllAct();
                return;
            }
            this.startTime = System.currentTimeMillis();
            if (this.mExitToast == null) {
                this.mExitToast = Toast.makeText(this, getString(R.string.is_exit_app), Toast.LENGTH_SHORT);
            } else {
                this.mExitToast.setText(getString(R.string.is_exit_app));
                this.mExitToast.setDuration(Toast.LENGTH_SHORT);
            }
            this.mExitToast.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeAct4List();
    }

    private void load(boolean isFromNetwork) {
        if (isFromNetwork) {
            // Uses the dialog-showing POST with no params, and sendHttp adds SERVICEURL in front
            // of the path. Only success is handled here; failures reach handleProviderResponse in
            // the parent class.
            sendPost(BaseModelImpl.firstUrl, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The raw response body goes to loadData, and handleModel receives whatever it
                    // returns, including null.
                    T model = BaseModelAcitivity.this.loadData(responseInfo.result);
                    BaseModelAcitivity.this.handleModel(model);
                }
            });
        } else {
            handleModel(getDataModel());
        }
    }
}
