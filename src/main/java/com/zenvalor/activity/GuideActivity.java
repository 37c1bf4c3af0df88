/*
 * Shows an intro pager with one image and one dot for each entry in guideImages, then leads into
 * MainActivity. onCreate must find the enter button and build the dots before the pager, because
 * the page-change listener receives both. onClick opens MainActivity and finishes the guide, so
 * pressing back does not return to it.
 */
package com.zenvalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvalor.R;
import com.zenvalor.adapter.GuidePagerAdapter;
import com.zenvalor.listener.GuidePageChangeListener;

import java.util.LinkedList;
import java.util.List;

public class GuideActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		initEnterButton();
		initDot();
		initGuideBanner();
	}
	
	private ImageButton enterButton;

	private void initEnterButton() {
		enterButton = (ImageButton) findViewById(R.id.imagebutton_enter);
	}
	
	private LinearLayout dotContainer;

	private void initDot() {
		dotContainer = (LinearLayout) findViewById(R.id.linearlayout_dot_container);
		// One dot is added per image, and the first dot is marked selected to match the pager's
		// first page.
		int chars = guideImages.length;
		for (int i = 0;i < chars;i ++) {
			dotContainer.addView(getLayoutInflater().inflate(R.layout.image_dot, null));
		}
		dotContainer.getChildAt(0).setSelected(true);
	}

	/**
	 * Field initializers run at construction, before onCreate, so initDot can already read the
	 * array's length.
	 */
	private int[] guideImages = new int[]{
			R.drawable.guide_image00,R.drawable.guide_image01
	};

	private void initGuideBanner() {
		ViewPager guideBanner = (ViewPager) findViewById(R.id.viewpager_guide_banner);
		ImageView banner = null;
		List<View> views = new LinkedList<View>();
		for (int aimage : guideImages) {
			banner = (ImageView) getLayoutInflater().inflate(R.layout.image_banner, null);
			banner.setImageResource(aimage);
			views.add(banner);
		}
		guideBanner.setAdapter(new GuidePagerAdapter(views));
		guideBanner.setOnPageChangeListener(new GuidePageChangeListener(dotContainer,enterButton));
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
