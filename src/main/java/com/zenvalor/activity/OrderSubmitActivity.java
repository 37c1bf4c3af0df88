/*
 * Builds the order form from the launching intent, then posts in two steps. The submit button
 * checks the receiver fields and calls confirmRunTime, which fetches the shop hours and shows them
 * in a prompt. Only that prompt's listener calls submitOrder, which posts the cart list with the
 * form values. mIsStudent, read once from the intent, decides whether the appointment spinner is
 * shown and which fetch flags are sent.
 */
package com.zenvalor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.Constant;
import com.zenvalor.R;
import com.zenvalor.bean.KeyValueBean;
import com.zenvalor.model.OrderSubmitConfirmModel;
import com.zenvalor.model.OrderSubmitModel;
import com.zenvalor.model.impl.OrderModelImpl;
import com.zenvalor.model.impl.OrderSubmitConfirmModelImpl;
import com.zenvalor.utils.Utils;
import com.zenvalor.view.CtmSpinner;

import java.util.ArrayList;

/**
 * 提交订单页面。Shows the cart totals and the receiver, confirms the shop hours and posts the
 * order. A student may fetch the goods at a class break.
 */
public class OrderSubmitActivity extends BaseApiActivity {
    private EditText mEtName, mEtPhone, mEtAddr;
    private RadioGroup mRgPay;
    private CtmSpinner mSpAppointTime;
    private boolean mIsStudent;
    /**
     * Holds the cart lines from the "list" extra, passed unchanged to submitOrderParams.
     */
    private ArrayList<KeyValueBean> mList;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_order_submit);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("提交订单");
        Intent intent = getIntent();
        // The extra is read as a raw Serializable, hence the unchecked cast. A missing extra
        // leaves mList null.
        mList = (ArrayList<KeyValueBean>) intent.getSerializableExtra("list");
        mIsStudent = intent.getBooleanExtra("isStudent", false);

        ((TextView) findViewById(R.id.tv_money)).setText(intent.getStringExtra("money") + "元");
        ((TextView) findViewById(R.id.tv_grade)).setText(intent.getStringExtra("grade"));

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAddr = (EditText) findViewById(R.id.et_addr);
        mEtName.setText(intent.getStringExtra("name"));
        mEtPhone.setText(intent.getStringExtra("cellphone"));
        mEtAddr.setText(intent.getStringExtra("addr"));

        mRgPay = (RadioGroup) findViewById(R.id.rg_pay);

        mSpAppointTime = (CtmSpinner) findViewById(R.id.sp_appoint_time);
        // Students pick a time from Constant.getAppointTime(). For other users the field and its
        // label are hidden, and submitOrder then sends an empty time.
        if (mIsStudent) {
            mSpAppointTime.setData(Constant.getAppointTime());
            mSpAppointTime.setUnEditable();
            mSpAppointTime.setDefaultText();
        } else {
            mSpAppointTime.setVisibility(View.GONE);
            findViewById(R.id.tv_appoint_time_label).setVisibility(View.GONE);
        }

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the phone gets no format check.
                if (TextUtils.isEmpty(textView2String(mEtName))
                        || TextUtils.isEmpty(textView2String(mEtPhone))
                        || TextUtils.isEmpty(textView2String(mEtAddr))) {
                    showToast("收货人信息不能为空");
                } else {
                    confirmRunTime();
                }
            }
        });
    }

    /**
     * Loads the shop hours and asks to confirm them before the order is posted.
     */
    private void confirmRunTime() {
        OrderSubmitConfirmModelImpl impl = new OrderSubmitConfirmModelImpl();
        sendPost(impl.getOrderSubmitConfirmUrl(), impl.getOrderSubmitConfirmParams(),
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only success is overridden, so a failed hours request gets the
                        // listener's default fail handling and no order is posted.
                        handleReturnValue(responseInfo.result, OrderSubmitConfirmModel.class,
                                new ReturnValueSuccessListener<OrderSubmitConfirmModel>() {
                                    @Override
                                    void success(OrderSubmitConfirmModel t) {
                                        // The prompt body is the hours text from the server, and
                                        // the listener given here is what calls submitOrder.
                                        Utils.showPromptDialog(OrderSubmitActivity.this,
                                                t.getData().getDetail(),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        submitOrder();
                                                    }
                                                }, null);
                                    }
                                });
                    }
                });
    }

    /**
     * Collects the form into request params and posts the order. The pay code is "1" only when the
     * Alipay button is checked; no selection (id -1) or any other button gives "0".
     */
    private void submitOrder() {
        // 0:货到付款，1:支付宝
        String moneyCategory = mRgPay.getCheckedRadioButtonId() == R.id.rb_alipay ? "1" : "0";
        String fetchRest = "0";
        String appointment = "0";
        String appointTime = "";
        // Students send fetchRest and appointment as "1" with the chosen time. Others send "0",
        // "0" and an empty time.
        if (mIsStudent) {
            fetchRest = "1";
            appointment = "1";
            appointTime = mSpAppointTime.getText();
        }
        // The user name saved under "userName" in shared preferences is sent with the order.
        String userName = FileUtils.getSharedPreferencesValue(this, "userName");

        OrderModelImpl impl = new OrderModelImpl();
        RequestParams params = impl.submitOrderParams(fetchRest, moneyCategory, userName,
                textView2String(mEtName), textView2String(mEtPhone), textView2String(mEtAddr),
                appointment, appointTime, mList);
        sendPost(impl.submitOrderUrl(), params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handleReturnValue(responseInfo.result, OrderSubmitModel.class,
                        new ReturnValueSuccessListener<OrderSubmitModel>() {
                            @Override
                            void success(OrderSubmitModel t) {
                                // The screen closes only on success, after showing the server's
                                // order id. On failure it stays open so the user can send again.
                                showToast("下单成功，订单号：" + t.getData().getOrder_id());
                                finish();
                            }

                            @Override
                            void fail(OrderSubmitModel t) {
                                // super.fail keeps the base listener's failure handling before the
                                // extra toast.
                                super.fail(t);
                                showToast("下单失败");
                            }
                        });
            }
        });
    }
}
