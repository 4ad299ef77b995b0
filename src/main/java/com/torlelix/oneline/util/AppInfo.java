/*
 * Static helpers read the package's version through the PackageManager and the user agent from the
 * JVM's http.agent property, each with a fallback.
 */
package com.torlelix.oneline.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version and the user agent that requests carry.
 */
public class AppInfo {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // "OneLine" is used when the property is unset.
        return agent == null ? "OneLine" : agent;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The code comes back as text, "0" when the package info can't be read.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra details; a missing package gives null, which both callers
            // turn into defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
