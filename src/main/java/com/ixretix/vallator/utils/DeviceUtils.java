/*
 * Asks DvrUtils to classify the current connection from the WifiManager.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

/**
 * The kind of connection to the camera.
 */
public class DeviceUtils {

    /**
     * WifiStatus.TYPE_CLIENT when the phone is on a camera's Wi-Fi (see DvrUtils.detectDeviceType).
     */
    public static int getDeviceType(Context context) {
        // Taken from the application context, so the manager does not hold on to a caller's
        // activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return DvrUtils.detectDeviceType(wifiManager, context);
    }
}
