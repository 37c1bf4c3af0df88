/*
 * Opens the goods detail screen with the extras id, path and grade, and waits for its stock line
 * before checking anything. The first test checks prices and the count stepper, which is bounded
 * by 1 and the stock. It also checks that add-to-cart asks for login when signed out and stores a
 * cart row after sign-in. The second test covers points mode and sold-out goods.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.bean.CartBean;
import com.zenvalor.model.impl.CartModelImpl;

import org.junit.Test;

import java.util.List;

public class GoodsDetailActivityTest extends AppTestBase {

	private static GoodsDetailActivity open(String id, boolean grade) {
		Intent intent = new Intent().putExtra("id", id).putExtra("path", "/img/p.png").putExtra("grade", grade);
		GoodsDetailActivity act = start(GoodsDetailActivity.class, intent);
		// tv_stock stays empty until the goods data has arrived, so it marks the end of loading.
		waitUntil(() -> !text(act.getWindow().getDecorView(), R.id.tv_stock).isEmpty());
		return act;
	}

	/**
	 * Clicks the view the given number of times and returns the count it then shows.
	 */
	private static String press(View root, int id, int times) {
		for (int i = 0; i < times; i++) {
			root.findViewById(id).performClick();
		}
		return text(root, R.id.tv_num);
	}

	@Test
	public void detailStepsCountWithinStockAndAddsToCartAfterLogin() {
		GoodsDetailActivity act = open("12", false);
		View root = act.getWindow().getDecorView();
		assertEquals("精品水果礼盒", text(root, R.id.tv_goods_des));
		assertEquals("￥ 88.00", text(root, R.id.tv_price));
		assertEquals("￥ 99.00", text(root, R.id.tv_price_real));
		assertEquals("存货 10件", text(root, R.id.tv_stock));
		// Reducing from 1 stays at 1.
		assertEquals("1", press(root, R.id.tv_reduce, 1));
		// Twelve adds from 1 stop at the stock of 10.
		assertEquals("10", press(root, R.id.tv_add, 12));
		assertEquals("9", press(root, R.id.tv_reduce, 1));

		root.findViewById(R.id.tv_add_cart).performClick();
		// Signed out, add-to-cart starts the login screen instead of adding.
		Intent login = shadowOf(act).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Sign-in goes through a separate login screen; the same detail screen is then tapped
		// again.
		signIn();
		root.findViewById(R.id.tv_add_cart).performClick();
		waitForToast("添加成功");
		// The cart is read back from the phone's database; the count is the stepper's 9 and the
		// price is the new price, not the old one.
		List<CartBean> cart = new CartModelImpl().getCartList(act, SEED_USER);
		assertEquals(1, cart.size());
		assertEquals("12", cart.get(0).getPk_id());
		assertEquals("9", cart.get(0).getCount());
		assertEquals("88.00", cart.get(0).getNew_price());
	}

	@Test
	public void pointsModeShowsPointsAndSoldOutHidesAddToCart() {
		View points = open("10", true).getWindow().getDecorView();
		// In points mode the price line shows points and the old price is hidden.
		assertEquals("积分 30", text(points, R.id.tv_price));
		assertEquals(View.INVISIBLE, points.findViewById(R.id.tv_price_real).getVisibility());
		assertEquals(View.VISIBLE, points.findViewById(R.id.tv_add_cart).getVisibility());
		// The old price stays hidden even for goods that have one.
		View pricedInPoints = open("12", true).getWindow().getDecorView(); // its old price is 99.00
		assertEquals(View.INVISIBLE, pricedInPoints.findViewById(R.id.tv_price_real).getVisibility());

		View soldOut = open("4", false).getWindow().getDecorView();
		// Zero stock hides add-to-cart.
		assertEquals("存货 0件", text(soldOut, R.id.tv_stock));
		assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.tv_add_cart).getVisibility());
	}
}
