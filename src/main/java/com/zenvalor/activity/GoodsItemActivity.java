/*
 * Shows a paged list of goods and opens a product's detail screen on tap. The launching intent
 * picks the data source: search text in content comes first, then fromIndex 1 or 3 uses the common
 * list, 2 uses the chip list by id, and any other value uses the default list by category. Pulling
 * down resets to page 1 and replaces mList, while pulling up appends the next page, with showpage
 * tracking the page to request next. The same mList backs both the adapter and the click handler.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.velnerix.sdk.http.HttpCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.adapter.GoodsItemAdapter;
import com.zenvalor.adapter.GoodsItemNewstAdapter;
import com.zenvalor.bean.GoodsItemBean;
import com.zenvalor.model.GoodsItemModel;
import com.zenvalor.model.impl.GoodsItemModelImpl;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class GoodsItemActivity extends BaseApiActivity implements XListView.IXListViewListener {

    private XListView mXlvGoods;
    private List<GoodsItemBean> mList;
    private BaseAdapter mAdapter;
    /**
     * Category id for the common and default lists; it is -1 when the intent has none.
     */
    private int mCategory;
    private String mId;
    private String mContent;
    /**
     * Source selector from the launching screen; the value 1 also switches to the newest-goods
     * adapter, where points mode is not applied.
     */
    private int mFromIndex;
    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh, and after each
     * successful response becomes the server's page plus one.
     */
    private int showpage = 1;
    private boolean mIsGrade;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_goods_item);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        mCategory = getIntent().getIntExtra("category", -1);
        String name = getIntent().getStringExtra("name");
        mId = getIntent().getStringExtra("id");
        mContent = getIntent().getStringExtra("content");
        mFromIndex = getIntent().getIntExtra("fromIndex", -1);
        mIsGrade = getIntent().getBooleanExtra("grade",false);
        setTitleText(name);
        mXlvGoods = (XListView) findViewById(R.id.xlv_goods);
        mList = new ArrayList<>();
        if (mFromIndex == 1) {
            mAdapter = new GoodsItemNewstAdapter(this, mList);
        } else {
            mAdapter = new GoodsItemAdapter(this, mList);
            if(mIsGrade){
                ((GoodsItemAdapter)mAdapter).setGradeMode();
            }
        }
        mXlvGoods.setAdapter(mAdapter);
        mXlvGoods.setPullLoadEnable(true);
        mXlvGoods.setXListViewListener(this);
        mXlvGoods.setOnItemClickListener(mOItemClickListener);
        // No fetch is made directly here; starting a load-more lets onLoadMore request the first
        // page.
        mXlvGoods.startLoadMore();
    }

    /**
     * Called on every response path so that the list's refresh and load-more indicators stop.
     */
    private void completeLoad() {
        mXlvGoods.stopRefresh();
        mXlvGoods.stopLoadMore();
        mXlvGoods.setRefreshTime("刚刚");
    }

    private void getGoodsListTask(final boolean isLoadMore) {
        GoodsItemModelImpl goodsItemModelImpl = new GoodsItemModelImpl();
        String url = null;
        RequestParams params = null;
        if (mContent == null) {
            if (mFromIndex == 1 || mFromIndex == 3) {
                url = goodsItemModelImpl.getGoodsCommonUrl();
                // Every source asks for 6 items per page.
                params = goodsItemModelImpl.getGoodsParams(mCategory, showpage, 6);
            } else {
                if (mFromIndex == 2) {
                    url = goodsItemModelImpl.getChipGoodsUrl();
                    params = goodsItemModelImpl.getChipGoodsParams(mId, showpage, 6);
                } else {
                    url = goodsItemModelImpl.getGoodsUrl();
                    params = goodsItemModelImpl.getGoodsParams(mCategory, showpage, 6);
                }
            }
        } else {
            url = goodsItemModelImpl.getGoodsSearchUrl();
            params = goodsItemModelImpl.getGoodsSearchParams(mContent, showpage, 6);
        }
        sendPost(url, params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handleReturnValue(responseInfo.result, GoodsItemModel.class, new ReturnValueSuccessListener<GoodsItemModel>() {
                    @Override
                    void success(GoodsItemModel t) {
                        if (isLoadMore) {
                            // The check uses the list size before adding. With a total of 14 and
                            // pages of 6, the loads bring 6, 12 and then 14 items, and the next
                            // pull sees 14 >= 14 and stops. A total of 0 ends the first load with
                            // nothing shown.
                            if (mList.size() >= t.getData().getTotalsize()) {
                                showToast("已经没有更多");
                                completeLoad();
                                return;
                            } else {
                                mList.addAll(t.getData().getResult_list());
                                mAdapter.notifyDataSetChanged();
                                // Taking the page number from the response keeps paging aligned
                                // with the page the server actually returned.
                                showpage = t.getData().getShowpage() + 1;
                            }
                        } else {
                            // A refresh replaces the rows instead of appending them, so pulling
                            // down does not duplicate items.
                            mList.clear();
                            mList.addAll(t.getData().getResult_list());
                            mAdapter.notifyDataSetChanged();
                            showpage = t.getData().getShowpage() + 1;
                        }
                        completeLoad();
                    }

                    @Override
                    void fail(GoodsItemModel t) {
                        super.fail(t);
                        showToast("获取数据失败");
                        completeLoad();
                    }
                });
            }
        }, false);
    }

    protected void goGoodsDetailAct(String id, String path) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", path);
        // The points flag is passed on so the detail screen prices the product the same way.
        intent.putExtra("grade", mIsGrade);
        startActivity(intent);
    }


    private AdapterView.OnItemClickListener mOItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The row id l, not the position, indexes mList, because XListView's refresh header
            // shifts positions; this relies on the adapter's item ids matching list indices.
            GoodsItemBean bean = mList.get((int) l);
            goGoodsDetailAct(bean.getPk_id(), bean.getStore_path());
        }
    };

    @Override
    public void onRefresh() {
        //下拉刷新
        showpage = 1;
        getGoodsListTask(false);
    }

    @Override
    public void onLoadMore() {
        //上拉加载更多
        getGoodsListTask(true);
    }
}
