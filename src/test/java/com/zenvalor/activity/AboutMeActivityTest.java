/*
 * Opens the about screen and waits until its WebView has been given HTML through
 * loadDataWithBaseURL, then checks the heading.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class AboutMeActivityTest extends AppTestBase {

	@Test
	public void showsAboutMeHtml() {
		AboutMeActivity act = start(AboutMeActivity.class, null);
		ShadowWebView web = shadowOf((WebView) act.findViewById(R.id.wb_detail));
		// The shadow reports null until a loadDataWithBaseURL call has happened.
		waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3><p>绥芬河校园商城"));
	}
}
