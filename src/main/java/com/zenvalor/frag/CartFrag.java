/*
 * Shows the logged-in user's cart from the local database in a pull-to-refresh list, with a total
 * price and a total grade below it. The user name comes from shared preferences; when it is empty,
 * each action opens the login screen instead. Loading, deleting and clearing run as background
 * tasks that change the shared mList the adapter shows, and the totals are then recomputed from
 * that list. Submitting first loads the user's profile, then passes the cart items, totals and
 * contact fields to the order screen. A database-change event posted on the bus triggers a reload.
 */
package com.zenvalor.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zenvalor.Globe;
import com.zenvalor.R;
import com.zenvalor.activity.OrderSubmitActivity;
import com.zenvalor.adapter.CartAdapter;
import com.zenvalor.bean.CartBean;
import com.zenvalor.bean.KeyValueBean;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.model.impl.CartModelImpl;
import com.zenvalor.model.impl.UserInfoModelImpl;
import com.zenvalor.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车页面
 * 
 */
public class CartFrag extends BaseApiEventFragment implements View.OnClickListener {
	private PullToRefreshListView mPrLvCart;
	/**
	 * This is the same list object the adapter shows, so it is only cleared or edited in place,
	 * and the adapter is notified after each change.
	 */
	private List<CartBean> mList;
	private CartAdapter mCartAdapter;
	private TextView mAllPrice;
	private TextView mAllGrade;

	@Override
	public View createRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_cart, container, false);
	}

	@Override
	public void createView(View view) {
		mAllGrade = (TextView) view.findViewById(R.id.tv_all_grade);
		mAllPrice = (TextView) view.findViewById(R.id.tv_all_price);
		view.findViewById(R.id.tv_clear_cart).setOnClickListener(this);
		view.findViewById(R.id.tv_submit).setOnClickListener(this);
		mPrLvCart = (PullToRefreshListView) view.findViewById(R.id.prlv_cart);
		mList = new ArrayList<CartBean>();
		mCartAdapter = new CartAdapter(getActivity(), mList);
		mCartAdapter.setOnDeleteCartListener(mOnDeleteCart);
		mPrLvCart.setAdapter(mCartAdapter);
		mPrLvCart
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshGoodsData();
					}
				});
		// Initial load; later reloads come from pull-to-refresh and from onEvent.
		refreshGoodsData();
	}

	private void refreshGoodsData() {
		// 获取当前用户信息
		String userName = FileUtils
				.getSharedPreferencesValue(getActivity(), "userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			final CartModelImpl impl = new CartModelImpl();
			new BaseAsyTask<String, List<CartBean>>(getActivity(), false) {
				@Override
				protected List<CartBean> doInBackground(String... params) {
					return impl.getCartList(getActivity(), params[0]);
				}

				@Override
				protected void onPostExecute(List<CartBean> result) {
					super.onPostExecute(result);
					// The refresh spinner stops even when the result is null, and in that case the
					// previous list and totals stay on screen.
					mPrLvCart.onRefreshComplete();
					if (result != null) {
						mList.clear();
						mList.addAll(result);
						mCartAdapter.notifyDataSetChanged();
						// 获取总价
						initAllPriceAndGrade(result);
					}
				}
			}.executeProxy(userName);
		}
	}

	/**
	 * 计算金额并且显示
	 * 
	 * @param result
	 */
	private void initAllPriceAndGrade(List<CartBean> result) {
		// Null means the totals are recomputed from mList, as happens after a delete or a clear;
		// after clearing the cart this shows 0.0元 and 0.
		if (result == null) {
			result = mList;
		}
		float price = calcAllPrice(result);
		int grade = calcAllGrade(result);
		// The 元 suffix is relied on by goSubmitAct, which strips it off again; for example, 16.0
		// is shown as 16.0元.
		mAllPrice.setText(price + "元");
		mAllGrade.setText(grade + "");
	}

	protected float calcAllPrice(List<CartBean> result) {
		float sum = 0;
		for (int i = 0; i < result.size(); i++) {
			CartBean cartBean = result.get(i);
			String price = cartBean.getNew_price();
			String count = cartBean.getCount();
			// Items whose price or count fail Utils.isDecimals are skipped and add nothing to the
			// sum.
			if (Utils.isDecimals(price) && Utils.isDecimals(count)) {
				int countI = Integer.parseInt(count);// 个数
				float priceF = Float.parseFloat(price);
				// A missing discount or a discount of 0 means full price; any other value is a
				// multiplier. For example, price 10, count 2 and discount 0.8 add 10 × 0.8 × 2 =
				// 16.
				if (cartBean.getDiscount() != null
						&& Float.parseFloat(cartBean.getDiscount()) != 0) {
					priceF = priceF * Float.parseFloat(cartBean.getDiscount());
				}
				float a = priceF * countI;
				sum += a;
			}
		}
		// Rounds to two decimals, e.g. 25.199999 becomes "25.20", which is then parsed as 25.2. The
		// text is formatted with a decimal point whatever the device's locale.
		return Float.parseFloat(String.format(Locale.US, "%.2f", sum));
	}

	/**
	 * Sums grade times count for each item, with the same skip rule as the price; for example,
	 * grade 5 and count 3 add 15. No discount applies to the grade.
	 */
	protected int calcAllGrade(List<CartBean> result) {
		int grade = 0;
		for (int i = 0; i < result.size(); i++) {
			CartBean cartBean = result.get(i);
			String price = cartBean.getGrade();
			String count = cartBean.getCount();
			if (Utils.isDecimals(price) && Utils.isDecimals(count)) {
				int countI = Integer.parseInt(count);// 个数
				int priceF = Integer.parseInt(price);
				int a = priceF * countI;
				grade += a;
			}
		}
		return grade;
	}

	private CartAdapter.OnDeleteCartListener mOnDeleteCart = new CartAdapter.OnDeleteCartListener() {

		@Override
		public void onClick(int position) {
			// The row id is read now, while position still indexes mList, and both are passed on
			// to the confirm dialog.
			clearCartById(position, mList.get(position).get_id());
		}
	};

	private void clearCartById(final int position, final int id) {
		// Asks for confirmation first; only the positive button starts the delete, and the
		// negative one does nothing.
		Utils.showPromptDialog(getActivity(), "确定删除吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearCartByIdTask(position, id);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	private void clearCart() {
		Utils.showPromptDialog(getActivity(), "确定清空吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearCartTask();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	private void clearCartTask() {
		String userName = FileUtils
				.getSharedPreferencesValue(getActivity(), "userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			final CartModelImpl impl = new CartModelImpl();
			new BaseAsyTask<String, Boolean>(getActivity(), false) {
				@Override
				protected Boolean doInBackground(String... params) {
					return impl.clearCart(getActivity(), params[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// On a failed delete, the list and the totals stay as they are.
					if (!result) {
						return;
					}
					// The view is updated here in place rather than by reloading from the
					// database.
					mList.clear();
					mCartAdapter.notifyDataSetChanged();
					// 重新计算总金额和总积分
					initAllPriceAndGrade(null);
				}
			}.executeProxy(userName);
		}
	}

	private void clearCartByIdTask(final int position, int id) {
		final CartModelImpl impl = new CartModelImpl();
		new BaseAsyTask<Integer, Boolean>(getActivity(), false) {
			@Override
			protected Boolean doInBackground(Integer... params) {
				// The int row id travels as the task's parameter and is turned into a string for
				// the delete.
				return impl.clearCartById(getActivity(),params[0] + "");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					return;
				}
				// Removes the item at the position captured when delete was tapped. Any exception
				// here, such as that position no longer being in the list, is only printed, and
				// the totals are then not recomputed.
				try {
					mList.remove(position);
					mCartAdapter.notifyDataSetChanged();
					// 重新计算总金额和总积分
					initAllPriceAndGrade(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.executeProxy(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Submit does not use the cart directly: it loads the user's profile first, and
			// goSubmitAct runs in that task's onPostExecute.
			getUserInfoDataFromDb();
			break;
		case R.id.tv_clear_cart:
			clearCart();
			break;
		default:
			break;
		}
	}

	/**
	 * 带着list，money，grade跳转到订单提交页面
	 * 
	 * @param result
	 */
	private void goSubmitAct(UserInfo result) {
		ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
		// Each cart item becomes a key/value pair of product id and count for the order screen.
		for (int i = 0; i < mList.size(); i++) {
			CartBean bean = mList.get(i);
			KeyValueBean keyValueBean = new KeyValueBean();
			keyValueBean.setKey(bean.getPk_id());
			keyValueBean.setValue(bean.getCount());
			list.add(keyValueBean);
		}
		Intent intent = new Intent(getActivity(), OrderSubmitActivity.class);
		String price = mAllPrice.getText().toString();
		// Strips the 元 suffix set by initAllPriceAndGrade; for example, 16.0元 becomes 16.0.
		price=price.substring(0,price.lastIndexOf('元'));
		String grade = mAllGrade.getText().toString();
		// Submission is refused when the total is empty, not numeric by Utils.isDecimals, or not
		// above zero, as happens when every item was skipped and the total is 0.0.
		if(TextUtils.isEmpty(price)){
			showToast("所有货物必须有一样具有真实报价的商品");
		}else if(!Utils.isDecimals(price)){
			showToast("所有货物必须有一样具有真实报价的商品");
		}else if(Float.parseFloat(price)<=0){
			showToast("所有货物必须有一样具有真实报价的商品");
		}else{
			intent.putExtra("money", price);
			intent.putExtra("grade", grade);
			intent.putExtra("list", list);
			/**从用户信息里面筛选进入*/
			intent.putExtra("isStudent", "0".equals(result.getUser_job()));
			intent.putExtra("name", result.getReal_name());
			intent.putExtra("cellphone", result.getCell_phone());
			intent.putExtra("addr", result.getAddr());
			
			startActivity(intent);
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfoDataFromDb() {
		// 获取当前用户信息
		String userName = FileUtils.getSharedPreferencesValue(
				getActivity(), "userName");
		if (TextUtils.isEmpty(userName)) {
			goLoginAct();
		} else {
			new BaseAsyTask<String, UserInfo>(getActivity(), false) {

				@Override
				protected UserInfo doInBackground(String... params) {
					// Reads the profile off the UI thread; onPostExecute then builds the order
					// intent from it.
					return new UserInfoModelImpl().getUser(getActivity(), params[0]);
				}

				@Override
				protected void onPostExecute(UserInfo result) {
					super.onPostExecute(result);
					goSubmitAct(result);
				}

			}.executeProxy(userName);
		}
	}

	/** 更新数据 */
	public void onEvent(Integer resp) {
		// Only the database-change tag triggers a reload; any other Integer tag is ignored here.
		if (resp == Globe.EVENT_DB_CHANGE) {
			LogUtils.i("购物车收到了消息");
			refreshGoodsData();
		}
	}
}
