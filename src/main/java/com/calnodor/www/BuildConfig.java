package com.calnodor.www;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
