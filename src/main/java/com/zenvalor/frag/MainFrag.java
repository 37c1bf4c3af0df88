/*
 * Runs the shop's home screen: a paged grid of goods under a header that holds an image slider, a
 * "newest" banner and shortcut tiles. Pages come from the index endpoint six items at a time, with
 * the first load made in createView and each later one made when the last grid item scrolls into
 * view. Only a response for page 1 or below rebuilds the slider and the newest banner. mList backs
 * the adapter and is indexed by item clicks, and showpage carries the next page number from one
 * response to the next request. Slides, tiles and grid items each open a detail or listing
 * activity with their own intent extras.
 */
package com.zenvalor.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velnerix.sdk.http.HttpCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvalor.R;
import com.zenvalor.activity.GoodsDetailActivity;
import com.zenvalor.activity.GoodsItemActivity;
import com.zenvalor.adapter.MainGoodsAdapter;
import com.zenvalor.bean.ClassBean;
import com.zenvalor.bean.GoodsItemBean;
import com.zenvalor.model.IndexDataModel;
import com.zenvalor.model.impl.IndexModelImpl;
import com.zenvalor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFrag extends BaseApiFragment implements
		BaseSliderView.OnSliderClickListener, View.OnClickListener {

	private SliderLayout mDemoSlider;

	private ImageView mIvNewSt;
	private HeaderGridView mPrgvGoods;
	private RelativeLayout mPbLoading;

	private MainGoodsAdapter mGoodsAdapter;
	/**
	 * Shared with mGoodsAdapter and only ever appended to, so the adapter must be notified after
	 * each addAll.
	 */
	private List<GoodsItemBean> mList;

	/**
	 * Next page to request; it starts at 1 and is replaced from the server's reply, never counted
	 * up locally.
	 */
	private int showpage = 1;

	@Override
	public View createRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_main, container, false);
	}

	@Override
	public void createView(View view) {
		// The header is inflated without a parent, so its slider, banner and tiles are looked up
		// in topView, not in the fragment's root view.
		View topView = View.inflate(getActivity(), R.layout.frag_main_top, null);
		mDemoSlider = (SliderLayout) topView.findViewById(R.id.slider);
		mIvNewSt = (ImageView) topView.findViewById(R.id.iv_newst);

		mPbLoading = (RelativeLayout) view.findViewById(R.id.ll_loading_goods);
		topView.findViewById(R.id.rl_phone).setOnClickListener(this);
		topView.findViewById(R.id.rl_gift).setOnClickListener(this);
		topView.findViewById(R.id.rl_grade).setOnClickListener(this);
		mIvNewSt.setOnClickListener(this);

		mPrgvGoods = (HeaderGridView) view.findViewById(R.id.paging_grid_view);
		mList = new ArrayList<GoodsItemBean>();
		mPrgvGoods.addHeaderView(topView);
		mPrgvGoods
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						refreshGoodsData();
					}
				});

		mPrgvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the row id, not the position, as the index into mList.
				GoodsItemBean bean = mList.get((int) id);
				goGoodsDetailAct(bean.getPk_id(), bean.getStore_path());
			}
		});

		mGoodsAdapter = new MainGoodsAdapter(getActivity(), mList);
		mPrgvGoods.setAdapter(mGoodsAdapter);

		// 轮播图的默认
		HashMap<String, String> url_maps = new HashMap<String, String>();
		for (String name : url_maps.keySet()) {
			TextSliderView textSliderView = new TextSliderView(getActivity());
			textSliderView.image(url_maps.get(name))
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);
			mDemoSlider.addSlider(textSliderView);
		}

		// Each slide shows for 4000 ms, with an accordion transition and an indicator at the
		// bottom centre.
		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		mDemoSlider
				.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		mDemoSlider.setDuration(4000);

		refreshGoodsData();
	}

	protected void goGoodsDetailAct(String id, String path) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("path", path);
		startActivity(intent);
	}

	private void refreshGoodsData() {
		// The loading overlay stays up until completeLoad runs on success or on failure.
		mPbLoading.setVisibility(View.VISIBLE);

		IndexModelImpl impl = new IndexModelImpl();
		String url = impl.getIndexDataUrl();
		RequestParams params = impl.getIndexDataParams(showpage, 6);

		sendPost(url, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Called before parsing, so the overlay is hidden even if handleReturnValue does
				// not reach success.
				completeLoad();
				handleReturnValue(responseInfo.result, IndexDataModel.class,
						new ReturnValueSuccessListener<IndexDataModel>() {

							@Override
							void success(IndexDataModel t) {
								// Page 1 or below replaces the slider from the chip list and loads
								// the newest item's image; later pages leave the header alone.
								if (t.getData().getShowpage() <= 1) {
									addImageUrl(t.getData().getChip()
											.getResult_list());
									ImageLoader.getInstance().displayImage(
											"http://admin.shop.example/resource/download"
													+ t.getData().getNewest()
															.getStore_path(),
											mIvNewSt, Utils.getDefaultOption());
								}
								// Example: totalsize 14 with 12 items loaded gives 12 < 14, so
								// page 3 is appended and showpage becomes 4; once 14 are held,
								// each later request for page 4 only shows the toast.
								if (mList.size() >= t.getData().getTotalsize()) {
									showToast("已经没有更多");
									completeLoad();
								} else {
									mList.addAll(t.getData().getBest()
											.getResult_list());
									mGoodsAdapter.notifyDataSetChanged();
									showpage = t.getData().getShowpage() + 1;
								}
							}
						});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				completeLoad();
			}
		}, false);
	}

	private void completeLoad() {
		mPbLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears all current slides first, so repeated first-page loads don't stack duplicates; each
	 * slide's bundle keeps the item's pk_id under "id" for onSliderClick.
	 */
	private void addImageUrl(List<GoodsItemBean> url) {
		mDemoSlider.removeAllSliders();
		for (GoodsItemBean bean : url) {
			TextSliderView textSliderView = new TextSliderView(getActivity());
			textSliderView
					.image("http://admin.shop.example/resource/download" + bean.getStore_path())
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this).bundle(new Bundle()).getBundle()
					.putString("id", bean.getPk_id());
			mDemoSlider.addSlider(textSliderView);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads the id that addImageUrl stored and opens the listing in mode 2 for that id.
		String id = slider.getBundle().getString("id");
		goChipGoodsItemAct("优惠活动", id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_gift:
			goGoodsItemAct(new ClassBean(3, "礼盒套装"));
			break;
		case R.id.rl_grade:
			goGradeGoodsItemAct(new ClassBean(4, "积分商城"));
			break;
		case R.id.iv_newst:
			goNewstGoodsItemAct(new ClassBean(2, "最新活动"));
			break;
		}
	}

	/** 跳转商品列表 */
	private void goGoodsItemAct(ClassBean category) {
		// Tile listings send a category number and title, with fromIndex 3.
		Intent intent = new Intent(getActivity(), GoodsItemActivity.class);
		intent.putExtra("category", category.getCategory());
		intent.putExtra("name", category.getName());
		intent.putExtra("fromIndex", 3);
		startActivity(intent);
	}

	/** 跳转商品列表 */
	private void goGradeGoodsItemAct(ClassBean category) {
		// Same as the gift listing but also flags grade=true.
		Intent intent = new Intent(getActivity(), GoodsItemActivity.class);
		intent.putExtra("category", category.getCategory());
		intent.putExtra("name", category.getName());
		intent.putExtra("grade", true);
		intent.putExtra("fromIndex", 3);
		startActivity(intent);
	}

	/** 跳转商品列表 */
	private void goNewstGoodsItemAct(ClassBean category) {
		// The newest banner opens its category with fromIndex 1.
		Intent intent = new Intent(getActivity(), GoodsItemActivity.class);
		intent.putExtra("category", category.getCategory());
		intent.putExtra("name", category.getName());
		intent.putExtra("fromIndex", 1);
		startActivity(intent);
	}
	

	private void goChipGoodsItemAct(String name, String id) {
		// Slider listings send the slide's item id instead of a category, with fromIndex 2.
		Intent intent = new Intent(getActivity(), GoodsItemActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("fromIndex", 2);
		startActivity(intent);
	}

}
