/*
 * Starts VersionService in two ways and checks the dialog it shows. With "model" true the service
 * asks the server, so the test waits for the answer; with "model" false and a VersionBean extra,
 * the dialog is read straight after start, with no wait.
 */
package com.zenvalor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.zenvalor.AppTestBase;
import com.zenvalor.bean.VersionBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class VersionServiceTest extends AppTestBase {

	private static void startService(Intent intent) {
		// Runs onCreate, then onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(VersionService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void checksServerAndOffersNewerVersion() {
		server.publishVersion("2", "2.0 新版");
		startService(new Intent().putExtra("model", true));
		// The dialog follows the server's answer, which only arrives while the main looper runs.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("2.0 新版", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void handedVersionShowsDialogAtOnce() {
		VersionBean bean = new VersionBean();
		bean.setNow_ver_desc("3.0 更新");
		startService(new Intent().putExtra("model", false).putExtra("version", bean));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// a service has no window of its own to show it in
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().type);
		assertEquals("检查版本", dialog.getTitle().toString());
		assertEquals("3.0 更新", dialog.getMessage().toString());
	}
}
