/*
 * List adapter for the goods of one order, binding each OrderDetailItemBean to a cached row of
 * name, count and price.
 */
package com.zenvalor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.R;
import com.zenvalor.bean.OrderDetailItemBean;

import java.util.List;

/**
 * Goods rows of one order: name, count and price (money, or points when a grade is set). Ids are
 * list positions.
 */
public class OrderDetailItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderDetailItemBean> mItems;

	public OrderDetailItemAdapter(Context context, List<OrderDetailItemBean> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public OrderDetailItemBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and keep their views in a holder on the tag; recycled rows
		// reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_order_detail, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetailItemBean bean = mItems.get(position);
		holder.tv_name.setText(bean.getName());
		// The count gets an x prefix, e.g. 3 becomes "x3".
		holder.tv_count.setText("x" + bean.getCount());
		String grade = bean.getGrade();
		// A grade other than empty or "0" means the goods were paid in points.
		if (!TextUtils.isEmpty(grade) && !"0".equals(grade)) {
			// For grade "20" the price reads "积分 20". With grade empty, null or "0" and new_price
			// "9.9", it reads "￥9.9".
			holder.tv_price.setText("积分 " + grade);
		} else {
			holder.tv_price.setText("￥" + bean.getNew_price());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name, tv_count, tv_price;
	}
}
