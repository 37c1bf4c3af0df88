package com.zenvalor.activity;

import android.os.Bundle;

import com.zenvalor.event.EventBus;

/**
 * A BaseApiActivity that receives EventBus events from the end of onCreate (its views are made)
 * until onDestroy.
 */
public abstract class BaseApiEventActivity extends BaseApiActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
