/*
 * A background IntentService whose only job is to ask the camera library to set the camera's time,
 * using an AppState built once in the constructor. Success and error replies are only logged.
 * After sending the request, the worker thread sleeps 150 ms before onHandleIntent returns.
 */
package com.ixretix.vallator.ui.device;

import android.app.IntentService;
import android.content.Intent;

import com.ixretix.vallator.app.DvrApp;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;

import okhttp3.Call;

public class DvrInitService extends IntentService {
    public DvrInitService() {
        super("DvrInitService");
        DebugLog.trace(this + " is constructed");
        // Runs when the service object is constructed, so DvrApp's instance must already exist by
        // then.
        dvrClient = new AppState(DvrApp.getInstance()
                .getApplicationContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.trace(this + " is destroy");

    }

    private AppState dvrClient;
    static final String ownerName = "jordan";

    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.trace("begin onHandleIntent() in " + this);
        try {

            // Sets the camera time from this background thread
            CameraApi.getInstance().setCameraTime(dvrClient,  new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    DebugLog.d(e.getMessage() + "-----setCameraTime");
                }

                @Override
                public void onResponse(String response) {
                    DebugLog.d(response.toString() + "-----setCameraTime");
                }
            });

            // Holds the worker thread for 150 ms after the request is issued. An interrupt is only
            // printed, and the end trace is still logged.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DebugLog.trace("end onHandleIntent() in " + this);
    }

}
