package com.gg.xdsteel;

public final class BuildConfig {
}
