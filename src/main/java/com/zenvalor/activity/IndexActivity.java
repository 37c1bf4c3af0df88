/*
 * Routes each launch: a loginTimes count of zero in the "config" preferences opens the guide, and
 * any other value opens the welcome screen. The count is then incremented and committed, so later
 * launches skip the guide.
 */
package com.zenvalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/***
 * 启动页面:首次启动进入引导页,否则进入欢迎页
 */
public class IndexActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		int loginTimes = sp.getInt("loginTimes", 0);
		Intent intent;
		if (loginTimes == 0) {
			intent = new Intent(this, GuideActivity.class);
		} else {
			intent = new Intent(this, WelcomeActivity.class);
		}
		startActivity(intent);
		finish();
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("loginTimes", ++loginTimes);
		edit.commit();
	}
}
