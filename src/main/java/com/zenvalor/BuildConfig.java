package com.zenvalor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
