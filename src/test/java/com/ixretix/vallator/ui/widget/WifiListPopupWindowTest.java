/*
 * Tests WifiListPopupWindow against the shadow WifiManager. Scan results are set, the popup is
 * shown and starts scanning, and after 1.5 s of looper time its list holds only the camera hotspot
 * SSIDs, in scan order. A second set of results replaces the list on the next 1.5 s tick.
 * stopScanning comes before dismiss so that no further scan runs afterwards.
 */
package com.ixretix.vallator.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** J43: the popup lists the camera hotspots of each scan, every 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class WifiListPopupWindowTest {

    /**
     * Builds ScanResult objects with only SSID set. Each call replaces the WifiManager's whole
     * result set rather than adding to it.
     */
    private static void scanFinds(Context context, String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    @Test
    public void listsTheCameraHotspotsOfEachScan() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        scanFinds(activity, "CAM_DVR_01", "HomeNet", "car-e-02");
        WifiListPopupWindow popup = new WifiListPopupWindow(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.startScanning();
        // One 1.5 s interval of virtual time lets the first scan tick run and fill the list.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        RecyclerView list = popup.getContentView().findViewById(R.id.wifi_list);
        // The RecyclerView has child views only after measure and layout. 480 by 800 pixels leaves
        // room for both rows, so getChildCount matches the item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // Of the three SSIDs, "HomeNet" is dropped; "CAM_DVR_01" and "car-e-02" stay in scan
        // order.
        assertEquals(2, list.getChildCount());
        assertEquals("CAM_DVR_01", ((TextView) list.getChildAt(0).findViewById(R.id.dvr_name)).getText().toString());
        assertEquals("car-e-02", ((TextView) list.getChildAt(1).findViewById(R.id.dvr_name)).getText().toString());

        scanFinds(activity, "NEW_DVR_03");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The new scan replaces the list rather than adding to it, so the count is 1, not 3. It is
        // read from the adapter because no new layout pass has run.
        assertEquals(1, list.getAdapter().getItemCount());
        popup.stopScanning();
        popup.dismiss();
    }
}
