/*
 * Keeps a row of page indicators and an enter button in step with a ViewPager: each page selection
 * marks only the indicator at that index as selected and sets the button's visibility, while the
 * scroll callbacks do nothing.
 */
package com.zenvalor.listener;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class GuidePageChangeListener implements OnPageChangeListener{
	
	private LinearLayout indicatorLayout;
	private ImageButton enterButton;
	
	public GuidePageChangeListener(LinearLayout indicatorLayout ,ImageButton enterButton) {
		this.indicatorLayout = indicatorLayout;
		this.enterButton = enterButton;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The last page is judged by the indicator count, not by the pager: with three children,
		// position 2 shows the button and positions 0 or 1 hide it, and with no children nothing
		// changes.
		int len = indicatorLayout.getChildCount();
		for (int i = 0; i < len; i++) {
			if (position == i) {
				indicatorLayout.getChildAt(i).setSelected(true);
			} else {
				indicatorLayout.getChildAt(i).setSelected(false);
			}
			// the enter button only shows on the last page
			if (position== len-1) {
				enterButton.setVisibility(View.VISIBLE);
			} else {
				enterButton.setVisibility(View.GONE);
			}
		}
	}

}
