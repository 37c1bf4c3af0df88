/*
 * Tests the user centre tab. With a user signed in, it shows the server's profile, purse and
 * points and hides the login button. Its rows open the profile and about screens, or dialogs for
 * calling and checking the version, and exit clears the user and ends the process. Without a user,
 * the rows lead to login. The exit test blocks System.exit with a security manager so the test JVM
 * survives the app's own exit.
 */
package com.zenvalor.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.velnerix.sdk.utils.FileUtils;
import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.activity.AboutMeActivity;
import com.zenvalor.activity.LoginActivity;
import com.zenvalor.activity.MainActivity;
import com.zenvalor.activity.UserInfoActivity;
import com.zenvalor.bean.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class UserCenterFragTest extends AppTestBase {
	private MainActivity main;

	private void userTab() {
		main = userCentre();
	}

	private Intent tap(int id) {
		return tapForIntent(main, id);
	}

	/** Taps a row and returns the dialog it brings up. */
	private AlertDialog dialog(int id) {
		// The previous dialog is noted so the wait ends only when a new dialog is shown, not on
		// one left over from earlier.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(id).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsServerUserAndOpensRows() {
		// Publishing version 2 first makes both the start-up check and the version row show it.
		// Version 1 is published again at the end.
		server.publishVersion("2", "2.0 新版");
		signIn();
		userTab();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // MainActivity's own check
		waitUntil(() -> "小明".equals(text(main.getWindow().getDecorView(), R.id.tv_user_name)));
		View root = main.getWindow().getDecorView();
		assertEquals("100.00", text(root, R.id.tv_my_purse_num));
		assertEquals("20", text(root, R.id.tv_my_score_num));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.bt_login).getVisibility());

		Intent profile = tap(R.id.ll_user_info);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("小明", ((UserInfo) profile.getSerializableExtra("bean")).getNick_name());
		assertEquals(AboutMeActivity.class.getName(), tap(R.id.ll_about_me).getComponent().getClassName());

		AlertDialog call = dialog(R.id.rl_call_solder);
		assertEquals("拨打电话：04533921234", shadowOf(call).getMessage().toString());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the dialog starts the call, and idling the looper lets the start go through
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:04533921234", dial.getDataString());

		assertEquals("2.0 新版", shadowOf(dialog(R.id.rl_check_version)).getMessage().toString());
		server.publishVersion("1", "1.0 首个版本");
	}

	@Test
	public void signedOutRowsOpenLogin() {
		userTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_login).getVisibility());
		assertEquals(LoginActivity.class.getName(), tap(R.id.bt_login).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), tap(R.id.ll_my_order).getComponent().getClassName());
	}

	@Test
	public void exitClearsUserThenEndsProcess() {
		signIn();
		userTab();
		AlertDialog confirm = dialog(R.id.tv_exit);
		assertEquals("确定要退出吗？", shadowOf(confirm).getMessage().toString());
		// the app ends with System.exit(0): refuse it here so the test JVM lives on
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// An always-false condition keeps the looper running, so the queued exit work runs and
			// throws.
			waitUntil(() -> false);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The finally block removes the security manager even when an assertion fails, so
			// later tests run without it.
			System.setSecurityManager(null);
		}
		// These checks run after the blocked exit, showing that the user was cleared and the
		// process was marked killed before the app tried to exit.
		assertEquals("", FileUtils.getSharedPreferencesValue(main, "userName"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(null, storedUser());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_login).getVisibility());
	}
}
