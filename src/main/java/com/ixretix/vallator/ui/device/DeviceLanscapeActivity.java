/*
 * Plays a camera's RTSP stream full screen and follows stream-status reports from UdpService to
 * switch between front and rear. onCreate reads "rtsp_url" and "camera_id" and sends message 100
 * after 300 ms. The handler then starts playback, starts UdpService and registers this activity as
 * its status listener. onStreamStatus runs SwitchCameraTask, which chooses the switch URL from
 * currentCameraId, flips the id on a reply not starting with "709", and replays the same URL.
 */
package com.ixretix.vallator.ui.device;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.IjkPlayerView;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import java.net.URL;

public class DeviceLanscapeActivity extends BaseActivity implements UdpService.UdpStatusListener{
    IjkPlayerView playerView;
    String rtspUrl;
    private final static String TAG = "DeviceLanscapeActivity";
    /**
     * Static, so it outlives the instance. onCreate resets it from the "camera_id" extra, which
     * defaults to 0, and only ids 0 and 1 lead to a switch URL.
     */
    private static int currentCameraId;
    private Intent serviceIntent;
    AppState appState;
    /**
     * Passed to appState in onCreate before any switch URL is requested.
     */
    String cameraIp = AppState.DEFAULT_CAMERA_ADDRESS;
    @Override
    protected void initData() {
        playerView = (IjkPlayerView) findViewById(R.id.surface_view_landscape);
        findViewById(R.id.fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_lanscape);
    }

    @Override
    protected void initListener() {

    }
    /**
     * Message 100 starts the player, keeps the screen on and starts UdpService. The Intent is
     * created only once, and UdpService's static running flag and listener are set on every
     * message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 100){
                playerView.setKeepScreenOn(true);
                playerView.play(rtspUrl);
                if (serviceIntent == null){
                    serviceIntent = new Intent(DeviceLanscapeActivity.this, UdpService.class);
                    Log.i(TAG, "onCreate: mUpdService create");
                }
                startService(serviceIntent);
                UdpService.setRunning(true);
                UdpService.setStatusListener(DeviceLanscapeActivity.this);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appState must exist before SwitchCameraTask asks it for URLs. The 300 ms delay puts the
        // start of playback after this method has returned.
        super.onCreate(savedInstanceState);

        appState = new AppState(this);
        appState.setCameraIp(cameraIp);
        Intent intent = getIntent();
        rtspUrl = intent.getStringExtra("rtsp_url");
        currentCameraId = intent.getIntExtra("camera_id", 0);
        Log.i(TAG, "onCreate: 在横屏中的链接---" + rtspUrl);
        Log.i(TAG, "onCreate: 在横屏中的cameraId---" + currentCameraId);
        handler.sendEmptyMessageDelayed(100, 300);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 100 stops a start that is still pending from touching a destroyed
        // activity, and clearing the static listener stops further callbacks.
        handler.removeMessages(100);
        UdpService.setStatusListener(null);
    }

    @Override
    public void finish() {
        // The current camera id is handed back as "back_camera_id" when the screen closes.
        Intent intent = new Intent();
        intent.putExtra("back_camera_id", currentCameraId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null){
            playerView.stop();
        }
    }

    @Override
    public void onStreamStatus(String streamStatus) {
        Log.i(TAG, "onStreamStatus: streamStatus---" + streamStatus);
        if (!TextUtils.isEmpty(streamStatus) && streamStatus.contains("set_stream=f")){
            Log.i(TAG, "onStreamStatus: 后拉被拔掉");
            new SwitchCameraTask().execute(new URL[0]);
        }else if (!TextUtils.isEmpty(streamStatus) && streamStatus.contains("set_stream=b")){
            Log.i(TAG, "onStreamStatus: 开始倒车切换到后路");
            if (currentCameraId == 0){
                new SwitchCameraTask().execute(new URL[0]);
            }else if (currentCameraId == 1){
                currentCameraId = 0;
            }
        }
    }

    private class SwitchCameraTask extends AsyncTask<URL, Integer, String> {

        @Override
        protected String doInBackground(URL... urls) {
            URL url = null;
            if (currentCameraId == 1) {
                url = appState.getSwitchToFrontUrl();
            } else if (currentCameraId == 0) {
                url = appState.getSwitchToRearUrl();
            }

            // The request waits 500 ms first, off the UI thread.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (url != null) {
                Log.i(TAG, "doInBackground: url---" + url);
                return AppState.fetchContent(url);
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "CameraIdSwitch:" + result);
            if (TextUtils.isEmpty(result)) return;
            String code = result.substring(0, 3);
            // a reply starting with "709" leaves the camera unchanged
            if (result == null || code.equals("709")) {

            } else {
                if (currentCameraId == 1) {
                    currentCameraId = 0;
                } else if (currentCameraId == 0) {
                    currentCameraId = 1;
                }
            }
            Log.i(TAG, "onPostExecute: mCameraId2---" + currentCameraId);
            if (playerView != null){
                playerView.play(rtspUrl);
            }

            super.onPostExecute(result);
        }

    }
}
