/*
 * Tests the goods list screen in the modes its extras select: a named category, common and
 * promotion lists by category or id with fromIndex, a points list with grade, and the newest list
 * paged by six. XListView puts a header before and a footer after the rows. Counts are therefore
 * rows + 2, and data rows sit at positions 1 to count − 2. Row taps must start the detail screen
 * with the row's id, path and, in points mode, grade.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.bean.GoodsItemBean;

import me.maxwin.view.XListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsItemActivityTest extends AppTestBase {

	/** Opens the list and waits for its first page: rows between XListView's header and footer. */
	private static GoodsItemActivity open(Intent extras, int rows) {
		GoodsItemActivity act = start(GoodsItemActivity.class, extras);
		ListView lv = act.findViewById(R.id.xlv_goods);
		// Waiting on the exact count, e.g. 2 rows → 4 entries, makes sure the first page has
		// arrived.
		waitUntil(() -> lv.getCount() == rows + 2);
		return act;
	}

	private static List<String> names(GoodsItemActivity act) {
		ListView lv = act.findViewById(R.id.xlv_goods);
		List<String> names = new ArrayList<String>();
		// Skips position 0 (header) and the last position (footer).
		for (int i = 1; i < lv.getCount() - 1; i++) {
			names.add(((GoodsItemBean) lv.getItemAtPosition(i)).getName());
		}
		return names;
	}

	private static Intent tap(GoodsItemActivity act, int row) {
		ListView lv = act.findViewById(R.id.xlv_goods);
		// The position includes the header, so row 1 is the first goods.
		lv.performItemClick(null, row, lv.getItemIdAtPosition(row));
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void categoryListLoadsToTheEndAndOpensDetail() {
		GoodsItemActivity act = open(new Intent().putExtra("category", 1).putExtra("name", "农村特产"), 2);
		assertEquals("农村特产", act.getTitleTv().getText().toString());
		assertEquals(Arrays.asList("东北黑木耳", "野生榛蘑"), names(act));
		((XListView) act.findViewById(R.id.xlv_goods)).startLoadMore();
		// With the category already complete, loading more only toasts and leaves the rows as they
		// were.
		waitForToast("已经没有更多");
		assertEquals(Arrays.asList("东北黑木耳", "野生榛蘑"), names(act));

		// Position 2 is the second row, the goods with id 4.
		Intent detail = tap(act, 2);
		assertEquals("4", detail.getStringExtra("id"));
		assertEquals("/img/green.png", detail.getStringExtra("path"));

		ListView lv = act.findViewById(R.id.xlv_goods);
		((GoodsItemBean) lv.getItemAtPosition(1)).setNew_price(""); // a goods with no price yet
		// getView builds a fresh row from the edited bean; an empty price gives an empty money
		// text.
		assertEquals("", text(lv.getAdapter().getView(1, null, lv), R.id.tv_money));
	}

	@Test
	public void commonPromotionAndPointsListsLoadTheirGoods() {
		// Category 3 from fromIndex 3 lists four goods; the id "2" list from fromIndex 2 lists
		// three.
		assertEquals(Arrays.asList("椴树蜂蜜礼盒", "东北黑木耳", "精品水果礼盒", "五常大米"),
				names(open(new Intent().putExtra("category", 3).putExtra("fromIndex", 3), 4)));
		assertEquals(Arrays.asList("椴树蜂蜜礼盒", "东北黑木耳", "五常大米"),
				names(open(new Intent().putExtra("id", "2").putExtra("fromIndex", 2), 3)));
		GoodsItemActivity points = open(new Intent().putExtra("category", 4).putExtra("fromIndex", 3)
				.putExtra("grade", true), 3);
		assertEquals(Arrays.asList("珍珠奶茶", "薄荷牙膏", "纯棉毛巾"), names(points));
		// Points mode passes grade=true on to the detail screen.
		assertTrue(tap(points, 1).getBooleanExtra("grade", false));
	}

	@Test
	public void newestListPagesBySixUntilNoMore() {
		// The first page of the newest list holds six goods.
		GoodsItemActivity act = open(new Intent().putExtra("category", 2).putExtra("fromIndex", 1), 6);
		XListView lv = act.findViewById(R.id.xlv_goods);
		assertEquals("8.0折", text(lv.getAdapter().getView(1, null, lv), R.id.tv_discount));
		((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0).performClick(); // 查看更多
		// The footer's more link loads the next page, which adds one goods for seven in all.
		waitUntil(() -> lv.getCount() == 7 + 2);
		assertEquals("康乃馨花束", names(act).get(6));
		assertEquals("8.5折", text(lv.getAdapter().getView(7, null, lv), R.id.tv_discount));
		// Seven is the end, so a further load only toasts and the size stays 7.
		lv.startLoadMore();
		waitForToast("已经没有更多");
		assertEquals(7, names(act).size());
	}
}
