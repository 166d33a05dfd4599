package com.nortetec.gogglephotoframe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
