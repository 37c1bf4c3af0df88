/*
 * Checks how BaseApiActivity.handleReturnValue routes a JSON reply by its code. Code 0 calls
 * success, code 1 calls fail silently, and any other code toasts getinfo_err and then calls fail.
 * An empty or non-JSON body, or a null parsed model, toasts the same error and calls neither
 * listener method.
 */
package com.zenvalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvalor.AppTestBase;
import com.zenvalor.R;
import com.zenvalor.model.BaseApiModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HandleReturnValueTest extends AppTestBase {

	@Test
	public void codeZeroSucceedsOneFailsQuietlyOthersWarnThenFail() {
		SearchActivity act = start(SearchActivity.class, null);
		StringBuilder calls = new StringBuilder();
		// The listener is an inner class of the activity, so it needs act as its enclosing
		// instance.
		BaseApiActivity.ReturnValueSuccessListener<BaseApiModel> listener =
				act.new ReturnValueSuccessListener<BaseApiModel>() {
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

		act.handleReturnValue("{\"code\":0,\"msg\":\"ok\"}", BaseApiModel.class, listener);
		act.handleReturnValue("{\"code\":1,\"msg\":\"no\"}", BaseApiModel.class, listener);
		// Neither code 0 nor code 1 has toasted.
		assertNull(ShadowToast.getTextOfLatestToast());
		act.handleReturnValue("{\"code\":2,\"msg\":\"bad\"}", BaseApiModel.class, listener);
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		assertEquals("success0 fail1 fail2 ", calls.toString());

		// Resetting makes the next toast check prove the empty body toasted.
		ShadowToast.reset();
		// An empty body yields no model, so the result is null.
		assertNull(act.handleReturnValue("", BaseApiModel.class, listener));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		// The overload taking a parsed model returns the error text when the model is null.
		assertEquals(err, act.handleReturnValue((BaseApiModel) null, listener));
		ShadowToast.reset();
		// A gateway page is not JSON and is handled like an empty body.
		assertNull(act.handleReturnValue("<html>502 Bad Gateway</html>", BaseApiModel.class, listener));
		assertEquals(err, ShadowToast.getTextOfLatestToast());
		// None of the failed parses reached the listener.
		assertEquals("success0 fail1 fail2 ", calls.toString());
	}
}
