/*
 * Binds GoodsItemBean entries to goods rows and reuses row views through a ViewHolder in the row
 * tag. Each row shows the name, an old price line, either a money price or a points label, a
 * sold-out badge, and the image loaded by the shared ImageLoader. setGradeMode switches to the
 * points label and cannot be undone. Each bind reads the flag, so a later call takes effect when
 * the rows are next drawn.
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

public class GoodsItemAdapter extends BaseAdapter{
	private Context mContext;
	private List<GoodsItemBean> mItems;
	/**
	 * When true, every row shows the grade in place of the new price.
	 */
	private boolean mIsGrade = false;
	
	public GoodsItemAdapter(Context context, List<GoodsItemBean> items) {
		this.mContext = context;
		this.mItems = items;
	}
	
	public void setGradeMode(){
		mIsGrade = true;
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
			convertView = View.inflate(mContext, R.layout.item_goods, null);
			holder.tv_money_real = (TextView) convertView.findViewById(R.id.tv_money_real);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_sale_out = (ImageView) convertView.findViewById(R.id.iv_sale_out);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsItemBean item = mItems.get(position);
		String old_price = item.getOld_price();
		// The old price goes through handleOldPrice, which hides it when it is empty or numeric
		// and not above zero.
		handleOldPrice(holder.tv_money_real, old_price);
		
		holder.tv_desc.setText(item.getName());
		
		// In grade mode the grade gets its prefix only when it is non-empty; an empty grade is
		// passed through as it is.
		if(mIsGrade){
			String grade = item.getGrade();
			if(!TextUtils.isEmpty(grade)){
				grade = "积分 " + grade;
			}
			holder.tv_money.setText(grade);
		}else{
			String money = item.getNew_price();
			// Outside grade mode, a numeric price of zero or less falls back to the grade label.
			// For example, "0" shows the grade and "25" shows "￥25". A price that Utils.isDecimals
			// rejects is shown as text, and gets the prefix only when it is non-empty.
			if(Utils.isDecimals(money) && Float.parseFloat(money) <= 0f){
				String grade = item.getGrade();
				if(!TextUtils.isEmpty(grade)){
					grade = "积分 " + grade;
				}
				holder.tv_money.setText(grade);
			}else{
				if(!TextUtils.isEmpty(money)){
					money = "￥" + money;
				}
				holder.tv_money.setText(money);
			}
		}
		
		String store_number = item.getStore_number();
		// Only a positive numeric stock count hides the badge; zero, a negative count or a value
		// that Utils.isDecimals rejects shows it. INVISIBLE rather than GONE keeps the row layout
		// steady.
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
	
	/**
	 * A non-numeric value is still shown with the currency prefix. For example, "59.9" is shown,
	 * "0" is hidden and "n/a" is shown as "￥n/a". The hidden cases also clear the text, so a
	 * recycled row never keeps an earlier item's price.
	 */
	private void handleOldPrice(TextView tv, String price){
		if(TextUtils.isEmpty(price)){
			tv.setText("");
			tv.setVisibility(View.INVISIBLE);
		}else{
			if(Utils.isDecimals(price)){
				if(Float.parseFloat(price) > 0f){
					tv.setText("￥" + price);
					tv.setVisibility(View.VISIBLE);
				}else{
					tv.setText("");
					tv.setVisibility(View.INVISIBLE);
				}
			} else {
				tv.setText("￥" + price);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class ViewHolder{
		TextView tv_money_real, tv_money, tv_desc;
		ImageView iv_pic, iv_sale_out;
		
	}

}
