/*
 * Identifies which dash camera the phone is connected to from the current Wi-Fi SSID, and adds
 * helpers for Wi-Fi locks, Bluetooth, scanning and frame animations. detectDeviceType and
 * getConnectedDvrSsid read the SSID by a route that depends on the API level, fall back to
 * getSsidByNetworkId when the system reports it as unknown, and then match name fragments,
 * including the two pattern sets in isI6Device and isI6eDevice. detectDeviceType also writes
 * AppConstants.deviceFamily. Both methods give AppState.customDeviceAddress precedence over the
 * SSID.
 */
package dvr.oneed.com.ait_wifi_lib.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.settings.AppConstants;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.wifi.WifiStatus;

import java.util.ArrayList;
import java.util.List;

public class DvrUtils {

    private static final String TAG = "DvrUtils";
    private static boolean initialized = false;

    public static String ipToString(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                ((ip >>>= 8) & 0xFF) + "." +
                (ip >>> 8 & 0xFF);
    }

    /**
     * Reads the SSID by the method that works on each API level. As a side effect it sets
     * AppConstants.deviceFamily to 1, 2 or 0. Returns TYPE_CLIENT, TYPE_AP, or 0 when no SSID is
     * known.
     */
    public static int detectDeviceType(WifiManager mWifiManager , Context context) {
        String ssidTemp = "unknown id";
        String ssid = "unknown id";
        //判断当前连接设备的状态
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connManager.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    if (null != network.getExtraInfo()) {
                        // The extra info carries the SSID in quotes, and the quotes are stripped
                        // so the substring checks see the bare name.
                        ssidTemp = network.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {// SSID may be reported as unknown, fall back to the network id lookup
                ssidTemp = mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                // When the system reports an unknown SSID, the configured network with the current
                // network id supplies the name instead.
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(context);
                }
            }
            ssid = ssidTemp;
        } else {
            @SuppressLint("MissingPermission") WifiInfo winfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {
                Log.i(TAG, "iSDvrConnect: < 19(KitKat 4.4)");
                // Below API 19 the quotes are not stripped, and the substring checks below still
                // work on the quoted name.
                ssidTemp = winfo.getSSID();
            } else {
                Log.i(TAG, "iSDvrConnect: > 19(KitKat)");
                ssidTemp = winfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(context);
                }
            }
            ssid = ssidTemp;
        }
        // record which device family is connected
        if (!TextUtils.isEmpty(ssid) && ssid.contains("OZ_DMS_WIFI") || DvrUtils.isI6Device(ssid) || ssid.contains("HIKVISION-D1") || "192.168.10.1".equals(AppState.customDeviceAddress)) {
            AppConstants.deviceFamily = 1;
        } else if (!TextUtils.isEmpty(ssid) && DvrUtils.isI6eDevice(ssid)) {
            AppConstants.deviceFamily = 2;
        } else {
            AppConstants.deviceFamily = 0;
        }
        // A custom device address always means client mode, checked after deviceFamily is already
        // updated.
        if (AppState.customDeviceAddress != null) {
            return WifiStatus.TYPE_CLIENT;
        }
        // When Wi-Fi is switched off the result is TYPE_AP. A null manager skips this test.
        if (null != mWifiManager && !mWifiManager.isWifiEnabled()) {
            return WifiStatus.TYPE_AP;
        } else if (TextUtils.isEmpty(ssid) || ssid.contains("unknown")) {
            return 0;
        } else if (ssid.contains("CarDV") || ssid.contains("Go")
                || ssid.contains("hp_") || ssid.contains("_M5_")
                || ssid.contains("HP_") || DvrUtils.isI6Device(ssid)
                || ssid.contains("HIKVISION-D1") || DvrUtils.isI6eDevice(ssid) || ssid.contains("_E50") || ssid.contains("F666")) {
            return WifiStatus.TYPE_CLIENT;
        } else {
            return WifiStatus.TYPE_AP;
        }
    }

    /**
     * Finds the configured network whose networkId equals the current connection's and returns its
     * SSID without quotes. It returns "" when the manager is null, the configured list is null or
     * no entry matches.
     */
    public static String getSsidByNetworkId(Context context) {
        String ssid = "";
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            int networkId = mWifiManager.getConnectionInfo().getNetworkId();
            List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
            if (null != configuredNetworks) {
                for (WifiConfiguration con : configuredNetworks) {
                    if (con.networkId == networkId) {
                        ssid = con.SSID;
                        break;
                    }
                }
            } else {
                return "";
            }
        }
        // Configured SSIDs for ordinary networks are stored in double quotes.
        if (ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        Log.i(TAG, "getSSIDByNetWorkId: ssid = " + ssid);
        return ssid;
    }

    public static void releaseWifiLock(WifiLock mWifiLock) {
        // The isHeld check keeps release from being called on a lock that is not held, which can
        // throw.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public static void enableBluetooth() {
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        // Calls enable only when Bluetooth is currently off.
        if (!blueadapter.isEnabled())
            blueadapter.enable();
    }

    /**
     * Turns Wi-Fi on if needed and requests a scan, but reads getScanResults straight away, so the
     * list comes from the last completed scan. Each SSID containing one of the four fragments
     * becomes a Device with selectStatus 1, and entries are not deduplicated.
     */
    public static ArrayList<Device> scanDvrDevices(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.startScan();
        @SuppressLint("MissingPermission") List<ScanResult> results = wifiManager.getScanResults();
        ArrayList<Device> devices = new ArrayList<Device>();
        if (results == null) {
            return devices;
        }
        for (ScanResult result : results) {
            if (result.SSID.contains("-e-") || result.SSID.contains("_DVR_") || result.SSID.contains("xiaofang") || result.SSID.contains("HYPERION")) {
                Device device = new Device();
                device.setSsid(result.SSID);
                device.setSelectStatus(1);
                devices.add(device);
            }
        }
        return devices;
    }

    public static WifiConfiguration findConfiguration(String ssid, WifiManager mWifiManager) {
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if(null == configuredNetworks) {
            return null;
        }
        for (WifiConfiguration configuration : configuredNetworks) {
            // Saved SSIDs are quoted, so the plain name is wrapped in quotes before comparing. An
            // empty or null ssid never matches.
            if (!TextUtils.isEmpty(ssid) && configuration.SSID.equals("\"" + ssid + "\"")) {
                return configuration;
            }
        }
        return null;
    }

    public static WifiLock createWifiLock(WifiManager mWifiManager, String tag) {
        // WIFI_MODE_FULL_HIGH_PERF asks the system to keep the Wi-Fi radio fully active while the
        // lock is held.
        return mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
    }

    public static void acquireWifiLock(WifiLock mWifiLock) {
        mWifiLock.acquire();
    }


    /**
     * Uses the same SSID lookup as detectDeviceType but leaves deviceFamily untouched and skips
     * the Wi-Fi-enabled check. It returns the custom device address when one is set, the SSID when
     * it matches a camera pattern, and "" otherwise.
     */
    public static String getConnectedDvrSsid(WifiManager mWifiManager,Context context) {
        String ssid = "unknown id";
        String ssidTemp = "unknown id";
        //判断当前连接设备的状态
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT != 28) {
            if (Build.VERSION.SDK_INT == 27) {
                Log.i(TAG, "iSDvrConnect: == 27(OMr1)");
                ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connManager.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    if (null != network.getExtraInfo()) {
                        ssidTemp = network.getExtraInfo().replace("\"", "");
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 29) {// SSID may be reported as unknown, fall back to the network id lookup
                ssidTemp = mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---1" + ssidTemp);
                if (!TextUtils.isEmpty(ssidTemp) && ssidTemp.contains("unknown")) {
                    ssidTemp = getSsidByNetworkId(context);
                    Log.i(TAG, "iSDvrConnect: ssidTemp---2" + ssidTemp);
                }
            }
            ssid = ssidTemp;
        } else {
            @SuppressLint("MissingPermission") WifiInfo winfo = mWifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < 19) {
                ssid = winfo.getSSID();
            } else {
                ssid = winfo.getSSID().replace("\"", "");
                Log.i(TAG, "iSDvrConnect: ssidTemp---" + ssid);
                if (!TextUtils.isEmpty(ssid) && ssid.contains("unknown")) {
                    ssid = getSsidByNetworkId(context);
                }
            }
        }
        if (AppState.customDeviceAddress != null) {
            return AppState.customDeviceAddress;
        }
        // As in detectDeviceType, && binds first, so the empty check covers only the CarDV test.
        // This list also accepts OZ_DMS_WIFI.
        if (!TextUtils.isEmpty(ssid) && ssid.contains("CarDV") || ssid.contains("Go")
                || ssid.contains("hp_") || ssid.contains("_M5_")
                || ssid.contains("HP_") || ssid.contains("OZ_DMS_WIFI") || DvrUtils.isI6Device(ssid) || DvrUtils.isI6eDevice(ssid) || ssid.contains("HIKVISION-D1") || ssid.contains("_E50") || ssid.contains("F666")) {
            return ssid;
        } else {
            return "";
        }
    }

    public static boolean isWifiLockHeld(WifiLock mWifiLock) {
        return mWifiLock.isHeld();
    }

    public static void resetAnimatedImage(ImageView imvData,int drawable) {
        // The cast expects the background to be an AnimationDrawable or null. Any other drawable
        // type throws ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) imvData.getBackground();
        if (null != animation) {
            animation.stop();
        }
        imvData.setBackground(null);
        imvData.setImageResource(drawable);
    }

    public static void startImageAnimation(ImageView imvData, int mAnimationList, boolean isThumbnailInvisible) {
        imvData.setVisibility(View.VISIBLE);
        imvData.setBackgroundResource(mAnimationList);
        final AnimationDrawable animation = (AnimationDrawable) imvData.getBackground();
        if (isThumbnailInvisible) {
            // Clears the foreground bitmap so that an old thumbnail does not cover the animation
            // in the background.
            imvData.setImageBitmap(null);
        }
        // start is posted to the view's message queue so that it runs after the view is attached,
        // when an AnimationDrawable can actually animate.
        imvData.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    /**
     * Counterpart of startViewAnimation. It stops the frames and removes the background, with the
     * same AnimationDrawable-or-null expectation as resetAnimatedImage.
     */
    public static void stopViewAnimation(final View view) {
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        if (null != animation) {
            animation.stop();
        }
        view.setBackground(null);
    }

    public static void startViewAnimation(final View view, int mAnimationList) {
        view.setBackgroundResource(mAnimationList);
        final AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        view.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    public static boolean isI6Device(String ssid) {
        if (TextUtils.isEmpty(ssid))
            return false;
        // Case-sensitive, and "I6" must have an underscore or hyphen on both sides. Example:
        // "CAM-I6_01" is true and "CAM_I6e_01" is false.
        return ssid.contains("_I6_") || ssid.contains("_I6-") || ssid.contains("-I6_") || ssid.contains("-I6-");
    }

    public static boolean isI6eDevice(String ssid) {
        if (TextUtils.isEmpty(ssid))
            return false;
        // The lowercase e appears only in the underscore-led patterns and the uppercase E only in
        // the hyphen-led ones, so "-I6e-" matches none of them. Three fixed names are also treated
        // as I6e devices.
        return ssid.contains("_I6e_") || ssid.contains("_I6e-") || ssid.contains("-I6E_") || ssid.contains("-I6E-") || ssid.contains("HIKVISION-K5") || ssid.contains("OZ_N3S") || ssid.contains("_f969x_");
    }
}
