/*
 * Sends a heartbeat to the camera every 2000 ms for as long as the service stays started.
 * onStartCommand starts a Timer whose task calls CameraApi.sendHeartbeat right away and then
 * repeatedly, and onDestroy cancels it. Replies and errors are only logged. On destruction the
 * service also clears the shared DvrApp.heartbeatIntent, and finishes every activity when the app
 * is in the background with background heartbeat enabled.
 */
package com.ixretix.vallator.ui.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixretix.vallator.app.DvrApp;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class HeartService extends Service {

    private static final String TAG = "HeartService";
    /**
     * timer and timerTask are created together in startHeartbeat and set back to null in
     * stopHeartbeat, so a null task means no heartbeat is scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;//发送心跳包
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁，停止发送心跳包
        stopHeartbeat();
        //取消后台心跳，关闭app
        try {
           // Both flags are shared static state on DvrApp. Any exception here is caught, so the
           // timer, already stopped above, stays stopped.
           if (DvrApp.heartbeatIntent!=null && DvrApp.heartbeatInBackground) {
                DvrApp.heartbeatIntent = null;
            }
            if (DvrApp.inBackground && DvrApp.heartbeatInBackground){
               DvrApp.finishAllActivities();
               Log.i(TAG, "app销毁");
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "onDestroy: 心跳销毁");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //开始发送心跳包
        startHeartbeat(this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Repeated onStartCommand calls do not add a second schedule, because a task is created and
     * scheduled only while timerTask is null.
     */
    private void startHeartbeat(final Context context){
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat(context);
                }
            };
            // The task has no delay and a period of 2000 ms. It runs on the Timer's own background
            // thread, not the main thread.
            timer.schedule(timerTask,0,2000);
            Log.e(TAG, "心跳2秒每次");
        }
    }

    private void stopHeartbeat(){
        if (timer != null) {
            // Both fields are set back to null after cancel, because a cancelled Timer cannot
            // schedule again and startHeartbeat must build new ones.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void sendHeartbeat(Context context){
        // A failed heartbeat is only logged. The timer keeps firing every 2 s until the service is
        // destroyed.
        CameraApi.getInstance().sendHeartbeat(context, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 心跳错误-"+
                        DvrApp.heartbeatInBackground+"--"+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: 心跳-------"+DvrApp.heartbeatInBackground+"--------"+response);
            }
        });
    }
}
