/*
 * Exercises registration from the login screen. Requesting a check code starts a countdown that
 * makes the button unclickable until the main looper is advanced past it. A code read from the
 * test server completes registration, and the new account then signs in. The client-side checks,
 * empty code and mismatched passwords, give their toasts at once, and a wrong code is refused by
 * the server.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegistActivityTest extends AppTestBase {
	private static final String PHONE = "13900000001";

	/**
	 * Fills all four fields on every call, because the form keeps earlier text between calls
	 * within a test.
	 */
	private static void submit(RegistActivity act, String pwd, String rePwd, String code) {
		type(act, R.id.et_phone, PHONE);
		type(act, R.id.et_pwd, pwd);
		type(act, R.id.et_re_pwd, rePwd);
		type(act, R.id.et_checkcode, code);
		act.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void countsDownRegistersWithCodeAndLogsIn() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_regist).performClick();
		RegistActivity act = follow(login, RegistActivity.class);
		TextView get = (TextView) act.findViewById(R.id.tv_get_checkcode);
		type(act, R.id.et_phone, PHONE);
		get.performClick();
		waitForToast("获取验证码成功");
		assertTrue(get.getText().toString().endsWith("秒后重新获取"));
		assertFalse(get.isClickable());
		// Idling the paused main looper for 61 seconds runs the countdown's delayed callbacks to
		// the end, restoring the label and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", get.getText().toString());
		assertTrue(get.isClickable());

		// The code is the one the test server issued for this phone, so the code request above
		// must run first.
		submit(act, "abc123", "abc123", server.checkCode(PHONE));
		waitUntil(act::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		login = start(LoginActivity.class, null);
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_pwd, "abc123");
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
	}

	@Test
	public void refusesEmptyCodeMismatchAndWrongCode() {
		RegistActivity act = start(RegistActivity.class, null);
		// With matching passwords and no code, the empty-code toast is read at once, so the check
		// needs no request.
		submit(act, "a", "a", "");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		submit(act, "a", "b", "1");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.tv_get_checkcode).performClick();
		waitForToast("获取验证码成功");
		// Appending a digit makes the code wrong while keeping it a string of digits.
		submit(act, "a", "a", server.checkCode(PHONE) + "0");
		waitForToast("注册失败");
		assertFalse(act.isFinishing());
	}
}
