package com.zenvalor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start: runs the server replacement on this machine, points the JVM's proxy setting at it, and launches the app
 * under Robolectric from the manifest's launcher intent, twice (the first launch and a later one). It prints each
 * activity that the app reaches and the texts that it shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() throws Exception {
		ShopServer server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			for (int i = 1; i <= 2; i++) {
				System.out.println("=== launch " + i);
				Application app = RuntimeEnvironment.getApplication();
				Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
						.setPackage(app.getPackageName());
				List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
				intent.setClassName(app, found.get(0).activityInfo.name);
				while (intent != null) {
					Activity act = Robolectric.buildActivity(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
							.setup().get();
					settle();
					System.out.println("activity: " + act.getClass().getName());
					printTexts(act.getWindow().getDecorView());
					if (ShadowToast.getTextOfLatestToast() != null) {
						System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
					}
					intent = shadowOf(app).getNextStartedActivity();
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the app's requests come back and its timers run. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
