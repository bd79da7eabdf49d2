/*
 * Browses the photos stored on a camera reached over Wi-Fi by switching the camera into playback
 * mode before listing and back to preview on leaving. initData shows a loading dialog and posts
 * enterPlaybackRunnable after 2000 ms. requestEnterPlayback then sends the enterPlayback request
 * and, whatever the outcome, builds the pager through setupPager and dismisses the dialog. The
 * "c_model" preference holds the mode last written ("m_playback" or "m_preview"), and the handler
 * and requestEnterPlayback cancel OkHttp calls tagged "heartbeat" before their mode requests.
 * Leaving goes through the handler, and onPause drops any pending entry and sends exitPlayback
 * while needExitPlayback is set.
 */
package com.ixretix.vallator.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.ixretix.vallator.ui.widget.LoadingDialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.Request;

public class CaptureFileBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, UriCallback, View.OnClickListener, CustomAdapt {
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private ImageView rightIcon;
    private TextView titleView, leftTextView, rightTextView;
    /**
     * Only assigned at its declaration in this class, so initTitleBar's setTitleForCamera call
     * picks the cameraId 0 title and getCameraId returns 0.
     */
    private int cameraId = 0;
    /**
     * Created lazily by TabPagerAdapter.getItem; a tv_right tap dereferences it, so that tap
     * relies on the pager having already built page 0.
     */
    private CapturePhotoFragment firstFragment;
    private CycleVideoFragment secondFragment;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * loadingDialog covers the wait for the enter-playback reply and the delayed left-button exit;
     * exitDialog covers the delayed exit started by onBackPressed.
     */
    private Dialog loadingDialog, exitDialog;
    private final String TAG = "CaptureFileBrowser";
    private AppState wifiController;
    private WifiManager wifiManager;
    private BroadcastReceiver receiver;

    /**
     * Static, so its value is shared by every instance; onResume sets it to true, and onPause
     * sends exitPlayback only while it is true.
     */
    public static boolean needExitPlayback = true;
    /**
     * autoEnterPlayback becomes the autoPlay flag after a successful entry and ends up in
     * firstFragment.playbackReady; resumed tracks onResume and onPause.
     */
    private boolean autoEnterPlayback = true, resumed = false;


    /**
     * titleView must be looked up before setTitleForCamera runs, because that method writes
     * straight into it.
     */
    private void initTitleBar() {
        titleView = findViewById(R.id.tv_title);
        setTitleForCamera(cameraId);
        leftContainer = findViewById(R.id.fr_tv_left);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftTextView = findViewById(R.id.tv_left);
        leftContainer.setOnClickListener(this);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setImageResource(R.drawable.fengxiang);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        rightTextView = findViewById(R.id.tv_right);
        rightTextView.setText(R.string.xhf_selected);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
    }

    @SuppressLint("LongLogTag")
    private void requestEnterPlayback(){
        Log.i(TAG, "requestEnterPlayback: ");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                DebugLog.log("enterPlayback onError -> " + e.getMessage());
                Log.i(TAG, "onError: enterPlayback onError -> " + e.getMessage());
                setupPager(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
                if (response == null || !response.contains("OK")){
                    setupPager(false);
                }else {
                    DvrPreferences.putString(CaptureFileBrowserActivity.this, "c_model", "m_playback");
                    setupPager(autoEnterPlayback);
                }
                DebugLog.log("enterPlayback onResponse -> " + response);
                loadingDialog.dismiss();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter dismisses the dialog again, so it also closes on any path through the
                // callback.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The single title makes the adapter's count 1, so only the photo page exists and the tab
     * strip is hidden. onResume reposts entry only while the adapter is null, so this normally
     * runs once and adds one page listener.
     */
    private void setupPager(boolean autoPlay) {
        viewPager.setOffscreenPageLimit(1);
        String[] titles = {getString(R.string.image)};
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, autoPlay));
        viewPager.addOnPageChangeListener(this);

        tabLayout.setViewPager(viewPager);
        tabLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        initTitleBar();
        tabLayout = findViewById(R.id.dvr_tab);
        viewPager = findViewById(R.id.dvr_viewpager);
        loadingDialog = LoadingDialogUtil.showLoading(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        exitDialog = LoadingDialogUtil.showLoading(this, getString(R.string.rem_exit_loading), true);
        exitDialog.setCancelable(false);

        // Entering playback is delayed by 2000 ms. onPause removes this runnable, and onResume
        // posts it again while the pager is not built.
        handler.postDelayed(enterPlaybackRunnable, 2000);

    }

    @Override
    protected void initView() {
        // The screen stays on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }


    public int getCameraId() {
        return cameraId;
    }

    @Override
    protected void initListener() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Both density adjustments use the 750 design width that getSizeInDp and isBaseOnWidth also
     * report, so layouts scale by width.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        return super.getResources();
    }

    /**
     * The rear flag is forwarded to CameraApi; the reply is only logged and errors are ignored.
     */
    public void switchCamera(boolean rear) {
        CameraApi.getInstance().switchCamera(this,rear, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                DebugLog.d(response + "----this is switch  camera");
                response.contains(AppState.RESPONSE_OK);

            }
        });
    }

    /**
     * Ids 0, 1 and 2 select the three xhf_*_photo_rewind_title strings; any other id leaves the
     * current title as it is.
     */
    public void setTitleForCamera(int cameraId) {
        Log.i(TAG, " capture frontOrRearTitle: cameraId---" + cameraId);
        if (cameraId == 0) {
            titleView.setText(R.string.xhf_front_photo_rewind_title);
        } else if (cameraId == 1) {
            titleView.setText(R.string.xhf_mid_photo_rewind_title);
        } else if (cameraId == 2) {
            titleView.setText(R.string.xhf_rear_photo_rewind_title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);
        autoEnterPlayback = false;
    }

    @Override
    public void onBackPressed() {
        isResumed = false;
        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        if (!DvrApp.recordingRunning && !DvrApp.playbackRunning) {
            handler.sendEmptyMessage(MSG_PREVIEW);
        } else {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
            handler.sendEmptyMessageDelayed(MSG_PREVIEW, 4000);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_tv_left:
                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                if (!DvrApp.recordingRunning && !DvrApp.playbackRunning) {
                    handler.sendEmptyMessage(MSG_PREVIEW);
                } else {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    handler.sendEmptyMessageDelayed(MSG_PREVIEW, 2000);

                }
                break;

            case R.id.tv_right:
                firstFragment.showShareToolBar();
                firstFragment.enterSelectionMode();
                break;

            default:
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    private static final int MSG_PREVIEW = 1;
    private static final int MSG_PLAYBACK = 2;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (DvrPreferences.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview")) {
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat");
    }

    /**
     * The Handler is built without an explicit Looper, so it uses the looper of the thread that
     * constructs the activity. MSG_PLAYBACK re-enters playback and finishes the activity in
     * onAfter.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case MSG_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    // The activity finishes in onAfter whatever the outcome. Playback mode is
                    // recorded only when the reply contains RESPONSE_OK.
                    CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            DebugLog.d("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLog.d("---onResponse-----enterPlayback----" + response);
                            if (response.contains(AppState.RESPONSE_OK)) {
                                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DebugLog.d("---onAfter-----enterPlayback----");
                            finish();
                        }
                    });
                    break;
                // onBefore stores "m_preview" and finishes the activity as the request is about to
                // be sent, so closing never waits for the camera. A reply containing RESPONSE_OK
                // only writes "m_preview" again.
                case MSG_PREVIEW://正常关闭
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraApi.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            DebugLog.d("---onError-----exitPlayback----" + e);
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLog.d("---onResponse-----exitPlayback----" + response);
                            if (response.contains(AppState.RESPONSE_OK)) {
                                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DebugLog.d("---onAfter-----enterPlayback----");
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            finish();

                        }
                    });
                    break;
            }


        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Leaving a page cancels the load tasks of the other page's adapter, and selecting page 1
     * starts secondFragment's lazy load. With the one title from setupPager, only position 0 can
     * be selected.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: position---" + position);
        if (position == 1){
            if (secondFragment != null){
                if (firstFragment != null && firstFragment.fileAdapter != null){
                    firstFragment.fileAdapter.cancelAllTasks();
                }
                secondFragment.lazyLoad();
            }
        }else {
            if (secondFragment != null && secondFragment.adapter != null){
                secondFragment.adapter.cancelAllTasks();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * getItem reuses the fragments held in the activity's fields, so autoPlay applies only when a
     * fragment is first created. The count equals the number of titles.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        boolean autoPlay;

        public TabPagerAdapter(FragmentManager fm, String[] title, boolean autoPlay) {
            super(fm);
            this.titles = title;
            this.autoPlay = autoPlay;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (firstFragment == null) {
                        firstFragment = CapturePhotoFragment.newInstance(0);
                        firstFragment.playbackReady = autoPlay;
                    }
                    fragment = firstFragment;
                    Log.i(TAG, "getItem: position---" + position);
                    break;
                case 1:
                    if (secondFragment == null) {
                        secondFragment = CycleVideoFragment.newInstance(1);
                        secondFragment.entered = autoPlay;
                    }
                    fragment = secondFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onUriChanged(Uri uri) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.d("---this is onPause");
        resumed = false;
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        if (enterPlaybackRunnable != null){
            handler.removeCallbacks(enterPlaybackRunnable);
        }
        if (needExitPlayback){
            CameraApi.getInstance().exitPlayback(this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: 设置为退出回放---" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "onResponse: 设置为退出回放");
                }

            });
        }
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks in onPause and onResume matches
     * the one passed to postDelayed.
     */
    private Runnable enterPlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    /**
     * Each resume creates and starts a new AppState, sends enterPlayback without a callback, and
     * sets needExitPlayback again. Clearing it therefore only affects the next pause. Until the
     * pager is built, the delayed playback entry that onPause dropped is posted again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A null adapter means entry has not finished yet; removing before posting keeps at most
        // one entry pending.
        if (viewPager.getAdapter() == null) {
            handler.removeCallbacks(enterPlaybackRunnable);
            handler.postDelayed(enterPlaybackRunnable, 2000);
        }
        wifiController = new AppState(DvrApp.getInstance().getApplicationContext());
        wifiController.start();
        CameraApi.getInstance().enterPlayback(this, null);
        needExitPlayback = true;
    }
}
