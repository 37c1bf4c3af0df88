package com.zenvalor.frag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header fills a whole row: the header sits in
 * the row's first cell, laid out at the grid's full width, and the other cells of the row are
 * empty and not enabled. Item ids are the wrapped adapter's ids. It also reports when its last
 * item comes into view, once for each new item count.
 */
public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {
	private List<View> mHeaders = new ArrayList<View>();
	private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener;
	private int mLastTotal;
	/** The requested column count (android:numColumns), used until the grid has measured. */
	private int mRequestedColumns;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	/**
	 * Adds a header row above the items. Call it before setAdapter.
	 */
	public void addHeaderView(View v) {
		HeaderCell cell = new HeaderCell(getContext());
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		cell.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				lp != null ? lp.height : FrameLayout.LayoutParams.WRAP_CONTENT));
		mHeaders.add(cell);
	}

	public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Called by GridView's constructor with android:numColumns, before field initializers run.
		super.setNumColumns(numColumns);
		mRequestedColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new HeaderAdapter(adapter));
	}

	private int getColumns() {
		int columns = getNumColumns();
		if (columns < 1) {
			columns = mRequestedColumns;
		}
		return columns < 1 ? 1 : columns;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fires the listener when the last cell is visible and it is a goods cell, once per change of
	 * the item count, so a header-only grid does not ask for a page.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mOnLastItemVisibleListener != null && totalItemCount != mLastTotal
				&& totalItemCount > mHeaders.size() * getColumns()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLastTotal = totalItemCount;
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	/**
	 * Holds a header and measures it at the grid's full inner width instead of one column.
	 */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header row. It takes the header's height, since GridView starts the next
	 * row below the row's last cell, and is invisible so touches reach the header under it.
	 */
	private static class EmptyCell extends View {
		private View mHeader;

		EmptyCell(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	/**
	 * Puts the header rows (header cell, then empty cells) before the wrapped adapter's items.
	 */
	private class HeaderAdapter extends BaseAdapter {
		private ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int getHeaderCells() {
			return mHeaders.size() * getColumns();
		}

		@Override
		public int getCount() {
			return getHeaderCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? null : mAdapter.getItem(position - headerCells);
		}

		@Override
		public long getItemId(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? -1 : mAdapter.getItemId(position - headerCells);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int headerCells = getHeaderCells();
			return position >= headerCells && mAdapter.isEnabled(position - headerCells);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		/** Header cells are never recycled: each header is a single view. */
		@Override
		public int getItemViewType(int position) {
			int headerCells = getHeaderCells();
			return position < headerCells ? ITEM_VIEW_TYPE_IGNORE
					: mAdapter.getItemViewType(position - headerCells);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = getHeaderCells();
			if (position >= headerCells) {
				return mAdapter.getView(position - headerCells, convertView, parent);
			}
			int columns = getColumns();
			View header = mHeaders.get(position / columns);
			if (position % columns == 0) {
				return header;
			}
			return new EmptyCell(getContext(), header);
		}
	}
}
