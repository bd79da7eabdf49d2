/*
 * Reports free external storage and the app, OS and device version strings.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

/**
 * Free space on the phone's storage and version texts.
 */
public class StorageUtils {

    /**
     * Space left for the app's downloads on external storage, in MB.
     */
    public static long getFreeSpace() {
        // Integer division truncates, so 1.5 MB of usable bytes reports 1.
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
    }

    public static String getAppVersion(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
