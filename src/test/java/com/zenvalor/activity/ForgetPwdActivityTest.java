/*
 * Drives a password reset, starting from the login screen's forget link. Mismatched passwords and
 * an empty code are rejected locally with an immediate toast. A check code is then fetched from
 * the test server; a wrong code and then the right one are submitted. Finally the test logs in
 * with the new password.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppTestBase {

	/**
	 * The phone field is typed once by the caller; only the two passwords and the code change per
	 * attempt.
	 */
	private static void submit(ForgetPwdActivity act, String pwd, String rePwd, String code) {
		type(act, R.id.et_pwd, pwd);
		type(act, R.id.et_re_pwd, rePwd);
		type(act, R.id.et_checkcode, code);
		act.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void resetsPasswordWithCheckCode() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_forget_pwd).performClick();
		ForgetPwdActivity act = follow(login, ForgetPwdActivity.class);
		type(act, R.id.et_phone, SEED_USER);
		submit(act, "n1", "n2", "1");
		// These local checks toast synchronously, so no wait is needed.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		submit(act, "n1", "n1", "");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.tv_get_checkcode).performClick();
		waitForToast("获取验证码成功");
		// Appending "0" makes a code that cannot equal the server's, so the server refuses the
		// change.
		submit(act, "n1", "n1", server.checkCode(SEED_USER) + "0");
		waitForToast("修改密码失败");
		submit(act, "n1", "n1", server.checkCode(SEED_USER));
		// A successful change finishes the screen.
		waitUntil(act::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		login = start(LoginActivity.class, null);
		type(login, R.id.et_username, SEED_USER);
		type(login, R.id.et_pwd, "n1");
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
	}
}
