/*
 * Tests the login screen. A good account toasts success and closes, keeping userName in shared
 * preferences and storing the user row from the server. A wrong password keeps the screen open and
 * saves no name. An empty user name is refused locally.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnerix.sdk.utils.FileUtils;
import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Only fills and taps; each test waits for its own outcome.
	 */
	private LoginActivity login(String user, String pwd) {
		LoginActivity act = start(LoginActivity.class, null);
		type(act, R.id.et_username, user);
		type(act, R.id.et_pwd, pwd);
		act.findViewById(R.id.tv_login).performClick();
		return act;
	}

	@Test
	public void goodAccountStoresUserAndCloses() {
		LoginActivity act = login(SEED_USER, "123456");
		waitUntil(act::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000000", FileUtils.getSharedPreferencesValue(act, "userName"));
		// The user row is stored separately from closing, so it gets its own wait.
		waitUntil(() -> storedUser() != null);
		assertEquals("小明", storedUser().getNick_name());
	}

	@Test
	public void wrongPasswordFails() {
		LoginActivity act = login("13800000000", "bad");
		waitForToast("登录失败");
		assertFalse(act.isFinishing());
		// No user name has been saved, read back as an empty string.
		assertEquals("", FileUtils.getSharedPreferencesValue(act, "userName"));
	}

	@Test
	public void emptyFieldsAskForBoth() {
		LoginActivity act = login("", "123456");
		// The empty-field check toasts synchronously.
		assertEquals("用户和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}
}
