/*
 * Tests the fragment base class's shared response handling on a bare fragment added to a plain
 * FragmentActivity. JSON with code 0 reaches success and code 1 reaches fail without a toast.
 * Other codes show the load-error toast and then fail. Null or non-JSON input shows that toast and
 * returns null without calling the listener. A second test checks that a request failing after its
 * fragment was removed still reaches the caller's callback, with no toast.
 */
package com.zenvalor.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velnerix.sdk.http.HttpCallBack;
import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HandleReturnValueFragTest extends AppTestBase {

	/**
	 * Built when the test object is constructed, so each test gets its own host activity.
	 */
	private final FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	private BareFrag attach() {
		BareFrag frag = new BareFrag();
		act.getSupportFragmentManager().beginTransaction().add(frag, "f").commit();
		// executePendingTransactions makes the add take effect at once, so the fragment is
		// attached before it is used.
		act.getSupportFragmentManager().executePendingTransactions();
		return frag;
	}

	@Test
	public void codeZeroSucceedsOneFailsQuietlyOthersWarnThenFail() {
		BareFrag frag = attach();
		StringBuilder calls = new StringBuilder();
		BaseApiFragment.ReturnValueSuccessListener<BaseApiModel> listener =
				frag.new ReturnValueSuccessListener<BaseApiModel>() {
					@Override
					void success(BaseApiModel bean) {
						calls.append("success").append(bean.getCode()).append(' ');
					}

					@Override
					void fail(BaseApiModel bean) {
						calls.append("fail").append(bean.getCode()).append(' ');
					}
				};
		String err = act.getString(R.string.getinfo_err);

		frag.handleReturnValue("{\"code\":0}", BaseApiModel.class, listener);
		frag.handleReturnValue("{\"code\":1}", BaseApiModel.class, listener);
		// Neither code 0 nor code 1 raises a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		frag.handleReturnValue("{\"code\":5}", BaseApiModel.class, listener);
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		assertEquals("success0 fail1 fail5 ", calls.toString());

		ShadowToast.reset();
		assertNull(frag.handleReturnValue(null, BaseApiModel.class, listener));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		// An already parsed null bean goes through the other overload, which returns the error
		// text itself.
		assertEquals(err, frag.handleReturnValue((BaseApiModel) null, listener));
		ShadowToast.reset();
		// A non-JSON body, such as an HTML gateway page, is treated like null input.
		assertNull(frag.handleReturnValue("<html>502 Bad Gateway</html>", BaseApiModel.class, listener));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		// The call record is unchanged, so none of the bad inputs reached success or fail.
		assertEquals("success0 fail1 fail5 ", calls.toString());
	}

	@Test
	public void requestFailingAfterTheUserLeftReachesTheCallerOnly() {
		BareFrag frag = attach();
		final boolean[] failed = {false};
		frag.sendPost("/app_no_such_page.php", new HttpCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				failed[0] = true;
			}
		}, false);
		// The fragment is removed before the failure comes back. The callback still runs, but no
		// toast is shown.
		act.getSupportFragmentManager().beginTransaction().remove(frag).commit();
		act.getSupportFragmentManager().executePendingTransactions();
		waitUntil(() -> failed[0]);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The smallest screen part on BaseApiFragment. */
	public static class BareFrag extends BaseApiFragment {
		@Override
		public View createRootView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Returning no view is enough, because the tests only use the base class's request and
			// response methods.
			return null;
		}

		@Override
		public void createView(View rootView) {
		}
	}
}
