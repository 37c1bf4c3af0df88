/*
 * Robolectric tests for the shared SDK helpers. They cover preference and file utilities, date
 * helpers, the web service address, requests and tasks with and without a network, the loading
 * dialog and the pager adapter. Some tests call the helpers directly. Others go through a
 * SearchActivity started with the base class's start, then check returned values, toasts or flags
 * that the callbacks set.
 */
package com.velnerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velnerix.sdk.adapter.FragmentViewPageAdapter;
import com.velnerix.sdk.dialog.LoadingDialog;
import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.http.WebService;
import com.velnerix.sdk.http.WebServiceManage;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.velnerix.sdk.utils.LoadingDialogUtils;
import com.velnerix.sdk.utils.TimeUtils;
import com.zenvalor.AppTestBase;
import com.zenvalor.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SdkLibraryTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void preferencesAndFileMd5() throws Exception {
		FileUtils.setSharedPreferencesValue(app, new String[] {"a", "b"}, new String[] {"1", "2"});
		// Values written from an Integer array are read back through the Int getter, so 7 is
		// expected as an int.
		FileUtils.setSharedPreferencesValue(app, new String[] {"n"}, new Integer[] {7});
		// The variant taking "other" writes to a separately named store, and the matching
		// three-argument getter reads it back.
		FileUtils.setSharedPreferencesValue(app, "other", new String[] {"a"}, new String[] {"x"});
		assertEquals("2", FileUtils.getSharedPreferencesValue(app, "b"));
		assertEquals(7, FileUtils.getSharedPreferencesValueInt(app, "n"));
		assertEquals("x", FileUtils.getSharedPreferencesValue(app, "other", "a"));
		// A missing key reads as an empty string. The getter that takes a default returns that
		// default instead.
		assertEquals("", FileUtils.getSharedPreferencesValue(app, "missing"));
		assertEquals("d", FileUtils.getSharedPreferencesValue(app, "other", "missing", "d"));

		File f = new File(app.getCacheDir(), "abc.txt");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write("abc".getBytes("UTF-8"));
		}
		// Both MD5 helpers, one by path and one by File, must give the same lowercase hex digest
		// of the three bytes written. A file that does not exist gives an empty string.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getFileMD5String(f.getPath()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getFileMD5(f));
		assertEquals("", FileUtils.getFileMD5(new File(app.getCacheDir(), "none")));
		assertTrue(FileUtils.getImageCacheDir().endsWith("/AndroidApp/image_cache"));
	}

	@Test
	public void datesByQuarterAndField() {
		// Quarter edges: 31 March is the last day of quarter 1, and 1 December falls in quarter 4.
		// On the line below, 1 July opens quarter 3.
		assertEquals(1, TimeUtils.getDateQuarter(new GregorianCalendar(2020, Calendar.MARCH, 31).getTime()));
		assertEquals(4, TimeUtils.getDateQuarter(new GregorianCalendar(2020, Calendar.DECEMBER, 1).getTime()));
		assertEquals(3, TimeUtils.getDateQuarter("yyyy/MM/dd", "2020/07/01"));
		// Text that fails to parse with the pattern gives -1 from both the quarter helper and the
		// field helper.
		assertEquals(-1, TimeUtils.getDateQuarter("yyyy/MM/dd", "not a date"));
		assertEquals(2013, TimeUtils.getDateValue("yyyy/MM/dd", "2013/01/02", Calendar.YEAR));
		assertEquals(-1, TimeUtils.getDateValue("yyyy/MM/dd", "bad", Calendar.YEAR));
		// GregorianCalendar months count from 0, so (2013, 0, 2) is 2 January. It is formatted
		// with a zero-padded month and day.
		assertEquals("2013年01月02日", TimeUtils.formatDateForCN(new GregorianCalendar(2013, 0, 2).getTime()));
	}

	@Test
	public void serviceAddressIsStoredReusedAndNeverEmpty() {
		WebService service = WebServiceManage.getInstance();
		// getInstance must hand out one shared WebService.
		assertTrue(service == WebServiceManage.getInstance());
		service.saveUrlAndSpace(app, "http://other.example/api");
		assertEquals("http://other.example/api", FileUtils.getSharedPreferencesValue(app, "config", "serviceUrl"));
		service.setServiceUrl(null);
		// After the in-memory address is cleared, the one-argument call must restore it from the
		// "config" store written above.
		service.saveUrlAndSpace(app);
		assertEquals("http://other.example/api", service.getServiceUrl());
		try {
			service.saveUrlAndSpace(app, "");
			fail("an empty address is refused");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void withoutNetworkNothingIsSentAndTasksDoNotStart() {
		SearchActivity act = start(SearchActivity.class, null);
		// Clearing the active network makes the helpers see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A one-element array, because the anonymous classes can only capture effectively final
		// locals but must still record that they ran.
		final boolean[] answered = {false};
		act.sendPost("/app_version.php", new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				answered[0] = true;
			}
		});
		assertEquals(app.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		BaseAsyTask<Void, Void> task = new BaseAsyTask<Void, Void>(act) {
			@Override
			protected Void doInBackground(Void... params) {
				answered[0] = true;
				return null;
			}
		};
		// Without a network, executeProxy returns null and doInBackground must not run, so the
		// flag stays false.
		assertNull(task.executeProxy());
		waitUntil(() -> true);
		assertTrue(!answered[0]);
	}

	@Test
	public void failedRequestsReachTheCallerThenTheToast() {
		SearchActivity act = start(SearchActivity.class, null);
		final String[] failure = {null};
		HttpCallBack<String> callBack = new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				failure[0] = msg;
			}
		};
		act.sendPost("/app_no_such_page.php", callBack);
		// The toast is awaited first, so by the assertion below onFailure must already have stored
		// its message.
		waitForToast("网络错误");
		assertEquals("Not Found", failure[0]);

		// With the proxy port set to 1, the test expects a connection-failure toast. The finally
		// block puts back the test server's port so later requests are unaffected.
		System.setProperty("http.proxyPort", "1");
		try {
			act.sendPost("/app_version.php", callBack, false);
			waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败异常"));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	@Test
	public void loadingDialogAndPagerAdapterServeTheirCallers() {
		FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LoadingDialog firstDialog = LoadingDialogUtils.getInstance(first);
		first.finish();
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		assertTrue(LoadingDialogUtils.getInstance(act) != firstDialog); // the finished screen's window is gone
		// While act is alive, passing the application context must return the same dialog as
		// passing act.
		assertTrue(LoadingDialogUtils.getInstance(act) == LoadingDialogUtils.getInstance(app));
		LoadingDialogUtils.getInstance(act).show();
		assertTrue(LoadingDialogUtils.getInstance(act).isShowing());

		Fragment one = new Fragment();
		Fragment two = new Fragment();
		FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(act.getSupportFragmentManager(),
				Arrays.asList(one, two), Arrays.asList("一", "二"));
		assertEquals(2, adapter.getCount());
		assertTrue(adapter.getItem(1) == two);
		assertEquals("二", adapter.getPageTitle(1));
		// An adapter built without titles must return null for a page title.
		assertNull(new FragmentViewPageAdapter(act.getSupportFragmentManager(), Arrays.asList(one)).getPageTitle(0));
	}
}
