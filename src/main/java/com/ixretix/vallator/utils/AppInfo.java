/*
 * Reads the app's own package name and version name through PackageManager; getVersionName looks
 * up the package that getPackageName returns, so both use the same context.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * app信息
 */
public class AppInfo {
    /**
     * 获取应用包名
     **/
    public static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            // Any failure, not only a missing package, is printed and turns into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取应用版本信息
     **/
    public static String getVersionName(final Context context) {
        // Starts empty, so a NameNotFoundException gives an empty string rather than null.
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(context), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
