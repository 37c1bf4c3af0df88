/*
 * Gives fragments GET and POST helpers that run HTTP requests through xUtils against the shared
 * service base URL. Every overload funnels into sendHttp, which checks connectivity and loads the
 * base URL from preferences if the shared WebService has none yet. It then wraps the caller's
 * HttpCallBack in a RequestCallBack that shows and closes a progress dialog. Failures reach the
 * caller first and then become a toast chosen by handleProviderResponse.
 */
package com.velnerix.sdk.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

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

public class BaseHttpFragment extends Fragment {

    /**
     * The overloads differ only in method, params and the dialog flag; leaving out the flag shows
     * a dialog, and leaving out params sends null params.
     */
    public <T> void sendPost(String url, HttpCallBack<T> callback) {
        sendHttp(HttpRequest.HttpMethod.POST, url, null, callback, true);
    }

    public <T> void sendPost(String url, HttpCallBack<T> callback, boolean isShowDialog) {
        sendHttp(HttpRequest.HttpMethod.POST, url, null, callback, isShowDialog);
    }

    public <T> void sendPost(String url, RequestParams params, HttpCallBack<T> callback) {
        sendHttp(HttpRequest.HttpMethod.POST, url, params, callback, true);
    }

    public <T> void sendPost(String url, RequestParams params, HttpCallBack<T> callback, boolean isShowDialog) {
        sendHttp(HttpRequest.HttpMethod.POST, url, params, callback, isShowDialog);
    }

    public <T> void sendGet(String url, HttpCallBack<T> callback) {
        sendHttp(HttpRequest.HttpMethod.GET, url, null, callback, true);
    }

    public <T> void sendGet(String url, HttpCallBack<T> callback, boolean isShowDialog) {
        sendHttp(HttpRequest.HttpMethod.GET, url, null, callback, isShowDialog);
    }

    public <T> void sendGet(String url, RequestParams params, HttpCallBack<T> callback) {
        sendHttp(HttpRequest.HttpMethod.GET, url, params, callback, true);
    }

    public <T> void sendGet(String url, RequestParams params, HttpCallBack<T> callback, boolean isShowDialog) {
        sendHttp(HttpRequest.HttpMethod.GET, url, params, callback, isShowDialog);
    }

    private <T> void sendHttp(HttpRequest.HttpMethod method, String url,
                              RequestParams params, final HttpCallBack<T> callback, final boolean isShowDialog) {

        // With no network the request is never sent and the callback is never invoked, so callers
        // get neither onSuccess nor onFailure.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            PromptManager.showNoNetWork(getActivity());
        } else {
            WebService service = WebServiceManage.getInstance();
            // The base URL is read from preferences on the first request and then held in the
            // process-wide WebService.
            if (!service.hasService()) {
                service.saveUrlAndSpace(getActivity());
            }
            String space = service.getServiceUrl();
            // Plain concatenation with no separator: a base ending in "/api" plus url "/login"
            // gives ".../api/login", so url supplies its own leading slash.
            String totalUrl = space + url;
            LogUtils.e("url" + totalUrl);
            HttpUtils http = new HttpUtils();
            http.send(method, totalUrl, params, new RequestCallBack<T>() {
                private Dialog processDialog;

                @Override
                public void onStart() {
                    super.onStart();
                    if (isShowDialog) {
                        // Shown only when isShowDialog is set; onSuccess and onFailure both close
                        // it through PromptManager before handing off to the caller.
                        processDialog = PromptManager.getProcessDialogDefault(getActivity(), true);
                        processDialog.show();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<T> responseInfo) {
                    LogUtils.e("" + responseInfo.result);
                    if (isShowDialog) {
                        PromptManager.closeProgressDialog();
                    }
                    // A null callback is allowed: the request still runs, the dialog still closes,
                    // and the result is dropped.
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (isShowDialog) {
                        PromptManager.closeProgressDialog();
                    }
                    if (callback != null) {
                        callback.onFailure(error, msg);
                    }
                    // Runs after the caller's onFailure, so every failure shows a toast even if
                    // the caller already reacted to it; none once the user has left the fragment.
                    if (getActivity() != null) {
                        handleProviderResponse(error, msg);
                    }
                }
            });
        }

    }

    /**
     * The underlying cause is tested first for a connect timeout, then for a socket failure. Only
     * then is msg compared case-insensitively with "Internal Server Error"; anything else gets the
     * generic network-error toast. The timeout and socket toasts append the exception's localized
     * message. error must be non-null, since getCause is called on it.
     */
    public void handleProviderResponse(HttpException error, String msg) {
        if (error.getCause() instanceof ConnectTimeoutException) {
            showToast("连接超时异常" + error.getLocalizedMessage());

        } else if (error.getCause() instanceof SocketException) {
            showToast("连接失败异常" + error.getLocalizedMessage());

        } else if ("Internal Server Error".equalsIgnoreCase(msg)) {
            showToast("设置参数错误");
        } else {
            // 其他服务器处理错误
            showToast("网络错误");
        }
    }

    /**
     * Both overloads use getActivity as the context, which is why sendHttp checks it before
     * showing a failure toast.
     */
    public void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int strId) {
        Toast.makeText(getActivity(), strId, Toast.LENGTH_SHORT).show();
    }
}
