/*
 * Shows a modal loading view whose image keeps turning while the dialog is visible. The image view
 * is looked up once in the constructor, the spin starts in onStart and it is cleared in onStop.
 */
package com.velnerix.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.velnerix.sdk.R;

/**
 * 加载中对话框: a spinning image over "加载中...", in the Dialog_bocop style.
 */
public class LoadingDialog extends Dialog {

    private ImageView mIvRoute;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        setContentView(R.layout.view_custom_loding_dialog_layout);
        mIvRoute = (ImageView) findViewById(R.id.iv_route);
    }

    /** Starts the spin each time the dialog is shown. */
    @Override
    protected void onStart() {
        super.onStart();
        // The pivot sits at half the image's own width and height, so it turns about its centre.
        // One turn takes 1000 ms and repeats without end at a constant speed.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mIvRoute.startAnimation(rotate);
    }

    @Override
    protected void onStop() {
        // Clearing the animation here stops the endless spin once the dialog is hidden.
        mIvRoute.clearAnimation();
        super.onStop();
    }
}
