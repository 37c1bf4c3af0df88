/*
 * Exercises the cart tab of the main screen, with rows written straight into the local cart store.
 * It checks price and points totals, reloading when rows are added, the intent handed to the order
 * submit screen, and deleting or clearing after confirmation. Rows carry a user name, and only the
 * signed-in user's rows are listed and counted.
 */
package com.zenvalor.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.activity.MainActivity;
import com.zenvalor.bean.CartBean;
import com.zenvalor.bean.KeyValueBean;
import com.zenvalor.model.impl.CartModelImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class CartFragTest extends AppTestBase {
	private MainActivity main;
	private ListView list;

	/** Stores a cart row as GoodsDetailActivity does (a grade makes it a points row). */
	private void add(String user, String pkId, String price, String discount, String grade, String count) {
		CartBean c = new CartBean();
		c.setPk_id(pkId);
		c.setName("goods" + pkId);
		c.setUserName(user);
		c.setCount(count);
		c.setGrade(grade);
		c.setNew_price(price);
		c.setDiscount(discount);
		new CartModelImpl().add2Cart(RuntimeEnvironment.getApplication(), c);
	}

	/**
	 * Rows are counted without the list's header and footer views, and the wait lasts until the
	 * count matches.
	 */
	private void openCart(int rows) {
		main = start(MainActivity.class, null);
		main.findViewById(R.id.rb_tab_cart).performClick();
		waitUntil(() -> main.findViewById(R.id.prlv_cart) != null);
		list = ((PullToRefreshListView) main.findViewById(R.id.prlv_cart)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
	}

	private String total() {
		View v = main.getWindow().getDecorView();
		return text(v, R.id.tv_all_price) + "/" + text(v, R.id.tv_all_grade);
	}

	private void confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsTotalsReloadsAndSubmitsWithStoredUser() {
		signIn();
		add(SEED_USER, "1", "25.00", "0.8", null, "2");
		// This row belongs to another user, so it is neither listed nor counted.
		add("13900000000", "9", "6.00", "0", null, "1");
		openCart(1);
		// The total of 40.0 is 25.00 x 0.8 = 20.00 per item times 2, with no points rows yet.
		assertEquals("40.0元/0", total());
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("goods1 2 ￥ 20.00", text(row, R.id.tv_desc) + " " + text(row, R.id.tv_num) + " "
				+ text(row, R.id.tv_price_real));

		add(SEED_USER, "2", "68.00", "0", null, "1");
		// Adding rows while the cart is open reloads it. The price total is 40.0 + 68.00 = 108.0,
		// and the points row adds 30 x 2 = 60.
		add(SEED_USER, "10", null, null, "30", "2");
		waitUntil(() -> "108.0元/60".equals(total()));

		main.findViewById(R.id.tv_submit).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("com.zenvalor.activity.OrderSubmitActivity", next.getComponent().getClassName());
		// Money and grade travel as strings in the totals' format, and the list has one key/value
		// pair per stored row, goods id then count.
		assertEquals("108.0", next.getStringExtra("money"));
		assertEquals("60", next.getStringExtra("grade"));
		assertTrue(next.getBooleanExtra("isStudent", false));
		// The receiver name, phone and address come from the signed-in user's stored profile.
		assertEquals("王明/13800000000/高一(3)班", next.getStringExtra("name") + "/"
				+ next.getStringExtra("cellphone") + "/" + next.getStringExtra("addr"));
		@SuppressWarnings("unchecked")
		List<KeyValueBean> lines = (List<KeyValueBean>) next.getSerializableExtra("list");
		assertEquals(3, lines.size());
		assertEquals("1x2", lines.get(0).getKey() + "x" + lines.get(0).getValue());
	}

	@Test
	@Config(qualifiers = "de") // totals come out right where a comma is the decimal separator
	public void deletesOneAndClearsAllAfterConfirmThenRefusesEmptySubmit() {
		signIn();
		add(SEED_USER, "1", "25.00", "0.8", null, "1");
		add(SEED_USER, "5", "12.00", "0", null, "1");
		openCart(2);
		// Deleting the first row (goods 1 at 20.00) leaves 12.0, and the store then holds one row.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_delete).performClick();
		confirm("确定删除吗？");
		waitUntil(() -> "12.0元/0".equals(total()));
		assertEquals(1, new CartModelImpl().getCartList(main, SEED_USER).size());

		main.findViewById(R.id.tv_clear_cart).performClick();
		confirm("确定清空吗？");
		waitUntil(() -> "0.0元/0".equals(total()));
		assertEquals(0, new CartModelImpl().getCartList(main, SEED_USER).size());

		// With nothing priced left, submit is refused by a toast and no activity starts.
		main.findViewById(R.id.tv_submit).performClick();
		waitForToast("所有货物必须有一样具有真实报价的商品");
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
