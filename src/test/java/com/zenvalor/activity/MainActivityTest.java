/*
 * Tests the main screen. Its drawer menu has nine entries that open goods lists by category. Its
 * bottom tabs change the title, and its title image opens search. Its right button stays invisible
 * until a user is signed in and then opens the sensor screen. The second test drives the version
 * check against the version the server publishes: an update dialog, a download that fails, and
 * silence when versions match.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class MainActivityTest extends AppTestBase {

	/**
	 * Asserts the class of the next started intent and returns it for extra checks.
	 */
	private static Intent next(MainActivity act, Class<?> cls) {
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Clicks a tab and reads the title it sets.
	 */
	private static String title(MainActivity act, int tab) {
		act.findViewById(tab).performClick();
		return act.getTitleTv().getText().toString();
	}

	@Test
	public void drawerTabsSearchAndShake() {
		MainActivity act = start(MainActivity.class, null);
		ListView menu = (ListView) ((MenuDrawer) act.findViewById(net.simonvt.menudrawer.R.id.md__drawer)).getMenuView();
		assertEquals(9, menu.getCount());
		// The last entry, position 8, opens category 8 with its name as the list title.
		menu.performItemClick(null, 8, 8);
		Intent i = next(act, GoodsItemActivity.class);
		assertEquals(8, i.getIntExtra("category", -1));
		assertEquals("鲜花速递", i.getStringExtra("name"));

		assertEquals("购物车", title(act, R.id.rb_tab_cart));
		assertEquals("个人中心", title(act, R.id.rb_tab_user));
		assertEquals("搜索", title(act, R.id.rb_tab_main));
		act.findViewById(R.id.iv_title).performClick();
		next(act, SearchActivity.class);
		// Signed out, the right button is invisible.
		assertEquals(View.INVISIBLE, act.getRightBt().getVisibility());

		signIn();
		// A fresh main screen is started after sign-in and the test waits for the button to
		// appear.
		MainActivity withUser = start(MainActivity.class, null);
		waitUntil(() -> withUser.getRightBt().getVisibility() == View.VISIBLE);
		withUser.getRightBt().performClick();
		next(withUser, TestSensorActivity.class);
	}

	@Test
	public void otherServerVersionOffersUpdateSameVersionDoesNot() {
		// The server now publishes a version that differs from the app's, so an update dialog
		// appears showing the published notes.
		server.publishVersion("2", "2.0 新功能");
		MainActivity act = start(MainActivity.class, null);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2.0 新功能", shadowOf(update).getMessage());
		// Accepting replaces the update dialog with a download-progress dialog.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载中", shadowOf(progress).getTitle());
		// The download fails only after the whole file is counted; the dialog is dismissed and no
		// apk is left behind.
		waitForToast("下载失败");
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pb_download);
		assertTrue(bar.getProgress() > 0);
		assertEquals("the bar counts the file's bytes", bar.getMax(), bar.getProgress());
		assertFalse(progress.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "zenvalor/zenvalor.apk").exists());

		server.publishVersion("1", "1.0");
		// With the server on version 1 the check logs the server's reply through xUtils.
		act.checkVersion(false);
		waitUntil(() -> ShadowLog.getLogsForTag("xUtils").stream().anyMatch(l -> l.msg.contains("\"now_ver_num\":\"1\"")));
		// No dialog has appeared since the progress dialog.
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
	}
}
