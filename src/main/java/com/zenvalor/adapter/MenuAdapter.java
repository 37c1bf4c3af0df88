/*
 * List adapter for the category drawer that pairs each ClassBean name with the icon resource at
 * the same index. Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.zenvalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.R;
import com.zenvalor.bean.ClassBean;

import java.util.List;

/**
 * Rows of the category drawer: the icon and the name at the same index.
 */
public class MenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassBean> mItems;
	private List<Integer> mIcons;

	public MenuAdapter(Context context, List<ClassBean> items, List<Integer> icons) {
		this.mContext = context;
		this.mItems = items;
		this.mIcons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from the items alone, so mIcons must have at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return mItems.size();
	}

	@Override
	public ClassBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_menu, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(mIcons.get(position));
		holder.tv_name.setText(mItems.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView tv_name;
	}
}
