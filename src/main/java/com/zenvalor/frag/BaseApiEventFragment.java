package com.zenvalor.frag;

import android.os.Bundle;

import com.zenvalor.event.EventBus;

/**
 * A BaseApiFragment that receives EventBus events from onCreate until onDestroy.
 */
public abstract class BaseApiEventFragment extends BaseApiFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
