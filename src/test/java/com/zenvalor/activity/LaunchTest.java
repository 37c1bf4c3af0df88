/*
 * Checks the launch route. IndexActivity counts launches in the "config" preferences under
 * loginTimes, sending the first launch to the guide and later ones to the welcome screen. The
 * welcome screen opens the main screen after a delay and finishes. The guide's two-page pager
 * moves the selected dot and shows its enter button only on the last page.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchGuidesLaterLaunchesWelcomeThenMain() {
		// Robolectric gives each test a fresh app, so this start is the first launch.
		follow(start(IndexActivity.class, null), GuideActivity.class);
		WelcomeActivity welcome = follow(start(IndexActivity.class, null), WelcomeActivity.class);
		// Two starts leave the counter at 2.
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.getInt("loginTimes", 0));

		// Moving the main looper's clock on by two seconds runs the welcome screen's delayed
		// start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void guideShowsEnterOnLastPageAndOpensMain() {
		GuideActivity guide = start(GuideActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide_banner);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linearlayout_dot_container);
		View enter = guide.findViewById(R.id.imagebutton_enter);
		// On page 0 the first dot is selected and enter is hidden.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(dots.getChildAt(0).isSelected());
		assertEquals(View.GONE, enter.getVisibility());

		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(1).isSelected());
		assertEquals(View.VISIBLE, enter.getVisibility());

		pager.setCurrentItem(0);
		// Leaving the last page hides enter again.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(1);
		enter.performClick();
		follow(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}
}
