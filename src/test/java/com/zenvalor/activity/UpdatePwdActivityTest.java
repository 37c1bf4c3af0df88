/*
 * Covers password change. Reached from the user centre, the screen receives the signed-in phone as
 * an extra. A correct old password changes the password and the new one then logs in. A mismatch
 * is refused locally and a wrong old password by the server.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdatePwdActivityTest extends AppTestBase {

	/**
	 * Fills all three fields and then submits; the fields keep their text between calls.
	 */
	private static void submit(UpdatePwdActivity act, String old, String pwd, String rePwd) {
		type(act, R.id.et_old_pwd, old);
		type(act, R.id.et_pwd, pwd);
		type(act, R.id.et_re_pwd, rePwd);
		act.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void changesPasswordFromUserCentre() {
		signIn();
		MainActivity main = userCentre();
		main.findViewById(R.id.ll_update_pwd).performClick();
		UpdatePwdActivity act = follow(main, UpdatePwdActivity.class);
		assertEquals(SEED_USER, act.getIntent().getStringExtra("phone"));
		// The login that follows proves the server stored n1 as the new password.
		submit(act, "123456", "n1", "n1");
		waitUntil(act::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_username, SEED_USER);
		type(login, R.id.et_pwd, "n1");
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
	}

	@Test
	public void refusesMismatchAndWrongOldPassword() {
		UpdatePwdActivity act = start(UpdatePwdActivity.class, new Intent().putExtra("phone", SEED_USER));
		// Mismatched new passwords are refused before the old password matters, so any old value
		// works here.
		submit(act, "x", "a1", "a2");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		submit(act, "wrong", "a1", "a1");
		waitForToast("修改密码失败");
		assertFalse(act.isFinishing());
	}
}
