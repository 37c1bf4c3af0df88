/*
 * Binds a list of CartBean entries to cart rows and reuses row views through a ViewHolder stored
 * in each row's tag. getView fills in the name, the count and a price line, loads the product
 * image through the shared ImageLoader, and passes delete taps to the OnDeleteCartListener set
 * with setOnDeleteCartListener, if one is set. The adapter keeps the caller's list reference.
 */
package com.zenvalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.R;
import com.zenvalor.bean.CartBean;
import com.zenvalor.utils.Utils;

import java.util.List;

public class CartAdapter extends BaseAdapter{
	private Context mContext;
	private List<CartBean> mItems;
	/**
	 * Optional; while null, delete taps do nothing.
	 */
	private OnDeleteCartListener mOnDeleteCartListener;

	public CartAdapter(Context context, List<CartBean> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CartBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row takes the
		// holder saved in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_cart, null);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_price_real = (TextView) convertView.findViewById(R.id.tv_price_real);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CartBean bean = mItems.get(position);
		
		holder.tv_desc.setText(bean.getName());
        holder.tv_num.setText(bean.getCount());
        
        // A non-null grade shows a points label in place of money; otherwise the new price is
        // multiplied by the discount unless the discount is null or exactly 0. Example: price
        // "100" and discount "0.8" give "￥ 80.00". A value that parseFloat cannot read throws
        // NumberFormatException.
        if(bean.getGrade() == null) {
        	if(bean.getDiscount() == null) {
        		holder.tv_price_real.setText("￥ " + bean.getNew_price());
        	} else {
        		float f = Float.parseFloat(bean.getDiscount());
        		if(f == 0f) {
        			holder.tv_price_real.setText("￥ " + bean.getNew_price());
        		} else {
        			holder.tv_price_real.setText("￥ " + String.format("%.2f", Float.parseFloat(bean.getNew_price()) * f));
        		}
        	}
        } else {
        	holder.tv_price_real.setText("积分 " + bean.getGrade());
        }
        
        
        ImageLoader.getInstance().displayImage("http://admin.store.example/resource/download"+bean.getStore_path(), holder.icon, Utils.getDefaultOption());
		
		// The listener is set again on every bind, so a recycled row reports the position it shows
		// now.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnDeleteCartListener != null){
					mOnDeleteCartListener.onClick(position);
				}
			}
		});
		return convertView;
	}
	
	public void setOnDeleteCartListener(OnDeleteCartListener listener){
		this.mOnDeleteCartListener = listener;
	}

	public interface OnDeleteCartListener{
		void onClick(int position);
	}
	
	private class ViewHolder{
		TextView tv_delete, tv_desc, tv_num, tv_price_real;
		ImageView icon;
	}
}
