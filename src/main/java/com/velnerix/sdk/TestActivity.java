/*
 * Logs each activity lifecycle step under the same tag TestFragment uses, so one log filter shows
 * how activity and fragment callbacks interleave, with the prefix telling the two apart.
 */
package com.velnerix.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class TestActivity extends FragmentActivity {
    private static final String TAG = "TestActivity";
    private static final String TAG_A = "Activity------";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each callback logs first and then delegates to the superclass unchanged.
        Log.i(TAG, TAG_A + "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Fragment fg = new TestFragment();
        // The content view is set first so the fl container exists when the fragment is added.
        getSupportFragmentManager().beginTransaction().add(R.id.fl, fg).commit();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, TAG_A + "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, TAG_A + "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, TAG_A + "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, TAG_A + "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, TAG_A + "onDestroy");
        super.onDestroy();
    }
}
