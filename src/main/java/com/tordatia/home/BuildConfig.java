package com.tordatia.home;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
