/*
 * List adapter for the user's orders. Each row shows the id, the creation time, the money with "元"
 * and a state text from getState; row views are cached in a ViewHolder on the tag.
 */
package com.zenvalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.R;
import com.zenvalor.bean.OrderItemBean;

import java.util.List;

/**
 * Rows of the order list: id, time, money and state. Ids are list positions.
 */
public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderItemBean> mItems;

	public OrderAdapter(Context context, List<OrderItemBean> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public OrderItemBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four text views are inflated and looked up only for a new row, and a recycled row
		// reuses its holder. Every field is set again below, so no old values stay.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_order, null);
			holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderItemBean bean = mItems.get(position);
		holder.tv_order_id.setText(bean.getOrder_id());
		holder.tv_time.setText(bean.getCreate_time());
		// Money is shown as given plus the unit, e.g. "12.5" becomes "12.5元".
		holder.tv_money.setText(bean.getMoney() + "元");
		holder.tv_state.setText(getState(bean.getStatus()));
		return convertView;
	}

	/**
	 * "0" 出货中, "1" 送货中, "2" 交易结束; any other status shows nothing.
	 */
	private String getState(String status) {
		// Putting the constant first in equals makes a null status fall through to the empty text.
		if ("0".equals(status)) {
			return "出货中";
		} else if ("1".equals(status)) {
			return "送货中";
		} else if ("2".equals(status)) {
			return "交易结束";
		}
		return "";
	}

	private class ViewHolder {
		TextView tv_order_id, tv_time, tv_money, tv_state;
	}
}
