/*
 * Holds a connection-type code together with the WifiManager it was read from. TYPE_CLIENT and
 * TYPE_AP are the nonzero codes that DvrUtils.detectDeviceType returns, and 0 means the SSID was
 * unknown.
 */
package dvr.oneed.com.ait_wifi_lib.wifi;

import android.net.wifi.WifiManager;

public class WifiStatus {
    public static final int TYPE_CLIENT = 1;
    public static final int TYPE_AP = 2;
    WifiManager wifiManager;
    public int state;

    public WifiStatus(int state, WifiManager wifiManager) {
        this.state = state;
        this.wifiManager = wifiManager;
    }


    public void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
