/*
 * Base fragment that loads a model once its view is built. createView's return value picks a
 * network fetch or a local model, and either way handleModel receives the result.
 */
package com.velnerix.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.model.BaseModel;
import com.velnerix.sdk.model.impl.BaseModelImpl;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class BaseModelFragment<T extends BaseModel, V extends BaseModelImpl> extends BaseHttpFragment {

    public T model;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createRootView(inflater, container, savedInstanceState);
        // true means fetch over the network; false means use getDataModel.
        boolean isFirstIn = createView(rootView);
        load(isFirstIn);
        return rootView;
    }

    private void load(boolean isFromNetwork) {
        if (isFromNetwork) {
            // Asynchronous POST to BaseModelImpl.firstUrl with the default dialog. model stays
            // unset until the response arrives. On failure handleModel is not called, because only
            // the logging onFailure runs.
            sendPost(BaseModelImpl.firstUrl, new HttpCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    model = loadData(responseInfo.result);
                    handleModel(model);
                }
            });
        } else {
            model = getDataModel();
            handleModel(model);
        }
    }

    public abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract boolean createView(View rootView);

    public abstract T loadData(String json);

    public abstract void handleModel(T model);

    /**
     * Returns null by default, so the local path hands handleModel null unless a subclass
     * overrides this.
     */
    public T getDataModel() {
        return null;
    }

}
