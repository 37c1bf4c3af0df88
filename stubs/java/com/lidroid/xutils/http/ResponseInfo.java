/*
 * Replacement for xUtils 2's ResponseInfo, written from this app's calls.
 */
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request: the body as a String (send) or the written File
 * (download).
 */
public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
