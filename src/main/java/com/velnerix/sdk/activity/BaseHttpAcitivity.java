/*
 * Gives activities GET and POST helpers built on xUtils HttpUtils. Every overload feeds into
 * sendHttp. sendHttp checks connectivity, makes sure WebServiceManage's service is set up,
 * prefixes the path with ConstantSdk.SERVICEURL and passes results on to the caller's
 * HttpCallBack. Failures also go to handleProviderResponse, which picks a toast from the error's
 * cause and, like handleResponseNetErr, can be overridden by subclasses.
 */
package com.velnerix.sdk.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.velnerix.sdk.ConstantSdk;
import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.http.WebService;
import com.velnerix.sdk.http.WebServiceManage;
import com.velnerix.sdk.utils.NetworkUtils;
import com.velnerix.sdk.utils.PromptManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.net.SocketException;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseHttpAcitivity extends FragmentActivity {
    /**
     * The overloads differ only in their defaults: a missing params becomes null and a missing
     * showDialog becomes true.
     */
    public <T> void sendPost(String url, HttpCallBack<T> callBack) {
        sendHttp(HttpRequest.HttpMethod.POST, url, null, callBack, true);
    }

    public <T> void sendPost(String url, HttpCallBack<T> callBack, boolean showDialog) {
        sendHttp(HttpRequest.HttpMethod.POST, url, null, callBack, showDialog);
    }

    public <T> void sendPost(String url, RequestParams params, HttpCallBack<T> callBack) {
        sendHttp(HttpRequest.HttpMethod.POST, url, params, callBack, true);
    }

    public <T> void sendPost(String url, RequestParams params, HttpCallBack<T> callBack, boolean showDialog) {
        sendHttp(HttpRequest.HttpMethod.POST, url, params, callBack, showDialog);
    }

    public <T> void sendGet(String url, HttpCallBack<T> callBack) {
        sendHttp(HttpRequest.HttpMethod.GET, url, null, callBack, true);
    }

    public <T> void sendGet(String url, HttpCallBack<T> callBack, boolean showDialog) {
        sendHttp(HttpRequest.HttpMethod.GET, url, null, callBack, showDialog);
    }

    public <T> void sendGet(String url, RequestParams params, HttpCallBack<T> callBack) {
        sendHttp(HttpRequest.HttpMethod.GET, url, params, callBack, true);
    }

    public <T> void sendGet(String url, RequestParams params, HttpCallBack<T> callBack, boolean showDialog) {
        sendHttp(HttpRequest.HttpMethod.GET, url, params, callBack, showDialog);
    }

    private <T> void sendHttp(HttpRequest.HttpMethod method, String url, RequestParams params, final HttpCallBack<T> callBack, final boolean showDialog) {
        // With no network the user is prompted and the method returns, so no request is sent and
        // the callback is never called.
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            PromptManager.showNoNetWork(this);
            return;
        }
        WebService webService = WebServiceManage.getInstance();
        // Service setup runs only when a request finds none configured; later requests skip it.
        if (!webService.hasService()) {
            webService.saveUrlAndSpace(this);
        }
        // The argument is a path, not a full URL: "/login" becomes SERVICEURL followed by
        // "/login". No separator is added, so the path must bring its own leading slash.
        String url2 = ConstantSdk.SERVICEURL + url;
        LogUtils.e("url" + url2);
        // A new HttpUtils and callback are made per request, so each request has its own
        // processDialog.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(method, url2, params, new RequestCallBack<T>() {
            Dialog processDialog;

            @Override
            public void onStart() {
                super.onStart();
                if (showDialog) {
                    // The dialog uses this activity as its context; showDialog is final so the
                    // anonymous callback can read it.
                    this.processDialog = PromptManager.getProcessDialogDefault(BaseHttpAcitivity.this, true);
                    this.processDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
                LogUtils.e("" + responseInfo.result);
                if (showDialog) {
                    // The dialog is closed through PromptManager.closeProgressDialog rather than
                    // the processDialog field, before the caller's callback runs.
                    PromptManager.closeProgressDialog();
                }
                if (callBack != null) {
                    callBack.onSuccess(responseInfo);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (showDialog) {
                    PromptManager.closeProgressDialog();
                }
                // callBack may be null; in that case only the default error handling below runs.
                if (callBack != null) {
                    callBack.onFailure(error, msg);
                }
                // Runs after the caller's onFailure, so the default toast follows whatever the
                // caller did.
                BaseHttpAcitivity.this.handleProviderResponse(error, msg);
            }
        });
    }

    public void handleProviderResponse(HttpException error, String msg) {
        LogUtils.e(error.getLocalizedMessage());
        // Checks the error's cause first: a connect timeout gets a "connection timeout" toast with
        // the message, and a socket error goes to handleResponseNetErr. A message equal to
        // "Internal Server Error" in any letter case gets a "parameter setting error" toast, and
        // anything else gets a generic "network error" toast.
        if (error.getCause() instanceof ConnectTimeoutException) {
            showToast("连接超时异常" + error.getLocalizedMessage());
        } else if (error.getCause() instanceof SocketException) {
            handleResponseNetErr(error);
        } else if ("Internal Server Error".equalsIgnoreCase(msg)) {
            showToast("设置参数错误");
        } else {
            showToast("网络错误");
        }
    }

    /**
     * Public and non-final, so a subclass can replace socket-error handling alone; by default it
     * shows a "connection failed" toast with the exception message.
     */
    public void handleResponseNetErr(HttpException error) {
        showToast("连接失败异常" + error.getLocalizedMessage());
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * strId is a string resource ID, resolved by Toast.makeText.
     */
    public void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }
}
