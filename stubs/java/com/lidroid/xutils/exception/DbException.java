/*
 * Replacement for xUtils 2's DbException, written from this app's calls.
 */
package com.lidroid.xutils.exception;

/**
 * Any failure of a DbUtils operation; the original exception is the cause.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
