/*
 * Binds GoodsItemBean entries to rows that show a name, a discount label, a sold-out badge and the
 * product image, and reuses row views through a ViewHolder kept in the row tag. No price is shown
 * here. Each bind rewrites the discount from a fraction into a figure scaled by ten with a fixed
 * suffix, and sets the badge from the stock count.
 */
package com.zenvalor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.R;
import com.zenvalor.bean.GoodsItemBean;
import com.zenvalor.utils.Utils;

import java.util.List;

public class GoodsItemNewstAdapter extends BaseAdapter{
	private Context mContext;
	private List<GoodsItemBean> mItems;
	
	public GoodsItemNewstAdapter(Context context, List<GoodsItemBean> items) {
		this.mContext = context;
		this.mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_goods_newst, null);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_sale_out = (ImageView) convertView.findViewById(R.id.iv_sale_out);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsItemBean item = mItems.get(position);
		holder.tv_desc.setText(item.getName());
		String discount = item.getDiscount();
		// A numeric discount is multiplied by ten and formatted to one decimal. For example,
		// "0.85" gives 8.5, shown as "8.5" plus the suffix. Any other value is shown unchanged.
		// String.format follows the default locale, so the decimal separator can differ.
		if(!TextUtils.isEmpty(discount) && Utils.isDecimals(discount)) {
			float fd = Float.parseFloat(discount) * 10f;
			discount = String.format("%.1f", fd) + "折";
		}
		holder.tv_discount.setText(discount);
		
		String store_number = item.getStore_number();
		// The badge is hidden only when the stock count parses as a number above zero; every other
		// value, including one that is not numeric, shows it.
		if(Utils.isDecimals(store_number)){
			if(Float.parseFloat(store_number) <= 0f){
				holder.iv_sale_out.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sale_out.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.iv_sale_out.setVisibility(View.VISIBLE);
		}
		
		ImageLoader.getInstance().displayImage("http://admin.store.example/resource/download"+item.getStore_path(), holder.iv_pic, Utils.getDefaultOption());
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_discount, tv_desc;
		ImageView iv_pic, iv_sale_out;
		
	}

}
