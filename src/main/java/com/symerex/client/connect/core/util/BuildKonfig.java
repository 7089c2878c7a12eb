package com.symerex.client.connect.core.util;

import app.core.BuildConfig;

/**
 * Facts about the build shown in About and sent with logs.
 */
public final class BuildKonfig {

    private BuildKonfig() {
    }

    public static String buildUser() {
        return BuildConfig.BUILD_TYPE;
    }

    public static String jiraVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String gitSha() {
        return "";
    }
}
