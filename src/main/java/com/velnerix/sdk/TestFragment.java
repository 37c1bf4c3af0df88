/*
 * Logs every fragment lifecycle callback under the TestActivity tag with a Fragment prefix, so the
 * fragment's sequence appears next to TestActivity's in the same log. Each override writes its
 * entry and then calls the superclass method with the same arguments. The view it shows is the
 * frag_main layout that LoginFragment also uses.
 */
package com.velnerix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TestFragment extends Fragment {
    /**
     * Shares TestActivity's tag so a single log filter catches entries from both classes.
     */
    private static final String TAG = "TestActivity";
    /**
     * The prefix separates fragment entries from the activity entries that carry the same tag.
     */
    private static final String TAG_F = "Fragment------";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG_F + "onCreateView");
        // Inflated without a parent; the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.frag_main, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, TAG_F + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, TAG_F + "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG_F + "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, TAG_F + "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, TAG_F + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, TAG_F + "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Log.i(TAG, TAG_F + "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, TAG_F + "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i(TAG, TAG_F + "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i(TAG, TAG_F + "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(TAG, TAG_F + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }
}
