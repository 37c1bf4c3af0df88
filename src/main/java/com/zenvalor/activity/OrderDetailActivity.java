/*
 * Renders one order from the OrderDetailModel passed as the "model" extra: a header view with the
 * order's fields sits above a list of its items. If the extra is absent, a toast is shown and the
 * list stays empty. Status and payment codes are turned into display text by two small lookups.
 */
package com.zenvalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.R;
import com.zenvalor.adapter.OrderDetailItemAdapter;
import com.zenvalor.bean.OrderDetailBean;
import com.zenvalor.bean.OrderDetailItemBean;
import com.zenvalor.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseApiActivity {
    private ListView mLvOrder;
    private List<OrderDetailItemBean> mOrderList;
    private OrderDetailItemAdapter mItemAdapter;
    private TextView mTvOrderId;
    private TextView mTvState;
    private TextView mTvGrade;
    private TextView mTvMoney;
    private TextView mTvMoneyMethod;
    private TextView mTvAppointTime;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddr;
    private TextView mTvTime;


    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_order_detail);

    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("订单详情");
        // The model arrives serialized under the "model" key that OrderActivity.goOrderDetail
        // uses.
        final OrderDetailModel mModel = (OrderDetailModel) getIntent().getSerializableExtra("model");
        View orderTop = View.inflate(this, R.layout.view_order_detail_top, null);
        mTvOrderId = (TextView) orderTop.findViewById(R.id.tv_order_id);
        mTvState = (TextView) orderTop.findViewById(R.id.tv_state);
        mTvGrade = (TextView) orderTop.findViewById(R.id.tv_grade);
        mTvMoney = (TextView) orderTop.findViewById(R.id.tv_money);
        mTvMoneyMethod = (TextView) orderTop.findViewById(R.id.tv_put_money_method);
        mTvAppointTime = (TextView) orderTop.findViewById(R.id.tv_appoint_time);
        mTvName = (TextView) orderTop.findViewById(R.id.tv_get_goods_name);
        mTvPhone = (TextView) orderTop.findViewById(R.id.tv_cellphone);
        mTvAddr = (TextView) orderTop.findViewById(R.id.tv_get_goods_addr);
        mTvTime = (TextView) orderTop.findViewById(R.id.tv_create_time);


        mLvOrder = (ListView) findViewById(R.id.lv_order);
        mOrderList = new ArrayList<OrderDetailItemBean>();
        // The header is added before setAdapter, which older platform versions require.
        mLvOrder.addHeaderView(orderTop);
        mItemAdapter = new OrderDetailItemAdapter(this, mOrderList);
        mLvOrder.setAdapter(mItemAdapter);
        if (mModel != null) {
            OrderDetailBean data = mModel.getData();
            mTvOrderId.setText(data.getOrder_id());
            mTvState.setText(getState(data.getStatus()));
            // The grade is shown only when present and not "0"; otherwise the layout's own text
            // stays.
            if (data.getGrade() != null && !"0".equals(data.getGrade())) {
                mTvGrade.setText(data.getGrade());
            }
            // The currency suffix is appended to the raw value, so "25.5" is shown as "25.5元".
            mTvMoney.setText(data.getMoney() + "元");
            mTvMoneyMethod.setText(getMethod(data.getMoney_category()));
            mTvAppointTime.setText(data.getAppoint_time());
            mTvName.setText(data.getReal_name());
            mTvPhone.setText(data.getCell_phone());
            mTvAddr.setText(data.getAddr());
            mTvTime.setText(data.getCreate_time());
            List<OrderDetailItemBean> list = data.getResult_list();
            // Clearing before adding keeps the list equal to the model's items.
            mOrderList.clear();
            mOrderList.addAll(list);
            mItemAdapter.notifyDataSetChanged();
        } else {
            showToast("无法获取数据");
        }
    }

    /**
     * Codes "0", "1" and "2" map to shipping, delivering and finished; any other value, including
     * null, gives an empty string. For example, "1" shows 送货中.
     */
    private String getState(String state) {
        // 0 出货中，1 送货中, 2 交易结束
        return "0".equals(state) ? "出货中" : "1".equals(state) ? "送货中" : "2".equals(state) ? "交易结束" : "";
    }

    private String getMethod(String state) {
        // Code "0" means cash on delivery and "1" the online payment label; any other value gives
        // an empty string.
        return "0".equals(state) ? "货到付款" : "1".equals(state) ? "支付宝" : "";
    }
}
