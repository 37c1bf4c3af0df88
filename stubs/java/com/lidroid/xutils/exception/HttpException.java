/*
 * Replacement for xUtils 2's HttpException, written from this app's calls.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: an HTTP error status (message = reason phrase) or an I/O failure (kept as
 * the cause).
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
