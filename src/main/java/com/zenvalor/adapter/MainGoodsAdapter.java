/*
 * Binds GoodsItemBean entries to the index goods rows and reuses row views through a ViewHolder in
 * the row tag. Each row shows the current price, an old price with a separate line view, the name,
 * a sold-out badge, and the image loaded by the shared ImageLoader. handleOldPrice sets the
 * visibility of the old price text and the line view together, so both are shown or both are
 * hidden.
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

public class MainGoodsAdapter extends BaseAdapter{
	private Context mContext;
	private List<GoodsItemBean> mItems;

	public MainGoodsAdapter(Context context, List<GoodsItemBean> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public GoodsItemBean getItem(int position) {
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
			convertView = View.inflate(mContext, R.layout.item_index_goods, null);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_price_real = (TextView) convertView.findViewById(R.id.tv_price_real);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_sale_out = (ImageView) convertView.findViewById(R.id.iv_sale_out);
			holder.iv_line = convertView.findViewById(R.id.v_line);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoodsItemBean item = mItems.get(position);
		
		// The current price is always prefixed, with no check for empty or zero; only the old
		// price is filtered.
		holder.tv_price_real.setText("￥"+item.getNew_price());
		handleOldPrice(holder.iv_line, holder.tv_price, item.getOld_price());
		
		holder.tv_desc.setText(item.getName());
		
		String store_number = item.getStore_number();
		// Zero, a negative count or a value that Utils.isDecimals rejects shows the badge; a
		// positive count hides it.
		if(Utils.isDecimals(store_number)){
			if(Float.parseFloat(store_number) <= 0f){
				holder.iv_sale_out.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sale_out.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.iv_sale_out.setVisibility(View.VISIBLE);
		}
		
		ImageLoader.getInstance().displayImage("http://admin.store.example/resource/download"+item.getStore_path(), holder.icon, Utils.getDefaultOption());
		return convertView;
	}
	
	/**
	 * An empty price, or a numeric one not above zero, clears the text and hides both views; any
	 * other value shows both with the prefix. For example, "120" is shown, "0" is hidden and "n/a"
	 * is shown as "￥n/a". Clearing the text stops a recycled row from showing an earlier price.
	 */
	private void handleOldPrice(View v, TextView tv, String price){
		if(TextUtils.isEmpty(price)){
			tv.setText("");
			v.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.INVISIBLE);
		}else{
			if(Utils.isDecimals(price)){
				if(Float.parseFloat(price) > 0f){
					tv.setText("￥" + price);
					v.setVisibility(View.VISIBLE);
					tv.setVisibility(View.VISIBLE);
				}else{
					tv.setText("");
					v.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.INVISIBLE);
				}
			} else {
				tv.setText("￥" + price);
				v.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class ViewHolder{
		TextView tv_desc, tv_price_real, tv_price;
		ImageView icon, iv_sale_out;
		/**
		 * Kept as a plain View because only its visibility is changed.
		 */
		View iv_line;
	}

}
