/*
 * Drives the order submit screen under Robolectric. A helper builds the launch intent from goods
 * id/count pairs the same way the cart does, and another taps submit and accepts the shop-hours
 * dialog. The tests then check the local validation toasts, the server's order result, and that
 * the chosen break shows on the order detail. The first test reaches the order list and detail
 * through OrderActivity right after placing its order, so those later steps depend on that order.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.bean.KeyValueBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class OrderSubmitActivityTest extends AppTestBase {

	/** Opens the submit screen as the cart does, for the seed user (a student) and goods id/count pairs. */
	private OrderSubmitActivity open(String... idCount) {
		ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
		for (int i = 0; i < idCount.length; i += 2) {
			KeyValueBean kv = new KeyValueBean();
			kv.setKey(idCount[i]);
			kv.setValue(idCount[i + 1]);
			list.add(kv);
		}
		// Money, grade and receiver fields mirror what the cart sends. The money string is shown
		// as given with a unit suffix, as the first test checks.
		Intent in = new Intent().putExtra("money", "124.2").putExtra("grade", "0").putExtra("list", list)
				.putExtra("isStudent", true).putExtra("name", "王明").putExtra("cellphone", SEED_USER)
				.putExtra("addr", "高一(3)班");
		return start(OrderSubmitActivity.class, in);
	}

	/** Taps submit and confirms the shop-hours dialog. */
	private void submit(OrderSubmitActivity act) {
		act.findViewById(R.id.tv_submit).performClick();
		// The dialog can appear after asynchronous work, so the helper polls for it instead of
		// reading it at once.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("营业时间 8:00-21:00", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void studentOrderIsPricedByServerWithChosenBreak() {
		signIn();
		OrderSubmitActivity act = open("1", "2", "7", "1", "2", "1");
		View root = act.getWindow().getDecorView();
		assertEquals("124.2元", text(root, R.id.tv_money));
		assertEquals("王明", text(root, R.id.et_name));
		assertEquals("第一节课课间", text(root, R.id.et_number));
		act.findViewById(R.id.ib_down_arrow_all).performClick();
		// The break picker is a popup list and item 2 is chosen here. The detail screen later
		// shows that choice, so the index and the expected detail text must change together.
		ListView breaks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		breaks.performItemClick(null, 2, 2);
		submit(act);
		// The toast carries the server's order number, and the screen closes only on success.
		waitForToast("下单成功，订单号：1");
		assertTrue(act.isFinishing());

		OrderActivity orders = start(OrderActivity.class, null);
		ListView lv = (ListView) orders.findViewById(R.id.xlv_order);
		// More than two items means at least one order row has loaded beside the list's two extra
		// rows. Position 1 is then the first order.
		waitUntil(() -> lv.getAdapter().getCount() > 2);
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		View detail = follow(orders, OrderDetailActivity.class).getWindow().getDecorView();
		// The detail screen shows the amount with two decimals, so 124.2 becomes 124.20.
		assertEquals("124.20元", text(detail, R.id.tv_money));
		assertEquals("第六节课课间", text(detail, R.id.tv_appoint_time));
	}

	@Test
	public void emptyReceiverAndOverStockAreRefused() {
		signIn();
		// Goods 12 with a count of 11 is the over-stock case: once a receiver is filled in, the
		// server refuses the order.
		OrderSubmitActivity act = open("12", "11");
		// Clearing the address alone triggers the empty-receiver check, which fires before any
		// shop-hours dialog, so no dialog exists yet.
		type(act, R.id.et_addr, "");
		act.findViewById(R.id.tv_submit).performClick();
		assertEquals("收货人信息不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(act, R.id.et_addr, "高一(3)班");
		submit(act);
		waitForToast("下单失败");
		// A refused order keeps the screen open so the user can change it.
		assertFalse(act.isFinishing());
	}
}
