/*
 * Splash screen that waits DELAY ms on a Handler made on the main thread, then opens MainActivity.
 * It finishes itself, so Back from the main screen does not return here.
 */
package com.zenvalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenvalor.R;

/**
 * 欢迎页:显示欢迎图片2秒后进入主页面
 */
public class WelcomeActivity extends Activity {
    private static final long DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }, DELAY);
    }
}
