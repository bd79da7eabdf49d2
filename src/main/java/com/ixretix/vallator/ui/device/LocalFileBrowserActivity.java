/*
 * Shows local media in three tabs (cycle video, photo, emergency video) in a ViewPager with a
 * MagicIndicator title strip. It also keeps the camera mode that is saved in preferences under
 * "c_model". Changing page cancels pending work in the adapter of the page being left. The right
 * title-bar button puts the visible fragment into select mode. Leaving with back saves
 * "m_preview". onDestroy cancels requests tagged "heartbeat" unless the saved mode is preview. The
 * handler's two messages switch the camera out of or into playback and then finish the activity.
 */
package com.ixretix.vallator.ui.device;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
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

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.DvrMediaAdapter;
import com.ixretix.vallator.adapter.TitleNavigatorAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.activity.ConnectActivity;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.Call;
import okhttp3.Request;

public class LocalFileBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, UriCallback, View.OnClickListener {
    private static final String TAG = "LocalFileBrowser";

    private ViewPager viewPager;

    MagicIndicator magicIndicator;

    private LocalCycleVideoFragment videoFragment;
    private LocalPhotoFragment  photoFragment;
    private LocalEmergencyVideoFragment emergencyFragment;
    private AppState wifiHelper;
    /**
     * Index of the selected tab: 0 video, 1 photo, 2 emergency. onClick checks it so that only the
     * fragment on screen enters select mode.
     */
    private int currentPage = 0;
    private TextView titleView;
    private ImageView selectButton;
    private FrameLayout rightLayout;

    private static final int MSG_EXIT_PLAYBACK = 1;
    private static final int MSG_ENTER_PLAYBACK = 2;
    /**
     * Built with no Looper argument, the handler binds to the thread that creates the activity,
     * which is the main thread, so its callbacks may call finish().
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT_PLAYBACK:
                    // 关闭心跳方法
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraApi.getInstance().exitPlayback(
                            DvrApp.getInstance().getApplicationContext(),
                            new StringCallback() {

                                @Override
                                public void onResponse(String response) {
                                    DebugLog.d("---onResponse-----exitPlayback----" + response);
                                    // The saved mode changes only when the reply text contains
                                    // AppState.RESPONSE_OK. Other replies leave it as it was.
                                    if (response.contains(AppState.RESPONSE_OK)) {
                                        // 关闭回放模式成功后保存为预览模式
                                        DvrPreferences.putString(DvrApp.getInstance()
                                                        .getApplicationContext(),
                                                "c_model", "m_preview");
                                    }
                                }

                                @Override
                                public void onError(Call arg0, Exception arg1) {
                                    DebugLog.d("---onError-----enterPlayback----" + arg1);
                                }

                                // onBefore runs before the request goes out. The preview mode is
                                // therefore saved and the activity finishes without waiting for
                                // the camera's reply.
                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    //停止心跳后直接改模式为预览
                                    DvrPreferences.putString(DvrApp.getInstance()
                                                    .getApplicationContext(),
                                            "c_model", "m_preview");
                                    // Clearing this shared flag makes onPause skip stopStreaming
                                    // for the AE device while this exit is in progress.
                                    BaseActivity.isResumed = false;
                                    finish();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    DebugLog.d("---onAfter-----exitPlayback----");
                                }
                            });

                    break;
                case MSG_ENTER_PLAYBACK:
                    // 关闭心跳方法
                    OkHttpUtils.getInstance().cancelTag("heartbeat");

                    CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {

                        @Override
                        public void onResponse(String response) {
                            DebugLog.d("---onResponse-----enterPlayback----" + response);
                            if (response.contains(AppState.RESPONSE_OK)) {
                                // 回放模式后必须保存 当前模式
                                DvrPreferences.putString(DvrApp.getInstance()
                                                .getApplicationContext(),
                                        "c_model", "m_playback");

                            }
                        }

                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            DebugLog.d("---onError-----enterPlayback----" + arg1);
                        }

                        // onAfter runs after success and after failure, so the activity always
                        // closes. "c_model" becomes "m_playback" only on a reply containing
                        // RESPONSE_OK.
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DebugLog.d("---onAfter-----enterPlayback----");
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Clicks on the right image button and the left back button both go to onClick.
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.xhf_local_file_title);
        this.rightLayout = (FrameLayout) findViewById(R.id.fr_tv_right);
        this.selectButton = (ImageView) findViewById(R.id.iv_right);
        this.selectButton.setImageResource(R.drawable.selector_btn_selected);
        this.selectButton.setOnClickListener(this);
        this.selectButton.setVisibility(View.VISIBLE);
        this.rightLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    private void initTabs() {
        setupTabs(true);
    }

    /**
     * enterSelectMode is copied into each fragment's refresh or active flag when that fragment is
     * created. initTabs always passes true.
     */
    private void setupTabs(boolean enterSelectMode) {
        // With a limit of 1, the pages next to the current one stay alive. From the middle photo
        // tab, all three pages are kept.
        viewPager.setOffscreenPageLimit(1);
        // The order of the titles fixes the page indexes, and their length (3) sets getCount.
        String[] titles = new String[]{getString(R.string.app_local_video), getString(R.string.xhf_local_photo), getString(R.string.app_local_emergency)};
        DeviceTabAdapter deviceTabAdapter = new DeviceTabAdapter(getSupportFragmentManager(), titles, enterSelectMode);
        viewPager.setAdapter(deviceTabAdapter);
        viewPager.addOnPageChangeListener(this);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TitleNavigatorAdapter(titles, viewPager).createAdapter());
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the ViewPager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Stores each fragment it creates in the activity's fields. The FragmentManager calls getItem
     * only when it has no fragment for a position, so those fields can stay null and every caller
     * checks them.
     */
    public class DeviceTabAdapter extends FragmentPagerAdapter {
        boolean selectMode;
        String[] titles;

        public DeviceTabAdapter(FragmentManager fm, String[] titles, boolean enterSelectMode) {
            super(fm);
            this.titles = titles;
            this.selectMode = enterSelectMode;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:

                    if (videoFragment == null) {
                        videoFragment = LocalCycleVideoFragment.newInstance();
                        videoFragment.isAutoRefresh = selectMode;
                    }
                    return videoFragment;
                case 1:

                    if (photoFragment == null) {
                        photoFragment = LocalPhotoFragment.newInstance();
                        photoFragment.isActive = selectMode;
                    }
                    return photoFragment;
                case 2:

                    if (emergencyFragment == null) {
                        emergencyFragment = LocalEmergencyVideoFragment.newInstance();
                        emergencyFragment.autoRefresh = selectMode;
                    }
                    return emergencyFragment;
            }
            // Not reached while getCount is 3, because positions run 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    protected void initData() {
        // Needs the layout that initView sets; without it findViewById returns null and these
        // calls fail.
        initTitleBar();
        this.magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        this.viewPager = (ViewPager) findViewById(R.id.dvr_viewpager);
        findViewById(R.id.iv_drop).setVisibility(View.GONE);
        initTabs();
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).statusBarColor(R.color.white).init();
        // Clears a shared static flag on ConnectActivity whenever this screen is set up.
        ConnectActivity.mJump2Preview = false;
    }



    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: 返回");

        // Clears isResumed so that onPause, which runs next, does not stop streaming. It also
        // saves preview mode before the activity closes.
        BaseActivity.isResumed = false;
        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WifiManagerLeak")
    protected void initListener() {
        // The same start is repeated in onResume with a new AppState each time.
        wifiHelper = new AppState(DvrApp.getInstance().getApplicationContext());
        wifiHelper.start();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Opening the photo tab cancels the video adapter's tasks and loads the first photos. Any
        // other tab cancels the photo adapter's tasks instead. For example, 0→1 cancels video
        // work, while 1→2 and 2→0 cancel photo work. Video work is not cancelled when going to tab
        // 2.
        if (position == 1 && photoFragment != null) {
            if (videoFragment != null) {
                DvrMediaAdapter dvrMediaAdapter = videoFragment.adapter;
                if (dvrMediaAdapter != null) {
                    dvrMediaAdapter.cancelAllTasks();
                }
            }
            photoFragment.initFirstData();
            Log.i(TAG, "onPageSelected: ---" + position);
            // currentPage is updated in both branches, so onClick always sees the tab just
            // selected.
            currentPage = position;
            return;
        }
        if (photoFragment != null) {
            DvrMediaAdapter dvrMediaAdapter = photoFragment.adapter;
            if (dvrMediaAdapter != null) {
                dvrMediaAdapter.cancelAllTasks();
            }
        }
        Log.i(TAG, "onPageSelected: ---" + position);
        currentPage = position;
    }




    @Override
    public void onUriChanged(Uri uri) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates and starts a new AppState and replaces the reference to the previous
        // one.
        wifiHelper = new AppState(DvrApp.getInstance().getApplicationContext());
        wifiHelper.start();
        // 如果是AE，任何一次都需要增加回放模式
        if ("AE-DC4328-K5".equals(DvrApp.deviceType)) {
            // Passes no callback, so the camera's reply is not checked.
            CameraApi.getInstance().enterPlayback(this, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        // fr_tv_right does nothing. iv_left saves preview mode and then goes through
        // onBackPressed, which saves it again.
        switch (v.getId()) {
            case R.id.fr_tv_right:
                break;
            case R.id.iv_left:
                Log.i(TAG, "onClick: 返回");
                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                onBackPressed();
                return;
            case R.id.iv_right:
                Log.i(TAG, "onClick: selected");
                // Same as videoFragment != null && isVisible() && currentPage == 0. Because
                // currentPage holds one value, at most one of the three blocks runs.
                if (!(videoFragment == null || !videoFragment.isVisible() || currentPage != 0)) {
                    videoFragment.showShareToolBar();
                    videoFragment.enterSelectMode();
                }
                if (photoFragment != null && photoFragment.isVisible() && currentPage == 1) {
                    photoFragment.showShareToolBar();
                    photoFragment.enableSelectMode();
                }
                if (emergencyFragment != null && emergencyFragment.isVisible() && currentPage == 2) {
                    emergencyFragment.showShareToolBar();
                    // The emergency tab uses its own locked select mode instead of the enter or
                    // enable methods used by the other two tabs.
                    emergencyFragment.enterSelectModeLocked();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Streaming stops only for this device type, and only when isResumed is still true. Back
        // navigation and exitPlayback clear it first, which skips the call.
        if ("AE-DC4328-K5".equals(DvrApp.deviceType) && BaseActivity.isResumed) {
            CameraApi.getInstance().stopStreaming(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A missing key reads as "m_preview". Heartbeat requests are cancelled only when another
        // mode is saved, for example "m_playback" after a successful enterPlayback.
        if (!DvrPreferences.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview")) {
            OkHttpUtils.getInstance().cancelTag("heartbeat");
        }
    }
}
