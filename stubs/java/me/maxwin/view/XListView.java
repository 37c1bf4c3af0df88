/*
 * Replacement for XListView (me.maxwin.view), written from this app's calls.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down-to-refresh header and a load-more footer, both built in code and
 * added with addHeaderView/addFooterView as not selectable, so item clicks still carry the
 * adapter's own ids. Pulling down from the top by more than 60dp and releasing calls onRefresh
 * until stopRefresh. With pull-load enabled, the footer coming into view calls onLoadMore once
 * until stopLoadMore, and so does a tap on the footer; startLoadMore does the same at once.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Called by the list when the user asks for fresh data or for the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private IXListViewListener mListener;
    private LinearLayout mHeaderContent;
    private TextView mHeaderText;
    private TextView mHeaderTime;
    private TextView mFooterText;
    private int mRefreshHeight;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterShown;
    private float mLastY = -1;
    private float mPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeight = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderContent.addView(mHeaderText);
        mHeaderContent.addView(mHeaderTime);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterText = new TextView(context);
        int pad = mRefreshHeight / 4;
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreIfIdle();
            }
        });
        footer.addView(mFooterText);
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** Shows or hides the footer and turns loading on scroll to the end on or off. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Shows the footer's loading text and calls onLoadMore. */
    public void startLoadMore() {
        mLoading = true;
        mFooterText.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("查看更多");
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            mPull = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mLastY < 0) {
                mLastY = ev.getRawY();
            }
            float dy = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (!mRefreshing && isAtTop() && (mPull > 0 || dy > 0)) {
                mPull = Math.max(0, mPull + dy);
                setHeaderHeight((int) mPull);
                mHeaderText.setText(mPull > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mPull > 0) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull > mRefreshHeight) {
                    mRefreshing = true;
                    mHeaderText.setText("正在刷新...");
                    setHeaderHeight(mRefreshHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                mPull = 0;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** Calls onLoadMore when the footer (the last row) comes into view. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        boolean shown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (shown && !mFooterShown) {
            loadMoreIfIdle();
        }
        mFooterShown = shown;
    }

    /** Calls startLoadMore when pull-load is on and no page is loading. */
    private void loadMoreIfIdle() {
        if (mPullLoadEnable && !mLoading) {
            startLoadMore();
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }
}
