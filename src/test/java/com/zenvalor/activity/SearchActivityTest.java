/*
 * Checks that the search screen starts nothing for empty text. For typed text it opens the goods
 * list with that text as the content extra, and the server's matches load there.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.bean.GoodsItemBean;

import org.junit.Test;

public class SearchActivityTest extends AppTestBase {

	@Test
	public void typedTextListsMatchingGoodsEmptyTextStartsNothing() {
		SearchActivity act = start(SearchActivity.class, null);
		act.findViewById(R.id.iv_search).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());

		type(act, R.id.et_search, "牛肉");
		act.findViewById(R.id.iv_search).performClick();
		GoodsItemActivity result = follow(act, GoodsItemActivity.class);
		assertEquals("牛肉", result.getIntent().getStringExtra("content"));
		ListView lv = result.findViewById(R.id.xlv_goods);
		// The list holds two extra rows besides the goods, so 2 + 2 means two matches. Positions 1
		// and 2 are the goods themselves.
		waitUntil(() -> lv.getCount() == 2 + 2);
		assertEquals("牛肉拉面", ((GoodsItemBean) lv.getItemAtPosition(1)).getName());
		assertEquals("牛肉汉堡", ((GoodsItemBean) lv.getItemAtPosition(2)).getName());
	}
}
