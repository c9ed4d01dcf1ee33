package com.ralretra.redroyalty;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
