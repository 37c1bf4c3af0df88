/*
 * Dispatches posted objects to subscriber methods found by reflection. register scans a
 * subscriber's public methods and records each matching one-argument method with the ThreadMode
 * its name maps to. post takes a snapshot of those records and runs each one whose parameter type
 * accepts the event. A delivery runs directly, through a main-thread Handler, on one background
 * thread or in a thread pool. The record list is the only shared state, and every access to it
 * locks on the list.
 */
package com.zenvalor.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 事件总线. A subscriber's public one-argument methods onEvent, onEventMainThread,
 * onEventBackgroundThread and onEventAsync receive every posted object whose class fits their
 * parameter type, on the thread their ThreadMode names.
 */
public class EventBus {
	private static final String TAG = "EventBus";
	private static final EventBus DEFAULT = new EventBus();

	private final List<Subscription> subscriptions = new ArrayList<Subscription>();
	/**
	 * One thread, so background deliveries posted from the main thread run one at a time, in
	 * posting order.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor(new Daemon());
	/**
	 * Grows as needed, so Async deliveries may run at the same time on different threads.
	 */
	private final ExecutorService async = Executors.newCachedThreadPool(new Daemon());

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** Adds the subscriber's onEvent* methods. */
	public void register(Object subscriber) {
		for (Method method : subscriber.getClass().getMethods()) {
			ThreadMode mode = modeOf(method.getName());
			// getMethods lists only public methods, inherited ones included. Bridge methods are
			// skipped so a generic override is not recorded twice. Registering one object twice
			// records its methods twice, so it then gets each event twice.
			if (mode != null && method.getParameterTypes().length == 1 && !method.isBridge()) {
				synchronized (subscriptions) {
					subscriptions.add(new Subscription(subscriber, method, mode));
				}
			}
		}
	}

	/** Removes the subscriber; deliveries to it that are still queued are dropped. */
	public void unregister(Object subscriber) {
		synchronized (subscriptions) {
			for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext();) {
				Subscription s = it.next();
				// Compares by identity, so an object that is equal but not the same instance is
				// not removed.
				if (s.subscriber == subscriber) {
					s.active = false;
					it.remove();
				}
			}
		}
	}

	/** Delivers the event to every subscribed method whose parameter type accepts it. */
	public void post(Object event) {
		List<Subscription> copy;
		synchronized (subscriptions) {
			// Delivery works from a copy taken under the lock. Subscribers may therefore register
			// or unregister while events are delivered, and no lock is held while their methods
			// run.
			copy = new ArrayList<Subscription>(subscriptions);
		}
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		for (final Subscription s : copy) {
			// A null event matches no parameter type. An event of a subclass also reaches methods
			// that take a supertype, such as Object.
			if (!s.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			final Object e = event;
			Runnable delivery = new Runnable() {
				@Override
				public void run() {
					s.invoke(e);
				}
			};
			switch (s.mode) {
			case MainThread:
				if (onMain) {
					delivery.run();
				} else {
					new Handler(Looper.getMainLooper()).post(delivery);
				}
				break;
			case BackgroundThread:
				if (onMain) {
					background.execute(delivery);
				} else {
					delivery.run();
				}
				break;
			case Async:
				async.execute(delivery);
				break;
			default:
				delivery.run();
			}
		}
	}

	private static ThreadMode modeOf(String name) {
		if ("onEvent".equals(name)) {
			return ThreadMode.PostThread;
		} else if ("onEventMainThread".equals(name)) {
			return ThreadMode.MainThread;
		} else if ("onEventBackgroundThread".equals(name)) {
			return ThreadMode.BackgroundThread;
		} else if ("onEventAsync".equals(name)) {
			return ThreadMode.Async;
		}
		return null;
	}

	private static class Subscription {
		final Object subscriber;
		final Method method;
		final ThreadMode mode;
		volatile boolean active = true;

		Subscription(Object subscriber, Method method, ThreadMode mode) {
			this.subscriber = subscriber;
			this.method = method;
			this.mode = mode;
		}

		void invoke(Object event) {
			if (!active) {
				return;
			}
			try {
				method.invoke(subscriber, event);
			} catch (InvocationTargetException e) {
				// The subscriber's exception is logged and swallowed, so the remaining subscribers
				// still receive the event.
				Log.e(TAG, "subscriber " + method + " failed", e.getCause());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "cannot call " + method, e);
			}
		}
	}

	/** Worker threads that do not keep the process alive. */
	private static class Daemon implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	}
}
