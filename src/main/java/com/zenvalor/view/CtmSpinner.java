/*
 * A compound view pairing an EditText with a down-arrow area that opens a PopupWindow list of
 * string choices. Clicks on the arrow, or on the "all" area after setUnEditable, branch on
 * mOnClickModel: they either open the list or pass the EditText to OnClickSpinnerBtListener.
 * Picking a row dismisses the popup, writes the text into the EditText and reports the position
 * and text to OnSpinnerClickListener. mAllList is shared by the adapter, the popup sizing and item
 * selection. Each constructor calls init and then initListView, and only after that can setData
 * notify the adapter.
 */
package com.zenvalor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Spinner
 */
public class CtmSpinner extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** 数据超过该数量时弹出框使用最大高度 */
	private int defaultsize = 6;
	private int mOnClickModel = ONCLICKMODEL_DEFAULT;
	/** 点击模式：0 显示下拉列表；1 交给自定义监听处理 */
	private static final int ONCLICKMODEL_DEFAULT = 0;

	/**
	 * Callers that change the list in place, which setData shares rather than copies, can call
	 * notifyDataSetChanged through this adapter.
	 */
	public NumbersAdapter getAdapter() {
		return mAdapter;
	}

	private static final int ONCLICKMODEL_CUSTOM = 1;
	private NumbersAdapter mAdapter;
	private OnSpinnerClickListener listener;
	private List<String> mAllList;
	private PopupWindow popup;
	private int mTextViewHeight;
	private int popupHeight;
	private EditText etNumber;
	private RelativeLayout mRlEdit, mRlEditAll;
	private View mViewNoData;
	private int mNextFocusId;
	private OnClickSpinnerBtListener mOnClickSpinnerListener;
	private ListView mListView;
	private int mEditViewSize;

	public CtmSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initListView();
	}

	public CtmSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initListView();
	}

	public CtmSpinner(Context context) {
		super(context);
		init();
		initListView();
	}

	private void init() {
		// Passing this as the parent attaches the inflated layout as this view's child. The
		// no-data view is inflated with no parent so a popup can host it.
		View view = View.inflate(getContext(), R.layout.ctrl_ctmspinner, this);
		mViewNoData = View.inflate(getContext(),
				R.layout.ctrl_ctmspinner_nodata, null);
		etNumber = (EditText) view.findViewById(R.id.et_number);
		mRlEdit = (RelativeLayout) view.findViewById(R.id.ib_down_arrow);
		mRlEditAll = (RelativeLayout) view.findViewById(R.id.ib_down_arrow_all);
		mTextViewHeight = etNumber.getHeight();
		mRlEdit.setOnClickListener(this);
	}

	/**
	 * 不可编辑
	 */
	public void setUnEditable() {
		// The field stops taking focus and the whole "all" area becomes the click target in place
		// of the arrow.
		etNumber.setFocusable(false);
		mRlEdit.setVisibility(View.GONE);
		mRlEditAll.setVisibility(View.VISIBLE);
		mRlEditAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnClickModel == ONCLICKMODEL_DEFAULT) {
					showNumbersDialog();
				} else {
					if (mOnClickSpinnerListener != null) {
						mOnClickSpinnerListener.onClick(etNumber);
					}
				}
			}
		});
	}

	/**
	 * 隐藏下拉按钮并设置是否可编辑
	 * 
	 * @param visibility
	 *            true 可编辑
	 */
	public void setInVisibleButton(boolean visibility) {
		// This only hides the arrow; it does not enable the "all" area, so no click opens the list
		// afterwards.
		etNumber.setFocusable(visibility);
		mRlEdit.setVisibility(View.GONE);
	}

	/**
	 * 查看全部是否显示
	 */
	public void setAllBt(int visibility) {
		mRlEditAll.setVisibility(visibility);
	}

	/**
	 * 设置默认可以显示的大小页面
	 * 
	 * @param defaultsize
	 */
	public void setDefaultsize(int defaultsize) {
		this.defaultsize = defaultsize;
	}

	/**
	 * 设置可选数据
	 * 
	 * @param listDatas
	 */
	public void setData(List<String> listDatas) {
		// The caller's list object is kept, so later changes to it show in the spinner after the
		// adapter is notified.
		this.mAllList = listDatas;
		mAdapter.notifyDataSetChanged();
	}

	public List<String> getData() {
		return mAllList;
	}

	/**
	 * 设置默认显示数据
	 */
	public void setDefaultText() {
		// Does nothing for a null or empty list, or when the first entry is null.
		if (mAllList != null && mAllList.size() > 0
				&& mAllList.get(0) != null) {
			setText(mAllList.get(0));
		}
	}

	/**
	 * 获取当前数据
	 * 
	 * @return
	 */
	public String getText() {
		return etNumber.getText().toString();
	}

	/**
	 * 设置当前数据
	 * 
	 * @param str
	 */
	public void setText(String str) {
		etNumber.setText(str);
	}

	public void setHintText(String str) {
		etNumber.setHint(str);
	}

	public EditText getEditText() {
		return etNumber;
	}

	public void setEditTextWidth(int width) {
		this.etNumber.setWidth(width);
	}

	/**
	 * 初始化ListView对象
	 */
	private void initListView() {
		// The list and adapter are built once and reused by every popup; mAllList starts empty so
		// getCount works before setData.
		mListView = new ListView(getContext());
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDividerHeight(0);
		mListView.setBackgroundResource(R.drawable.listview_background);
		mAllList = new ArrayList<String>();
		mAdapter = new NumbersAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnClickModel == ONCLICKMODEL_DEFAULT) {
			showNumbersDialog();
		} else {
			if (mOnClickSpinnerListener != null) {
				mOnClickSpinnerListener.onClick(etNumber);
			}
		}
	}

	public class ViewHolder {
		public TextView tv;
	}

	/**
	 * 手动设置Spinner弹出框高度
	 * 
	 * @param popupHeight
	 */
	public void setPopupHeight(int popupHeight) {
		this.popupHeight = popupHeight;
	}

	/**
	 * 显示下拉列表
	 */
	public void showNumbersDialog() {
		if (getWindowToken() != null) {
			// Opens a popup only while the window token's binder is alive and no popup is already
			// showing, so repeated taps do not stack popups.
			if ((getWindowToken() == null || getWindowToken().isBinderAlive())
					&& (popup == null || !popup.isShowing())) {
				if (popup != null && !popup.isShowing()) {
					popup.update(etNumber, 0, -mTextViewHeight);
				}
				// The height, in pixels, is worked out on the first opening and then kept, so later
				// setData calls don't resize it unless setPopupHeight(0) is called. With defaultsize
				// 6, 4 items and a row height of 40dp give 160dp; 8 items use the maximum height.
				if (popupHeight == 0) {
					if (mAllList.size() > defaultsize) {
						popupHeight = (int) getResources().getDimension(
								R.dimen.spinner_popup_maxhight);
					} else {
						popupHeight = (int) getResources().getDimension(
								R.dimen.spinner_popup_singlehight)
								* mAllList.size();
					}
				}

				// An empty list gives 0 × row height = 0, so the no-data view is shown at its
				// natural height. popupHeight stays 0, and the next opening measures again.
				if (popupHeight <= 0) {
					popup = new PopupWindow(mViewNoData, etNumber.getWidth(),
							ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					popup = new PopupWindow(mListView, etNumber.getWidth(),
							popupHeight);
				}
				popup.setOutsideTouchable(true);
				popup.setFocusable(true);
				// A non-null background lets outside touches and the back key dismiss the popup on
				// older platform versions.
				popup.setBackgroundDrawable(new BitmapDrawable());
				// The negative offset moves the popup up by mTextViewHeight from the bottom edge
				// of the field.
				popup.showAsDropDown(etNumber, 0, -mTextViewHeight);
			}
		}
	}

	public class NumbersAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mAllList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a reused convertView carries its ViewHolder in its tag, so
			// findViewById runs only when a row is first inflated.
			try {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = View.inflate(getContext(),
							R.layout.ctrl_ctmspinnerlist, null);
					holder = new ViewHolder();
					// 初始化View控件
					holder.tv = (TextView) convertView
							.findViewById(R.id.tv_numbers);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.tv.setText(mAllList.get(position));
				return convertView;
			} catch (Exception e) {
				return null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The popup is closed first, then the text is set, then the listener is called with
			// the chosen position and text.
			popup.dismiss();
			String selectedNumber = mAllList.get(position);
			etNumber.setText(selectedNumber);
			if (listener != null) {
				listener.onSpinnerClick(position, selectedNumber);
			}
		} catch (Exception e) {

		}
	}

	public interface OnSpinnerClickListener {
		void onSpinnerClick(int positon, String selectedText);
	}

	public interface OnSpinnerStartClickListener {
		void onSpinnerStartClick();
	}

	public void setOnClickSpinnerBtListener(
			OnClickSpinnerBtListener onClickSpinnerListener) {
		this.mOnClickSpinnerListener = onClickSpinnerListener;
	}

	/**
	 * 监听下拉按钮按钮
	 */
	public interface OnClickSpinnerBtListener {
		void onClick(TextView tvView);
	}
}
