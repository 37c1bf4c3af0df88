/*
 * Base for activities that build their UI in two abstract steps, each followed by an optional
 * hook. The activity is registered in ConstantSdk's shared list for its lifetime. onCreate fixes
 * the order: window without a title, registration, root view, its hook, content views, their hook.
 * The list drives a double back press exit that finishes every registered activity, and HTTP
 * helpers come from BaseHttpAcitivity.
 */
package com.velnerix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.velnerix.sdk.ConstantSdk;
import com.velnerix.sdk.R;

public abstract class BaseAcitivity extends BaseHttpAcitivity {
    private Toast mExitToast;
    private long startTime;

    protected abstract void createRootView();

    protected abstract void createView(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this stays ahead of
        // createRootView and createView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        addAct2List();
        createRootView();
        createRootViewAfter();
        createView(savedInstanceState);
        createViewAfter();
    }

    /**
     * Empty hook; override it to act once the root view exists and before createView runs.
     */
    public void createRootViewAfter() {
    }

    public void createViewAfter() {
    }

    private void addAct2List() {
        ConstantSdk.activityList.add(this);
    }

    private void removeAct4List() {
        ConstantSdk.activityList.remove(this);
    }

    private void removeAllAct() {
        for (Activity act : ConstantSdk.activityList) {
            act.finish();
        }
        // Clearing drops every reference at once, so the later onDestroy calls of the finished
        // activities find nothing to remove.
        ConstantSdk.activityList.clear();
    }

    public String textView2String(TextView tv) {
        // Trimmed so leading and trailing whitespace in the input is ignored.
        return tv.getText().toString().trim();
    }

    // On the last activity, a second back press within two seconds closes all activities
    @Override
    public void onBackPressed() {
        // Fewer than two entries means this is the last registered activity; in every other case
        // back behaves normally.
        if (ConstantSdk.activityList.size() < 2) {
            long endTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms stores startTime; a second at 11500 gives 1500,
            // so all activities finish; at 12500 the gap is 2500, the toast shows again and the
            // window restarts. mExitToast is non-null here because it is created on the press that
            // sets startTime.
            if (endTime - this.startTime < 2000 && endTime - this.startTime > 0) {
                this.mExitToast.cancel();
                removeAllAct();
                return;
            }
            this.startTime = System.currentTimeMillis();
            if (this.mExitToast == null) {
                this.mExitToast = Toast.makeText(this, getString(R.string.is_exit_app), Toast.LENGTH_SHORT);
            } else {
                this.mExitToast.setText(getString(R.string.is_exit_app));
                this.mExitToast.setDuration(Toast.LENGTH_SHORT);
            }
            this.mExitToast.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeAct4List();
    }
}
