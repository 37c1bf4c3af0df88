/*
 * Turns accelerometer readings into shake requests. The listener is registered in onResume and
 * removed in onPause, so readings arrive only while the screen is in front. onSensorChanged
 * filters them by SHAKE_THRESHOLD and SHAKE_INTERVAL. Each accepted shake posts the saved user
 * name, and the server's message goes to both a toast and the text view.
 */
package com.zenvalor.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;
import com.zenvalor.model.impl.ShakeModelImpl;

/**
 * 摇一摇。A shake of the phone (any accelerometer axis above 15 m/s^2, at most once every 2
 * seconds) is sent to the server, and the server's message is shown.
 */
public class TestSensorActivity extends BaseApiActivity implements SensorEventListener {
    /**
     * The value is in m/s^2. Gravity alone is about 9.8, so a phone at rest stays below it.
     */
    private static final float SHAKE_THRESHOLD = 15;
    private static final long SHAKE_INTERVAL = 2000;

    private SensorManager mSensorManager;
    private TextView mTvShake;
    /** Time of the last accepted shake, -1 before the first one. */
    private long mLastShakeTime = -1;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_test_sensor);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("摇一摇");
        mTvShake = (TextView) findViewById(R.id.tv_shake);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean shaken = false;
        // Checks at most the first three values (x, y, z). A reading of (0.4, 9.8, 16.1) counts
        // because 16.1 > 15.
        for (int i = 0; i < event.values.length && i < 3; i++) {
            if (Math.abs(event.values[i]) > SHAKE_THRESHOLD) {
                shaken = true;
            }
        }
        if (!shaken) {
            return;
        }
        long now = System.currentTimeMillis();
        // With the last shake at 10000 ms, a shake at 11500 is dropped (1500 < 2000) and one at
        // 12000 is accepted. The -1 start lets the first shake through.
        if (mLastShakeTime >= 0 && now - mLastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        // The time is stored before the request, so further readings from the same shake are
        // dropped.
        mLastShakeTime = now;
        shake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void shake() {
        ShakeModelImpl impl = new ShakeModelImpl();
        String userName = FileUtils.getSharedPreferencesValue(this, "userName");
        RequestParams params = impl.shakeParams(userName);
        sendPost(impl.shakeUrl(), params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handleReturnValue(responseInfo.result, BaseApiModel.class,
                        new ReturnValueSuccessListener<BaseApiModel>() {
                            @Override
                            void success(BaseApiModel t) {
                                showMsg(t.getMsg());
                            }

                            @Override
                            void fail(BaseApiModel t) {
                                // A failure shows the server's message the same way as a success.
                                showMsg(t.getMsg());
                            }
                        });
            }
        });
    }

    private void showMsg(String msg) {
        showToast(msg);
        mTvShake.setText(msg);
    }
}
