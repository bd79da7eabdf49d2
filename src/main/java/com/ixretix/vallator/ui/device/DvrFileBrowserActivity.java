/*
 * Shows a DVR camera's recordings on three pager pages (loop video, photos, emergency video), with
 * a drop-down menu that switches which camera's files they list. Opening the screen moves the
 * camera into playback mode and leaving moves it back to preview. Before each mode request, any
 * OkHttp requests tagged "heartbeat" are cancelled, and the result is stored in the "c_model"
 * preference as "m_playback" or "m_preview". onDestroy reads that preference to decide on cleanup.
 * The drop-down's selection listener uses titleView and viewPager, which are only assigned in
 * initData, so a selection is only handled once initData has run.
 */
package com.ixretix.vallator.ui.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.adapter.DropPopupAdapter;
import com.ixretix.vallator.adapter.TitleNavigatorAdapter;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.bean.ItemState;
import com.ixretix.vallator.ui.fragment.UriCallback;
import com.ixretix.vallator.ui.widget.LoadingDialogUtil;
import com.wdeo3601.dropdownmenu.DropDownMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.Call;
import okhttp3.Request;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

public class DvrFileBrowserActivity extends BaseActivity implements UriCallback, View.OnClickListener, CustomAdapt {
    private static final String TAG = "DvrFileBrowserActivity";
    public static final int REQUEST_CODE = 0x3E9;

    private ViewPager viewPager;
    private Dialog loadingDialog, exitDialog;
    private TextView titleView;

    /**
     * Static and shared across instances: when true, onPause sends MSG_PREVIEW to switch the
     * camera back to preview. Both onResume and onPause reset it to true, so clearing it skips
     * only the next pause.
     */
    public static boolean sendPreviewOnPause = true;
    public static boolean leaveCheckEnabled = true;
    private boolean needBackRefresh;

    /**
     * Codes handled by messageHandler: MSG_PREVIEW exits playback, and MSG_PLAYBACK enters
     * playback and then finishes the activity.
     */
    private static final int MSG_PREVIEW = 1;
    private static final int MSG_PLAYBACK = 2;

    private ImageView rightIcon;

    private TextView rightTextView;

    /**
     * Replaced by a newly started AppState in initListener and again on every onResume.
     */
    private AppState dvrClient;
    private CycleVideoFragment cycleFragment;
    private ExigencyVideoFragment exigencyFragment;
    private CapturePhotoFragment photoFragment;
    private DropDownMenu dropDownMenu;
    /**
     * Entries in the drop-down list; the position a listener receives indexes this list to get the
     * label.
     */
    private List<ItemState> rewindItems;
    private List<View> dropViews;
    private DropPopupAdapter dropAdapter;

    /**
     * Static position of the last drop-down pick. onSelect compares against it to skip reloading
     * when the same entry is picked again. onDestroy resets it to 0, but only when the camera is
     * not left in preview mode.
     */
    public static int selectedRewindIndex = 0;
    /**
     * Set in onPageSelected; together with isVisible it picks which fragment the select button
     * acts on.
     */
    private int currentPage = 0;


    private FrameLayout rightContainer;
    /**
     * Posted 1000 ms after initData and removed in onPause, so pausing within that second skips
     * the playback request and leaves the loading dialog to onPause.
     */
    private Runnable enterPlaybackTask = new Runnable() {
        @Override
        public void run() {
            requestEnterPlayback();
        }
    };

    /**
     * Dismisses only if the dialog exists and is showing, so it can be called from either exit
     * callback without a check.
     */
    private void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

    }

    /**
     * 头布局初始化
     */
    private void initTitleBar() {
        // The menu show and close callbacks are empty; only the popup list reacts to input.
        dropDownMenu = findViewById(R.id.dropdown_menu);
        dropDownMenu.setOnMenuStateChangeListener(new DropDownMenu.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int menuIndex) {

            }

            @Override
            public void onMenuClose() {

            }
        });
        // Two entries: index 0 is the front camera (enabled), index 1 the rear camera (disabled).
        // The drop-down shows them in this order.
        ItemState frontItem = new ItemState();
        frontItem.setCount(0);
        frontItem.setEnabled(true);
        frontItem.setLabel(getResources().getString(R.string.xhf_front_video_rewind_title));


        ItemState rearItem = new ItemState();
        rearItem.setCount(2);
        rearItem.setEnabled(false);
        rearItem.setLabel(getResources().getString(R.string.xhf_rear_video_rewind_title));

        rewindItems = new ArrayList<>();
        rewindItems.add(frontItem);
        rewindItems.add(rearItem);

        dropViews = new ArrayList<>();
        initDropViews();
    }


    /**
     * Clears dropViews first, so calling this again does not stack a second popup. The menu gets
     * one RecyclerView as its only popup and an empty title list.
     */
    private void initDropViews() {
        dropViews.clear();
        RecyclerView popRecyclerView = new RecyclerView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        popRecyclerView.setLayoutManager(linearLayoutManager);
        dropAdapter = new DropPopupAdapter(this, rewindItems, dropDownMenu);
        popRecyclerView.setAdapter(dropAdapter);
        dropAdapter.setOnSelectListener(new DropPopupAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, int cameraId) {
                // The title changes on every pick, but fragments are only told about the camera
                // when the position differs. For example, going from 0 to 1 while page 1 is shown
                // gives all three fragments the new camera id and reloads only the photo fragment.
                titleView.setText(rewindItems.get(position).getLabel());
                if (selectedRewindIndex != position) {
                    if (cycleFragment != null) {
                        cycleFragment.setCameraId(cameraId);
                    }
                    if (photoFragment != null) {
                        photoFragment.setCameraId(cameraId);
                    }
                    if (exigencyFragment != null) {
                        exigencyFragment.resetForCamera(cameraId);
                    }

                    // Only the visible page reloads: page 0 is loop video, 1 photos, 2 emergency. The
                    // other pages keep the new camera id for their own next load.
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        cycleFragment.lazyLoad();
                    } else if (currentItem == 1) {
                        photoFragment.lazyLoad();
                    } else if (currentItem == 2) {
                        exigencyFragment.lazyLoad();
                    }
                }
                // Stored after the comparison above, so the next pick is compared with this one.
                selectedRewindIndex = position;

            }
        });

        dropViews.add(popRecyclerView);
        dropDownMenu.setupDropDownMenu(new ArrayList<String>(), dropViews);

    }

    @Override
    protected void initView() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dvr_file_browser);
        // Pads the title bar below the status bar and gives the status bar dark icons on white.
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).statusBarColor(R.color.white).init();
        initTitleBar();

    }

    @SuppressLint("WifiManagerLeak")
    @Override
    protected void initListener() {
        // Built from the application context, so the client does not hold this activity.
        dvrClient = new AppState(DvrApp.getInstance()
                .getApplicationContext());
        dvrClient.start();


    }

    /**
     * Called by enterPlaybackTask. It cancels heartbeat requests and then asks the camera to enter
     * playback. "c_model" becomes "m_playback" only when the response contains "OK". The loading
     * dialog shown in initData is dismissed on response, on error and in onAfter, so it closes
     * however the request ends.
     */
    private void requestEnterPlayback() {
        Log.i(TAG, "requestEnterPlayback: 124");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                DvrFileBrowserActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse136: ---" + response);
                if (response != null && response.contains("OK")) {
                    DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                }
                DvrFileBrowserActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e) {
                DvrFileBrowserActivity.this.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Creates the dialog only if missing; initData normally creates it beforehand, so this usually
     * just shows it.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = LoadingDialogUtil.showLoading(this, getString(R.string.rem_exit_loading), false);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new client is built and started on every resume, and playback is requested again. The
        // null callback means "c_model" is not updated by this request.
        dvrClient = new AppState(DvrApp.getInstance()
                .getApplicationContext());
        dvrClient.start();

        Log.i(TAG, "onResume: 96");

        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), null);
        sendPreviewOnPause = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.d("---this is onPause");
        // Closes both dialogs so neither stays attached to a paused window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (enterPlaybackTask != null) {
            messageHandler.removeCallbacks(enterPlaybackTask);
        }
        // Runs the preview switch through messageHandler unless a caller cleared the flag before
        // pausing.
        if (sendPreviewOnPause) {
            messageHandler.sendEmptyMessage(MSG_PREVIEW);
        }
        sendPreviewOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // "m_preview" is also the default when the key is missing. If the camera was left in
        // preview, the heartbeat cancel and the index reset are skipped.
        if (DvrPreferences.getString(getApplicationContext(), "c_model", "m_preview").equals("m_preview"))
            return;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        selectedRewindIndex = 0;


    }

    @Override
    public void onBackPressed() {
        // An open drop-down takes the first back press: it closes and nothing else happens.
        if (dropDownMenu != null) {
            if (dropDownMenu.isShowing()) {
                dropDownMenu.closeMenu();
                return;
            }
        }
        Log.i(TAG, "onBackPressed: 返回");
        // "c_model" is set to preview before the exit request is sent, and again in each callback,
        // so it reads preview whether or not the camera answers.
        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");

        // Shows the non-cancelable exit dialog while the camera leaves playback.
        showExitDialog();
        CameraApi.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
            }

            @Override
            public void onResponse(String response) {
                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                // On success, finishing waits 1000 ms. The exit dialog is then dismissed
                // before the activity closes.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissExitDialog();
                        DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                        DvrFileBrowserActivity.super.onBackPressed();
                    }
                }, 1000);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissExitDialog();
                DvrFileBrowserActivity.super.onBackPressed();


            }
        });
        // Set here after the request is started; the callbacks above run later.
        needBackRefresh = false;

    }

    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the activity. enterPlaybackTask and the delayed finish also go through this handler,
     * which lets onPause cancel them.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Finishes the activity in onAfter, so the screen closes whether entering playback
                // succeeded or failed. "c_model" changes only when the response contains
                // AppState.RESPONSE_OK.
                case MSG_PLAYBACK:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            DebugLog.d("---onResponse-----enterPlayback----" + response);

                            if (response.contains(AppState.RESPONSE_OK)) {
                                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DebugLog.d("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                            DebugLog.d("---onAfter-----enterPlayback----");
                            finish();

                        }
                    });
                    break;
                // Marks preview in onBefore, before any reply. The preference therefore says
                // preview even when exiting playback fails, and the activity stays open.
                case MSG_PREVIEW:
                    OkHttpUtils.getInstance().cancelTag("heartbeat");
                    CameraApi.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                        }

                        @Override
                        public void onResponse(String response) {
                            DebugLog.d("---onResponse-----enterPlayback----" + response);

                            if (response.contains(AppState.RESPONSE_OK)) {
                                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DebugLog.d("---onError-----enterPlayback----" + e);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            DebugLog.d("---onAfter-----enterPlayback----");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onUriChanged(Uri uri) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                Log.i(TAG, "onClick: 返回");
                // Records preview before onBackPressed, which records it again before sending the
                // exit request.
                DvrPreferences.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                onBackPressed();
                break;
            case R.id.iv_right:

                Log.i(TAG, "onClick: selected");
                // Each branch needs the fragment to exist, be visible and match currentPage. When
                // none matches, the button does nothing.
                if (cycleFragment != null && cycleFragment.isVisible() && currentPage == 0) {
                    cycleFragment.showToolBar();
                    cycleFragment.enterSelectMode();
                } else if (photoFragment != null && photoFragment.isVisible() && currentPage == 1) {
                    photoFragment.showShareToolBar();
                    photoFragment.enterSelectionMode();
                } else if (exigencyFragment != null && exigencyFragment.isVisible() && currentPage == 2) {
                    exigencyFragment.showShareToolBar();
                    exigencyFragment.enterSelectMode();
                }
                break;
            // Opens the single drop-down menu (index 0) only when it is closed; a second tap does
            // not toggle it shut.
            case R.id.ll_title:
                if (dropDownMenu != null) {
                    if (!dropDownMenu.isShowing()) {
                        dropDownMenu.switchMenu(0);
                    }

                }
                break;
        }
    }


    @Override
    protected void initData() {

        // Must run before the pager is set up, because the page listener and the drop-down
        // listener write to titleView.
        initViews();
        viewPager = findViewById(R.id.dvr_viewpager);
        // Shown right away and not cancelable; requestEnterPlayback's callbacks or onPause dismiss
        // it.
        loadingDialog = LoadingDialogUtil.showLoading(this, getString(R.string.rem_loading), true);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Created here but not shown; showExitDialog reuses this instance when the user leaves.
        exitDialog = LoadingDialogUtil.showLoading(this, getString(R.string.rem_exit_loading), true);
        exitDialog.setCancelable(false);


        String[] titles = new String[]{
                getString(R.string.app_local_video),
                getString(R.string.xhf_local_photo),
                getString(R.string.app_local_emergency)
        };

        // A limit of 2 keeps all three pages' fragments alive, so switching tabs does not destroy
        // their lists.
        viewPager.setOffscreenPageLimit(2);
        // The flag true is copied into each fragment as it is created in getItem.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, true));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }

            // Called repeatedly during a swipe, so selection in the loop-video and emergency pages
            // is cleared as soon as the user starts dragging.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (cycleFragment != null) {
                    cycleFragment.resetSelection();
                }

                if (exigencyFragment != null) {
                    exigencyFragment.exitSelectMode();
                }

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected: position---" + position);


                // Page 1 clears the first page's adapter state and notifies the emergency fragment.
                // Every other page clears the emergency fragment's adapter state and refreshes the
                // title from the loop-video fragment's camera id.
                if (position == 1 && exigencyFragment != null) {
                    if (cycleFragment != null && cycleFragment.adapter != null) {
                        cycleFragment.adapter.cancelAllTasks();
                    }
                    exigencyFragment.refreshIfReady();
                    DebugLog.d("---onPageSelected--DvrFileBrowserActivity--" + position);
                    Log.i(TAG, "onPageSelected227: ---" + position);
                    currentPage = position;
                } else {
                    DebugLog.d("---onPageSelected-DvrFileBrowserActivity--" + position);
                    if (exigencyFragment != null && exigencyFragment.mediaAdapter != null) {
                        exigencyFragment.mediaAdapter.cancelAllTasks();
                    }
                    Log.i(TAG, "onPageSelected233: ---" + position);
                    currentPage = position;
                    updateTitle(cycleFragment.cameraId);
                }

            }
        });

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        TitleNavigatorAdapter titleNavigatorAdapter = new TitleNavigatorAdapter(titles, viewPager);
        commonNavigator.setAdapter(titleNavigatorAdapter.createAdapter());
        indicator.setNavigator(commonNavigator);
        // Binds the tab strip to the pager, so swipes move the indicator and tab taps change the
        // page.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);

        // Delays entering playback by 1000 ms after the screen is built, which leaves the loading
        // dialog visible meanwhile.
        messageHandler.postDelayed(enterPlaybackTask, 1000);

    }

    /**
     * Caches each fragment in the activity's fields, so the activity can call into the same
     * instances the pager shows. FragmentPagerAdapter only calls getItem when the fragment for a
     * position is not already in the FragmentManager. Positions above 2 return null, and getCount
     * is the number of titles, three here.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        String titles[];
        boolean playbackFlag;


        public TabPagerAdapter(FragmentManager fm, String[] titles, boolean flag) {
            super(fm);
            this.titles = titles;
            this.playbackFlag = flag;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Created only once; on later calls the cached instance is returned and
                    // playbackFlag is not reapplied.
                    if (cycleFragment == null) {
                        cycleFragment = CycleVideoFragment.newInstance(1);
                        cycleFragment.entered = playbackFlag;
                    }

                    return cycleFragment;
                case 1:
                    if (photoFragment == null) {
                        photoFragment = CapturePhotoFragment.newInstance(0);
                        photoFragment.playbackReady = playbackFlag;
                    }
                    return photoFragment;
                case 2:
                    if (exigencyFragment == null) {
                        exigencyFragment = ExigencyVideoFragment.newInstance(1);
                        exigencyFragment.heartbeatReady = playbackFlag;
                    }
                    return exigencyFragment;
                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Hides the right-hand text and shows the select icon in its place. The back icon, select icon
     * and title area all send their clicks to onClick.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        rightContainer = findViewById(R.id.fr_tv_right);
        leftText = findViewById(R.id.tv_left);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setImageResource(R.drawable.selector_btn_selected);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);

        rightTextView = findViewById(R.id.tv_right);

        rightTextView.setVisibility(View.GONE);

        findViewById(R.id.iv_left).setOnClickListener(this);

        rightContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_title).setOnClickListener(this);
    }


    /**
     * Maps camera id 0 to the front title, 1 to the middle title and 2 to the rear title; any
     * other id leaves the title unchanged. For example, updateTitle(1) shows the middle-camera
     * title.
     */
    public void updateTitle(int cameraId) {
        Log.i(TAG, " video frontOrRearTitle: cameraId---" + cameraId);
        if (cameraId == 0) {
            titleView.setText(R.string.xhf_front_video_rewind_title);
        } else if (cameraId == 1) {
            titleView.setText(R.string.xhf_mid_video_rewind_title);
        } else if (cameraId == 2) {
            titleView.setText(R.string.xhf_rear_video_rewind_title);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: 跳转回来了---requestCode" + requestCode);

    }
}
