package com.lanrorix.guessfruit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
