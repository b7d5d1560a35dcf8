package com.vellezo.fanfan;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
