/*
 * Supplies a pager with pages from a fragment list, in list order, with optional per-page titles
 * from a second list. Both lists are kept by reference, not copied.
 */
package com.velnerix.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentViewPageAdapter extends FragmentStatePagerAdapter {

	private List<? extends Fragment> mList;
	private List<String> mTitles;

	public FragmentViewPageAdapter(FragmentManager fm,
			List<? extends Fragment> list) {
		super(fm);
		this.mList = list;
	}

	public FragmentViewPageAdapter(FragmentManager fm,
			List<? extends Fragment> list, List<String> titles) {
		this(fm, list);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		return mList.get(index);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles share the fragments' index, so a titles list needs an entry for every page;
		// without one, every title is null.
		return mTitles != null ? mTitles.get(position) : null;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

}
