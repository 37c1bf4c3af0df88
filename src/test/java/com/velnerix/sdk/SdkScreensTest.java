/*
 * Exercises the SDK's own demo screens under Robolectric with the base class's helpers. The demo
 * main screen should show a model's list in its fragment and toast after login. The test screen
 * should log activity and fragment lifecycle callbacks under one tag. The double-back-press exit
 * should finish screens tracked in ConstantSdk.activityList. The exit test relies on that list
 * being cleared before each test.
 */
package com.velnerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvalor.AppTestBase;
import com.zenvalor.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SdkScreensTest extends AppTestBase {

	@Test
	public void demoScreenLoadsLoginModelIntoItsFragment() {
		MainActivity act = start(MainActivity.class, null);
		// The fragment's text view sits inside the R.id.fl container and is filled asynchronously,
		// so the test idles the main looper until the text is non-empty.
		TextView result = (TextView) act.findViewById(R.id.fl).findViewById(R.id.tv_frag);
		waitUntil(() -> result.getText().length() > 0);
		assertEquals("[area0, area1, area2]", result.getText().toString());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testScreenLogsBothLifecyclesUnderOneTag() {
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
		// setup() has already run create, start and resume, so tearing down here makes the
		// destroy-side callbacks reach the log too.
		controller.pause().stop().destroy();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestActivity")) {
			lines.add(item.msg);
		}
		assertEquals("Activity------onCreate", lines.get(0));
		assertTrue(lines.contains("Fragment------onCreateView"));
		assertTrue(lines.indexOf("Fragment------onAttach") < lines.indexOf("Fragment------onCreateView"));
		assertTrue(lines.contains("Activity------onDestroy"));
		assertTrue(lines.contains("Fragment------onDetach"));
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesEveryActivity() {
		SearchActivity first = start(SearchActivity.class, null);
		SearchActivity last = start(SearchActivity.class, null);
		// With two screens open, one back press finishes the top one at once.
		last.onBackPressed();
		assertTrue(last.isFinishing());
		// The finished screen is never destroyed in this test, so it is removed by hand, leaving
		// first as the list's only entry.
		ConstantSdk.activityList.remove(last);

		first.onBackPressed();
		// On the last remaining screen the first press only shows the exit prompt.
		assertEquals(first.getString(R.string.is_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());
		// the app times the presses by the wall clock: the second must come later, within two seconds
		long pressed = System.currentTimeMillis();
		waitUntil(() -> System.currentTimeMillis() > pressed);
		first.onBackPressed();
		assertTrue(first.isFinishing());
		assertTrue(ConstantSdk.activityList.isEmpty());
	}
}
