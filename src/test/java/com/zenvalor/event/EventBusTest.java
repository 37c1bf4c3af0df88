/*
 * Checks the event bus's delivery modes, which are chosen by handler method name. A subscriber
 * records the thread that ran each handler. Posts from the main thread and from a plain thread
 * show where the plain, main-thread, background and async handlers run, and unregistering stops
 * delivery. A second test checks that signing in posts an event that makes the open main screen
 * show its shake button.
 */
package com.zenvalor.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.view.View;

import com.zenvalor.AppTestBase;
import com.zenvalor.activity.MainActivity;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBusTest extends AppTestBase {

	/** Records the thread each handler ran on. */
	public static class Subscriber {
		/**
		 * A concurrent map is used because the background and async handlers write from other
		 * threads while the test thread reads.
		 */
		final Map<String, Thread> seen = new ConcurrentHashMap<>();

		public void onEvent(Integer event) {
			seen.put("post" + event, Thread.currentThread());
		}

		public void onEventMainThread(Integer event) {
			seen.put("main" + event, Thread.currentThread());
		}

		public void onEventBackgroundThread(Integer event) {
			seen.put("background" + event, Thread.currentThread());
		}

		public void onEventAsync(Integer event) {
			seen.put("async" + event, Thread.currentThread());
		}

		public void onEvent(String event) {
			seen.put(event, Thread.currentThread());
		}
	}

	@Test
	public void eachModeRunsOnItsThreadUntilUnregistered() throws Exception {
		Subscriber s = new Subscriber();
		EventBus.getDefault().register(s);
		Thread main = Looper.getMainLooper().getThread();

		// Posting from the main thread runs the plain and main-thread handlers before post
		// returns. The background and async handlers run on other threads, hence the wait.
		EventBus.getDefault().post(1);
		assertSame(main, s.seen.get("post1"));
		assertSame(main, s.seen.get("main1"));
		waitUntil(() -> s.seen.containsKey("background1") && s.seen.containsKey("async1"));
		assertNotSame(main, s.seen.get("background1"));
		assertNotSame(main, s.seen.get("async1"));
		assertNull("a String handler takes no Integer", s.seen.get("1"));

		Thread poster = new Thread(() -> EventBus.getDefault().post(2));
		poster.start();
		poster.join();
		// From a plain thread, the plain and background handlers have already run on the posting
		// thread once join returns. The main-thread handler is queued to the main looper and needs
		// a wait.
		assertSame(poster, s.seen.get("post2"));
		assertSame(poster, s.seen.get("background2"));
		waitUntil(() -> s.seen.containsKey("main2"));
		assertSame(main, s.seen.get("main2"));

		EventBus.getDefault().unregister(s);
		// The String handler would run inline on this thread, so an empty entry right after post
		// shows that unregistering stopped delivery.
		EventBus.getDefault().post("after");
		assertNull(s.seen.get("after"));
	}

	@Test
	public void savedUserEventShowsTheShakeButtonOnTheOpenMainScreen() {
		MainActivity main = start(MainActivity.class, null);
		assertEquals(View.INVISIBLE, main.getRightBt().getVisibility());
		signIn();
		// Signing in raises the saved-user event, and the already open main screen shows the
		// button without being restarted.
		waitUntil(() -> main.getRightBt().getVisibility() == View.VISIBLE);
		assertEquals("摇一摇", main.getRightBt().getText().toString());
	}
}
