/*
 * Reads a search term from the text field when the search icon is tapped and opens
 * GoodsItemActivity with it. createRootView sets the layout before createView looks up the views,
 * and an empty term opens nothing.
 */
package com.zenvalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvalor.R;

public class SearchActivity extends BaseApiActivity implements View.OnClickListener {

	private ImageView mIvSearch;
	private EditText mEtSearch;

	@Override
	protected void createRootView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void createView(Bundle savedInstanceState) {
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mEtSearch = (EditText) findViewById(R.id.et_search);

		mIvSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			goSearchAct();
			break;
		}

	}

	private void goSearchAct() {
		String content = textView2String(mEtSearch);
		if (!"".equals(content)) {
			// The target screen gets a fixed title under "name" and the typed term under
			// "content".
			Intent intent = new Intent(this, GoodsItemActivity.class);
			intent.putExtra("name", "搜索结果");
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

}
