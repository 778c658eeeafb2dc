package com.peldavex.beacon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
