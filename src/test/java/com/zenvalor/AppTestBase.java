package com.zenvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnerix.sdk.ConstantSdk;
import com.velnerix.sdk.http.WebServiceManage;
import com.zenvalor.activity.LoginActivity;
import com.zenvalor.activity.MainActivity;
import com.zenvalor.bean.UserInfo;
import com.zenvalor.model.impl.UserInfoModelImpl;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the server replacement: one fresh server a test class, reached through the
 * JVM's proxy setting, so the app's own URLs stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String SEED_USER = "13800000000";
	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetAppStatics() {
		// app state that lives in statics outlasts Robolectric's per-test reset
		ConstantSdk.activityList.clear();
		WebServiceManage.getInstance().setServiceUrl(null);
	}

	/** Logs the seed user in through the login screen and waits until the user row is stored. */
	protected static void signIn() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_username, SEED_USER);
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(() -> storedUser() != null);
	}

	/** The seed user's row in the phone's database, or null. */
	protected static UserInfo storedUser() {
		return new UserInfoModelImpl().getUser(RuntimeEnvironment.getApplication(), SEED_USER);
	}

	/** Runs the main looper until the condition holds (network answers and background tasks come back there). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts an activity of the app, visible, as the system would from an intent. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		}
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that the given one started, brought up as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
		}
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Starts the main screen on its user-centre tab. */
	protected static MainActivity userCentre() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.rb_tab_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps a view and returns the intent it starts (after the server answers, where it asks). */
	protected static Intent tapForIntent(Activity act, int id) {
		act.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity act, int id, String value) {
		((TextView) act.findViewById(id)).setText(value);
	}
}
