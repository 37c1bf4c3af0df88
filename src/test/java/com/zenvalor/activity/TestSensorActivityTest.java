/*
 * Feeds fake accelerometer readings to the shake screen through Robolectric's sensor manager
 * shadow. A weak reading must send no request, and a strong one earns a point that is reported by
 * toast and on screen. Pausing the activity must then remove its sensor listener.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class TestSensorActivityTest extends AppTestBase {

	@Test
	public void strongShakeEarnsPointUntilPaused() {
		signIn();
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is added before setup so the activity finds it when it registers its
		// listener while starting.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(acc);
		ActivityController<TestSensorActivity> c = Robolectric.buildActivity(TestSensorActivity.class).setup();
		TestSensorActivity act = c.get();

		// a weak movement sends nothing (no request, so no progress dialog)
		Dialog before = ShadowDialog.getLatestDialog();
		// The reading {3, 9.8, 14} counts as weak here and {0, -16, 9.8} as strong. The unchanged
		// latest dialog shows that no progress dialog, and so no request, followed the weak one.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {3, 9.8f, 14}).build());
		assertSame(before, ShadowDialog.getLatestDialog());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {0, -16, 9.8f}).build());
		// The total in the toast comes from the test server's account for the signed-in user after
		// one point is added.
		waitForToast("摇一摇获得1积分，当前积分21");
		assertEquals("摇一摇获得1积分，当前积分21", text(act.getWindow().getDecorView(), R.id.tv_shake));

		c.pause();
		// After pause the activity is no longer a listener, so further readings cannot reach it.
		assertFalse(sensors.hasListener(act));
	}
}
