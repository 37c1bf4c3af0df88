/*
 * Shows the stored user's orders in a pull-to-refresh, load-more list, six per request, and opens
 * an order's detail screen after fetching it by id. Paging state lives in showpage: refresh resets
 * it to 1 and replaces the list, while load-more appends. Both set showpage to the server's page
 * plus one. completeLoad ends the list's spinners on each path that finishes a request. Tapping an
 * order fetches its details and passes the parsed model to OrderDetailActivity.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.adapter.OrderAdapter;
import com.zenvalor.bean.OrderItemBean;
import com.zenvalor.model.OrderDetailModel;
import com.zenvalor.model.OrderModel;
import com.zenvalor.model.impl.OrderDetailModelImpl;
import com.zenvalor.model.impl.OrderModelImpl;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class OrderActivity extends BaseApiActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private OrderAdapter mAdapter;
	private List<OrderItemBean> mList;
	private XListView mXlvOrder;
	private EditText mEtPhone;
	private EditText mEtCheckCode;
	private EditText mEtPwd;
	private EditText mEtRePwd;
	/**
	 * Next page to request; a refresh resets it to 1 and each successful response sets it to the
	 * returned page plus one.
	 */
	private int showpage = 1; // 当前页,默认是第一页
	/**
	 * Indexes mList by the row id rather than the position, so the lookup depends on the id that
	 * OrderAdapter reports for each row.
	 */
	private AdapterView.OnItemClickListener mOItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			getOrderDetailTask(mList.get((int) id).getOrder_id());
		}
	};

	@Override
	protected void createRootView() {
		setContentView(R.layout.activity_order);
	}

	@Override
	protected void createView(Bundle savedInstanceState) {

		setTitleText("订单");
		// 找到ID
		mXlvOrder = (XListView) findViewById(R.id.xlv_order);
		mList = new ArrayList<OrderItemBean>();
		mAdapter = new OrderAdapter(this, mList);
		mXlvOrder.setAdapter(mAdapter);

		// 布置listView
		mXlvOrder.setPullLoadEnable(true);
		mXlvOrder.setXListViewListener(this);
		mXlvOrder.setOnItemClickListener(mOItemClickListener);
		// 获取一次数据
		mXlvOrder.startLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void goOrderDetail(OrderDetailModel model) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("model", model);
		startActivity(intent);
	}

	/**
	 * Stops both spinners regardless of which one started, so one helper serves refresh and
	 * load-more alike.
	 */
	private void completeLoad() {
		mXlvOrder.stopRefresh();
		mXlvOrder.stopLoadMore();
		mXlvOrder.setRefreshTime("刚刚");
	}

	/**
	 * 获取订单列表
	 * 
	 * @param isLoadMore
	 */
	private void getOrderListTask(final boolean isLoadMore) {
		String userName = FileUtils.getSharedPreferencesValue(this, "userName");
		// Without a stored user name no request is sent; the spinners still have to be stopped
		// here.
		if (TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空");
			completeLoad();
		} else {
			OrderModelImpl impl = new OrderModelImpl();
			String url = impl.getOrderListUrl();
			RequestParams params = impl.getOrderListParams(userName, showpage,
					6); // 默认显示6条
			sendPost(url, params, new HttpCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					handleReturnValue(responseInfo.result, OrderModel.class,
							new ReturnValueSuccessListener<OrderModel>() {

								@Override
								void success(OrderModel t) {

									if (isLoadMore) { // 加载更多
										// Once the list holds at least totalsize orders, nothing
										// is appended. For example, 12 loaded of a total of 12
										// shows "no more". The request is still sent before this
										// check.
										if (mList.size() >= t.getData()
												.getTotalsize()) {
											showToast("已经没有更多");
											completeLoad();
											return;
										}
										mList.addAll(t.getData()
												.getResult_list()); // 直接添加到当前显示的那一页
										mAdapter.notifyDataSetChanged();
										// The next page comes from the server's page, not a local
										// counter: if the response reports page 2, the next load
										// asks for page 3.
										showpage = t.getData().getShowpage() + 1;
									} else { // 刷新
										// A refresh replaces the list rather than appending, so
										// rows from earlier pages are dropped.
										mList.clear();
										mList.addAll(t.getData()
												.getResult_list());
										mAdapter.notifyDataSetChanged();
										showpage = t.getData().getShowpage() + 1;
									}

									completeLoad();
								}

								@Override
								void fail(OrderModel t) {
									super.fail(t);
									showToast("获取数据失败");
									completeLoad();
								}
							});

				}
			}, false);

		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetailTask(String orderId) {
		OrderDetailModelImpl impl = new OrderDetailModelImpl();
		String url = impl.getOrderDetailUrl();
		RequestParams params = impl.getOrderDetailParams(orderId);
		sendPost(url, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handleReturnValue(responseInfo.result,
						OrderDetailModel.class,
						new ReturnValueSuccessListener<OrderDetailModel>() {

							@Override
							void success(OrderDetailModel t) {
								goOrderDetail(t);

							}

							@Override
							void fail(OrderDetailModel t) {
								super.fail(t);
								showToast("获取数据失败");
							}
						});

			}
		});
	}

	// 刷新
	@Override
	public void onRefresh() {
		// The page is reset before the request so that the first page replaces the current rows.
		showpage = 1;
		getOrderListTask(false);
	}

	@Override
	public void onLoadMore() {
		getOrderListTask(true);
	}

}
