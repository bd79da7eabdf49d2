/*
 * Wraps one FirmwareUpgrade per screen and starts or stops its network following; the nested
 * listener carries the answer about install permission.
 */
package com.ixretix.vallator.utils;

import android.content.Context;

/**
 * Drives the camera firmware upgrade for a screen: FirmwareUpgrade follows the phone's network,
 * asks the cloud for a newer firmware while the phone is online, downloads it, and syncs it to the
 * camera once the phone is on the camera's Wi-Fi.
 */
public class UpgradeCallbacks {
    private final FirmwareUpgrade firmwareUpgrade;

    public UpgradeCallbacks(Context context) {
        // Created once per instance, so checkUpgrade(true) and checkUpgrade(false) always act on
        // the same FirmwareUpgrade.
        firmwareUpgrade = new FirmwareUpgrade(context, null);
    }

    /**
     * true starts following the network changes, false stops.
     */
    public void checkUpgrade(boolean watchNetwork) {
        if (watchNetwork) {
            firmwareUpgrade.registerWifiReceiver();
        } else {
            firmwareUpgrade.unregisterWifiReceiver();
        }
    }

    /**
     * Told by InstallPermissionActivity whether installing the downloaded package is allowed.
     */
    public interface UpgradeListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
