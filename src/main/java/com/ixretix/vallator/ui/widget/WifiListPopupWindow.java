/*
 * Shows devices found by DvrUtils.scanDvrDevices in a full-width, focusable popup and keeps the
 * list current by polling. startScanning() queues a refresh message on a main-thread Handler. Each
 * refresh rescans, replaces the adapter's list when the scan found something, and queues the next
 * refresh 1500 ms later. Polling ends only when stopScanning() removes the queued message;
 * dismissing the popup does not stop it.
 */
package com.ixretix.vallator.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.DeviceListAdapter;

import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WifiListPopupWindow extends PopupWindow {

    private View firstPanel;
    private View secondPanel;

    private TextView titleView;

    private TextView statusText;
    private Button actionButton;

    private RecyclerView wifiList;

    private View footerView;

    private DeviceListAdapter wifiAdapter;

    private TextView subtitleView;
    private Activity activity;

    WifiSelectListener listener;

    private static final int MSG_REFRESH_WIFI = 1000;
    private static final int REFRESH_INTERVAL_MS  = 1500;

    /**
     * The main looper makes adapter updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_WIFI : {
                    if (wifiAdapter != null) {
                        List list = DvrUtils.scanDvrDevices(activity);
                        // A null or empty scan keeps the previous list instead of clearing it.
                        if (list != null && !list.isEmpty()) {
                            wifiAdapter.replaceDevices(DvrUtils.scanDvrDevices(activity));
                        }
                    }
                    // Removing before re-posting leaves at most one refresh queued, even if
                    // startScanning() was called more than once.
                    removeMessages(MSG_REFRESH_WIFI);
                    sendEmptyMessageDelayed(MSG_REFRESH_WIFI, REFRESH_INTERVAL_MS);
                }
                break;
            }
        }
    };

    public WifiListPopupWindow(Activity activity) {
        // The final true makes the popup focusable; width is MATCH_PARENT and height WRAP_CONTENT.
        super(activity.getLayoutInflater().inflate(R.layout.popup_wifi_list, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        wifiList = (RecyclerView) getContentView().findViewById(R.id.wifi_list);
        wifiList.setLayoutManager(new LinearLayoutManager(activity));
        // Starts empty, and the first rows appear on the first refresh, 1500 ms after
        // startScanning().
        wifiAdapter = new DeviceListAdapter(new ArrayList<Device>(), activity);
        wifiList.setAdapter(wifiAdapter);
    }

    public void startScanning() {
        handler.sendEmptyMessageDelayed(MSG_REFRESH_WIFI, REFRESH_INTERVAL_MS);
    }

    public void stopScanning() {
        handler.removeMessages(MSG_REFRESH_WIFI);
    }

    public void setListener(WifiSelectListener listener) {
        this.listener = listener;
    }

    public interface WifiSelectListener {
        void onItemSelected(int type, Objects objects);
    }
}
