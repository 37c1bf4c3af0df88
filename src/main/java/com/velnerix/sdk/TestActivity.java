package com.velnerix.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

/**
 * Logs each lifecycle step under the tag TestActivity, so its order can be compared with
 * TestFragment's in one log.
 */
public class TestActivity extends FragmentActivity {
    private static final String TAG = "TestActivity";
    private static final String TAG_A = "Activity------";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super, so this line precedes any fragment callbacks that super dispatches.
        Log.i("TestActivity", "Activity------onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fragment fg = new TestFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl, fg).commit();
    }

    @Override
    protected void onStart() {
        Log.i("TestActivity", "Activity------onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i("TestActivity", "Activity------onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("TestActivity", "Activity------onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("TestActivity", "Activity------onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("TestActivity", "Activity------onDestroy");
        super.onDestroy();
    }
}
