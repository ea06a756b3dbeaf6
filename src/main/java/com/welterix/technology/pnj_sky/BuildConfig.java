package com.welterix.technology.pnj_sky;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
