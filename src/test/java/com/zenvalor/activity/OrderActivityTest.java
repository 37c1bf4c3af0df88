/*
 * Signs in and places seven orders through the submit screen: six cash orders of one goods 5, then
 * one alipay order of three goods 11. It then checks that the order list pages six orders at a
 * time, toasts when no more remain, and restarts paging on refresh. Tapping the first row opens
 * the detail of the last order placed.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class OrderActivityTest extends AppTestBase {

	/** Places an order of one goods through the submit screen, as a non-student. */
	private void order(String pkId, String count, int pay) {
		// The key is the goods id and the value is the count.
		KeyValueBean kv = new KeyValueBean();
		kv.setKey(pkId);
		kv.setValue(count);
		ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
		list.add(kv);
		Intent in = new Intent().putExtra("list", list).putExtra("name", "李四").putExtra("cellphone", "13911112222")
				.putExtra("addr", "教学楼101");
		OrderSubmitActivity act = start(OrderSubmitActivity.class, in);
		// The payment method is chosen before submitting.
		act.findViewById(pay).performClick();
		// Remembering the latest dialog lets the wait spot the new confirm dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		act.findViewById(R.id.tv_submit).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(act::isFinishing);
	}

	@Test
	public void pagesSixOrdersThenEndsAndTapOpensDetail() {
		signIn();
		for (int i = 0; i < 6; i++) {
			order("5", "1", R.id.rb_cash);
		}
		order("11", "3", R.id.rb_alipay);

		OrderActivity act = start(OrderActivity.class, null);
		XListView lv = (XListView) act.findViewById(R.id.xlv_order);
		// The first page holds six orders plus header and footer.
		waitUntil(() -> lv.getAdapter().getCount() == 6 + 2);
		lv.startLoadMore();
		// The second page holds the one remaining order.
		waitUntil(() -> lv.getAdapter().getCount() == 7 + 2);
		lv.startLoadMore();
		waitForToast("已经没有更多");
		assertEquals(7 + 2, lv.getAdapter().getCount());
		// A refresh reloads only the first page.
		act.onRefresh();
		waitUntil(() -> lv.getAdapter().getCount() == 6 + 2);
		lv.startLoadMore();
		// Waiting for any growth and then asserting exactly 9 catches a reload of page one instead
		// of page two.
		waitUntil(() -> lv.getAdapter().getCount() > 6 + 2);
		assertEquals("after a refresh, more loads the next page", 7 + 2, lv.getAdapter().getCount());

		// Position 1 opens order 7, the last one placed, so the list shows the newest first.
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		OrderDetailActivity detail = follow(act, OrderDetailActivity.class);
		View v = detail.getWindow().getDecorView();
		// The expected texts follow the views' order; 24.00 is 3 × 8.00, and the appoint time is
		// empty.
		String[] ids = {"7", "出货中", "24.00元", "支付宝", "", "李四", "13911112222", "教学楼101"};
		int[] views = {R.id.tv_order_id, R.id.tv_state, R.id.tv_money, R.id.tv_put_money_method,
				R.id.tv_appoint_time, R.id.tv_get_goods_name, R.id.tv_cellphone, R.id.tv_get_goods_addr};
		for (int i = 0; i < views.length; i++) {
			assertEquals(ids[i], text(v, views[i]));
		}
		assertTrue(text(v, R.id.tv_create_time).matches("\\d{4}-\\d\\d-\\d\\d .*"));
		ListView goods = (ListView) detail.findViewById(R.id.lv_order);
		// The goods row is at adapter position 1, showing name, count and unit price.
		assertEquals(2, goods.getAdapter().getCount());
		View row = goods.getAdapter().getView(1, null, goods);
		assertEquals("红富士苹果 x3 ￥8.00", text(row, R.id.tv_name) + " " + text(row, R.id.tv_count) + " "
				+ text(row, R.id.tv_price));
	}
}
