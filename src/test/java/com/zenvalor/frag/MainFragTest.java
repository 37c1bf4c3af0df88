/*
 * Tests the home page of the main screen. The promotion slider and goods grid load from the test
 * server, and each entry opens the goods list with its fromIndex. A grid item opens goods detail
 * with its id and image path, and scrolling to the end pages in more goods until the server has
 * none left. A second test points the service address at a closed local port and expects the
 * connection-failure toast.
 */
package com.zenvalor.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.velnerix.sdk.http.WebServiceManage;
import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.activity.GoodsDetailActivity;
import com.zenvalor.activity.GoodsItemActivity;
import com.zenvalor.activity.MainActivity;
import com.zenvalor.bean.GoodsItemBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class MainFragTest extends AppTestBase {

	/**
	 * Clicks the view, asserts the class of the activity it started, and returns that intent.
	 */
	private static Intent tap(MainActivity act, int id, Class<?> cls) {
		act.findViewById(id).performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String name(GridView grid, int position) {
		return ((GoodsItemBean) grid.getItemAtPosition(position)).getName();
	}

	@Test
	public void homeShowsPromotionsOpensListsAndPagesGoods() {
		MainActivity act = start(MainActivity.class, null);
		GridView grid = act.findViewById(R.id.paging_grid_view);
		// The grid has two leading items before the goods, which start at position 2, so 2 + 6
		// means a first page of six goods.
		waitUntil(() -> grid.getCount() == 2 + 6);
		SliderLayout slider = act.findViewById(R.id.slider);
		ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
		// getRealCount gives the three slides behind the endlessly repeating adapter.
		assertEquals(3, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());

		assertEquals(3, tap(act, R.id.rl_gift, GoodsItemActivity.class).getIntExtra("fromIndex", 0));
		Intent grade = tap(act, R.id.rl_grade, GoodsItemActivity.class);
		assertEquals(3, grade.getIntExtra("fromIndex", 0));
		assertTrue(grade.getBooleanExtra("grade", false));
		assertEquals(1, tap(act, R.id.iv_newst, GoodsItemActivity.class).getIntExtra("fromIndex", 0));
		// Moving to slide 0 makes the first slide current, so its click opens the list with
		// fromIndex 2 and id 1.
		slider.setCurrentPosition(0);
		slider.getCurrentSlider().getView().performClick();
		Intent chip = shadowOf(act).getNextStartedActivity();
		assertEquals(2, chip.getIntExtra("fromIndex", 0));
		assertEquals("1", chip.getStringExtra("id"));

		// Position 3 is the second goods item, because the goods start at position 2.
		grid.performItemClick(null, 3, grid.getItemIdAtPosition(3));
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("/img/yellow.png", detail.getStringExtra("path"));

		// Each poll scrolls to the last item, which pulls in the next page, until the end-of-data
		// toast appears.
		waitUntil(() -> {
			grid.setSelection(grid.getCount() - 1);
			return "已经没有更多".equals(ShadowToast.getTextOfLatestToast());
		});
		// Fifteen goods in all, from position 2 to position 16.
		assertEquals(2 + 15, grid.getCount());
		assertEquals("俄罗斯巧克力", name(grid, 2));
		assertEquals("康乃馨花束", name(grid, 16));
	}

	@Test
	public void fragmentRequestsGoToTheConfiguredServiceAddress() throws Exception {
		int closedPort;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
		// so the requests fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Fragment requests use the saved address, so this call alone sends the main screen's
		// loads to the closed port.
		WebServiceManage.getInstance().saveUrlAndSpace(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + closedPort + "/php/app/api");
		start(MainActivity.class, null);
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败异常"));
	}
}
