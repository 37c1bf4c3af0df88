package com.zenvalor.event;

/**事件处理线程模式枚举<br>
 * Specifies the execution thread of asynchronous event processing.
 *
 */
public enum ThreadMode {
    /**订阅方法将运行在发送事件的线程中，默认值，事件可以最快的方式被派发<br>
     * The subscriber will be called in the same thread, which is posting the event. This is the default. Event delivery
     * implies the least overhead because it avoids thread switches completely. Thus this is the recommended mode for
     * simple tasks that are known to complete is a very short time without requiring the main thread. Event handlers
     * using this mode must return quickly to avoid blocking the posting thread, which may be the main thread.
     */
    PostThread,

    /**
     * 订阅方法将在 Android 主线程(UI线程)中运行。<br>如果发送线程是主线程，事件会被直接派发。<br>事件派发是被用排队和线程调测器进行控制的，所以他将不会阻塞发送事件的线程。事件处理器函数必须快速返回以避免阻塞主线程。<br>
     * Subscriber will be called in Android's main thread (sometimes referred to as UI thread). If the posting thread is
     * the main thread, subscriber methods will be called directly, blocking the posting thread. Otherwise the event
     * is queued for delivery (non-blocking). Subscribers using this mode must return quickly to avoid blocking the main thread.
     */
    MainThread,

    /**
     * 订阅方法将在后台线程中执行。<br>如果发送事件的线程不是主线程，订阅方法会在这个线程中执行。如果是主线程，则会使用一个单一的后台线程，它会按顺序发送所有的事件。
     * Subscriber will be called in a background thread. If posting thread is not the main thread, subscriber methods
     * will be called directly in the posting thread. If the posting thread is the main thread, the event is queued
     * for backgroud delivery using a single background thread. Subscribers use this mode should try to return quickly
     * to avoid blocking the background thread.
     */
    BackgroundThread,

    /**
     * 独立线程,订阅方法在一个独立于发送线程和主线程的线程中运行。<br>
     * Subscriber will be called in a separate thread. This is always independent from the posting thread and the
     * main thread.
     */
    Async;
}
