/*
 * Shows the about-us page. When the view is created, it posts the request that AboutMeModelImpl
 * builds. The JSON reply is parsed into AboutMeModel through handleReturnValue, and on code 0 the
 * returned HTML detail is loaded into a WebView.
 */
package com.zenvalor.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.velnerix.sdk.http.HttpCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.bean.AboutMeBean;
import com.zenvalor.model.AboutMeModel;
import com.zenvalor.model.impl.AboutMeModelImpl;

public class AboutMeActivity extends BaseApiActivity {
    private WebView mWbDetail;
    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_about_me);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
		setTitleText("关于我们");
		mWbDetail = (WebView) findViewById(R.id.wb_detail);
        // The request starts only after mWbDetail is assigned, because the success callback writes
        // into it.
        getAboutMeTask();
	}

    private void getAboutMeTask(){
        AboutMeModelImpl impl = new AboutMeModelImpl();
        String url = impl.getAboutMeUrl();
        RequestParams params = impl.getAboutMeParams();
        sendPost(url, params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // No fail override is given, so a code-1 reply shows nothing, and other codes only
                // show the base class's error toast.
                handleReturnValue(responseInfo.result, AboutMeModel.class, new ReturnValueSuccessListener<AboutMeModel>() {
                    @Override
                    void success(AboutMeModel t) {
                        initData(t.getData());
                    }
                });
            }
        });
    }

    private void initData(AboutMeBean bean){
        // The HTML arrives as a string, so it is loaded as UTF-8 text/html data with no base URL
        // or history URL.
        mWbDetail.loadDataWithBaseURL(null, bean.getDetail(), "text/html", "utf-8", null);
    }
}
