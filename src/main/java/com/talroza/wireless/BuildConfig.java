package com.talroza.wireless;

public final class BuildConfig {
    public final static boolean DEBUG=false;
}
