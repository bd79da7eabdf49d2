/*
 * Works out which address reaches the camera and builds or sends HTTP requests to it. The address
 * is taken, in order, from: a user-set address saved in DvrPreferences and mirrored in a static;
 * the Wi-Fi Direct owner; an address set on this instance; and finally the built-in default. The
 * statics are shared by every instance, while cameraIp belongs to one instance. start holds one
 * app-wide Wi-Fi lock, and fetchContent does a blocking read with timeouts.
 */
package dvr.oneed.com.ait_wifi_lib.settings;

import android.content.Context;
import android.net.wifi.WifiManager;

import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The camera's address and the cloud's base URL, kept as settings in DvrPreferences, and the
 * markers of a successful camera reply.
 */
public class AppState {
    public static final String RESPONSE_OK = "OK";
    public static final String recordStatusKey = "Camera.Preview.MJPEG.status.record";

    public static final String DEFAULT_CAMERA_ADDRESS = "192.72.1.1";
    /**
     * Preference keys: changing this text makes values saved earlier unreachable.
     */
    public static final String KEY_CAMERA_ADDRESS = "camera_address";
    public static final String KEY_CLOUD_BASE_URL = "cloud_base_url";

    /** The camera address set by the user or a test (host or host:port); null = found by Wi-Fi. */
    public static String customDeviceAddress;
    /** Wi-Fi Direct group owner address, when the camera is reached that way. */
    public static String p2pGroupOwnerIp;
    /** Non-null while the camera is reachable for a firmware upload. */
    public static String deviceIp;

    private static WifiManager.WifiLock wifiLock;
    private final Context context;
    private String cameraIp;

    public AppState(Context context) {
        this.context = context;
        // Every new instance re-reads the saved address, so when one is saved it replaces a
        // customDeviceAddress that was assigned without saving.
        loadState();
    }

    /** Reloads the saved camera address into customDeviceAddress. */
    public void loadState() {
        String saved = DvrPreferences.getString(context, KEY_CAMERA_ADDRESS, null);
        // A missing preference leaves the static as it is, so an address set earlier stays in
        // force.
        if (saved != null) {
            customDeviceAddress = saved;
        }
    }

    public static void setCameraAddress(Context context, String address) {
        DvrPreferences.putString(context, KEY_CAMERA_ADDRESS, address);
        customDeviceAddress = address;
    }

    public static String getCloudBaseUrl(Context context) {
        return DvrPreferences.getString(context, KEY_CLOUD_BASE_URL, "");
    }

    public static void setCloudBaseUrl(Context context, String url) {
        DvrPreferences.putString(context, KEY_CLOUD_BASE_URL, url);
    }

    public String getCameraIp() {
        // With no custom or Wi-Fi Direct address and no setCameraIp call, the result is
        // DEFAULT_CAMERA_ADDRESS. A custom host:port is returned whole.
        if (customDeviceAddress != null) {
            return customDeviceAddress;
        }
        if (p2pGroupOwnerIp != null) {
            return p2pGroupOwnerIp;
        }
        return cameraIp != null ? cameraIp : DEFAULT_CAMERA_ADDRESS;
    }

    public void setCameraIp(String cameraIp) {
        // Used only when both static addresses are null.
        this.cameraIp = cameraIp;
    }

    /** Keeps Wi-Fi at full power while the camera's files are browsed (one lock for the app). */
    public void start() {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                // With no WifiManager, no lock is made, and the next call tries again.
                return;
            }
            wifiLock = DvrUtils.createWifiLock(wifiManager, "dvr");
            // Not reference counted, so one release frees the lock however many times it was
            // acquired. The held check keeps it from being acquired again.
            wifiLock.setReferenceCounted(false);
        }
        if (!DvrUtils.isWifiLockHeld(wifiLock)) {
            DvrUtils.acquireWifiLock(wifiLock);
        }
    }

    private URL previewModeUrl(String route) {
        try {
            // The host is whatever getCameraIp returns at call time, and the route becomes the
            // property value.
            return new URL("http://" + getCameraIp() + "/cgi-bin/Config.cgi?action=set&property=Camera.Menu.PreViewMode&value=" + route);
        } catch (MalformedURLException e) {
            // Rethrown unchecked so the getters need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Switches the live view to the middle camera. */
    public URL getSwitchToMiddleUrl() {
        return previewModeUrl("MID");
    }

    /** Switches the live view to the front camera. */
    public URL getSwitchToFrontUrl() {
        return previewModeUrl("FRONT");
    }

    /** Switches the live view to the rear camera. */
    public URL getSwitchToRearUrl() {
        return previewModeUrl("REAR");
    }

    /** A blocking GET (call it off the main thread); "" when the camera does not answer. */
    public static String fetchContent(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // Five seconds each for connecting and for every single read, not for the whole
            // transfer.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An HTTP error status makes getInputStream throw, so that case also ends as the empty
            // string.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // The body is decoded as UTF-8, whatever charset the reply declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
