/*
 * Provides the common base for app screens. onCreate registers the activity with
 * ActivityCollector, hides the support action bar and reads the titleBarFlag extra. It then runs
 * the subclass hooks in a fixed order: initView, status bar styling, initListener, initData. Title
 * bar and footer views are looked up only after a subclass turns them on with setTitleBarEnabled
 * or setFooterEnabled, and most show/set helpers check hasTitleBar before touching them.
 * attachBaseContext applies the saved language, and AutoSize scales density to a 750 dp design, by
 * width or by height depending on orientation. The static isResumed and homeKeyPressed flags are
 * shared by all instances and are driven by onResume and a home-key receiver.
 */
package com.ixretix.vallator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import cn.jzvd.JZVideoPlayer;

import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.utils.ActivityCollector;
import com.ixretix.vallator.utils.AppLanguageUtils;
import com.ixretix.vallator.utils.LogUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {

    /**
     * Request code matched in onRequestPermissionsResult. Subclasses must pass it when requesting
     * permissions, or neither onPermissionGranted nor onPermissionDenied is called.
     */
    public static final int PERMISSION_REQUEST_CODE = 8;
    /**
     * Static, so one value is shared by every activity. It is set true in onResume and by
     * HomeKeyReceiver, and nothing in this class sets it false. onPause reads it before cancelling
     * camera work.
     */
    public static boolean isResumed = false;
    /**
     * Static flag raised by HomeKeyReceiver when the home or recent-apps key closes system
     * dialogs. It is cleared again in each onResume.
     */
    public static boolean homeKeyPressed = false;
    /**
     * Cleared by screens that leave on purpose, so the leave is not taken for the user quitting.
     */
    public static boolean lifecycleCheckEnabled = true;
    /**
     * Title bar views stay null until setTitleBarEnabled(true) runs, which is why the helpers
     * below test hasTitleBar first.
     */
    protected TextView titleText;
    protected TextView leftText;
    protected TextView rightText;
    protected FrameLayout rightFrame;
    /**
     * A dialog assigned here is dismissed in onPause if it is still showing.
     */
    AlertDialog dialog;
    /**
     * Footer views exist only after setFooterEnabled(true). footerView is inflated without a
     * parent, so the subclass must attach it to its own list or layout.
     */
    protected TextView footLoadText;
    protected ImageView leftImage, rightImage;
    protected LinearLayout footerView;
    protected ProgressBar footLoadProgress;
    /**
     * A fresh receiver is created and registered in each onResume and unregistered in onPause, so
     * those two calls must stay paired.
     */
    private HomeKeyReceiver homeKeyReceiver;
    private boolean hasTitleBar = false;
    private boolean hasFooter = false;
    /**
     * 状态栏样式，取自 Intent 的 titleBarFlag
     */
    private int titleBarFlag = 0;

    /**
     * Does nothing while hasFooter is false. Otherwise it inflates refresh_footer with a null
     * root, centres its content and keeps references to the loading text and progress bar.
     */
    private void initFooter() {
        if (hasFooter) {
            footerView = (LinearLayout) View.inflate(this, R.layout.refresh_footer, null);
            footerView.setGravity(Gravity.CENTER);
            footLoadText = (TextView) footerView.findViewById(R.id.foot_load_tv);
            footLoadProgress = (ProgressBar) footerView.findViewById(R.id.foot_load_pro);
        }
    }

    /**
     * 初始化title标题
     */
    private void initTitleBar() {
        // Uses the activity's findViewById, so a content view containing these ids must already be
        // set. Ids that are missing leave the matching fields null.
        if (hasTitleBar) {
            rightFrame = findViewById(R.id.fr_tv_right);
            rightImage = (ImageView) findViewById(R.id.iv_right);
            leftImage = (ImageView) findViewById(R.id.iv_left);

            leftText = (TextView) findViewById(R.id.tv_left);
            titleText = (TextView) findViewById(R.id.tv_title);
            rightText = (TextView) findViewById(R.id.tv_right);
        }
    }

    /**
     * 设置状态栏
     */
    private void applyStatusBar(Activity activity) {
        // 状态栏设置
        if (titleBarFlag == 0) {
            // titleBarFlag 0 gives white status and navigation bars with dark icons, and 1 gives
            // black bars with light icons. Any other value leaves ImmersionBar unconfigured.
            ImmersionBar.with(activity)
                    .titleBar(R.id.titileBar)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true).init();
        } else if (titleBarFlag == 1) {
            ImmersionBar.with(activity)
                    .titleBar(R.id.titileBar)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.black)
                    .navigationBarColor(R.color.black)
                    .navigationBarDarkIcon(false).init();
        }
    }

    /**
     * 检查是否有可用网络
     *
     * @return true代表网络可用 false为不可用
     */
    public boolean isNetworkConnected() {
        // Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state,
        // logging each entry's state and type as it goes. A missing service, a null array or an
        // empty array all give false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netWorkArray = cm.getAllNetworkInfo();
        if (netWorkArray != null && netWorkArray.length > 0) {
            for (int i = 0; i < netWorkArray.length; i++) {
                LogUtils.d(i + "===状态===" + netWorkArray[i].getState());
                LogUtils.d(i + "===类型===" + netWorkArray[i].getTypeName());
                if (netWorkArray[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    protected void showLeftBackButton() {
        // Passes no icon, no text and no listener, so showLeftButton puts a click handler on
        // leftImage that calls finish(). It has no effect until the title bar is enabled.
        showLeftButton(0, null, true, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before the activity has a usable context of its own, so the language preference is
        // read through newBase. The resulting language-wrapped context is what the activity will
        // use for all its resources.
        Context context = AppLanguageUtils.wrapContext(newBase, getSavedLanguage(newBase));
        final Configuration baseConfiguration = context.getResources().getConfiguration();
        // Overriding applyOverrideConfiguration copies the language-wrapped configuration over
        // whatever configuration AppCompat passes in. This stops AppCompat's override from
        // replacing the locale chosen above.
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration configuration) {
                if (configuration != null)
                    configuration.setTo(baseConfiguration);
                super.applyOverrideConfiguration(configuration);
            }
        });
    }

    /**
     * A background of 0 or less keeps the current background, and a null listener keeps whatever
     * listener rightFrame already has. Hiding uses INVISIBLE, so the right slot still occupies its
     * space in the layout.
     */
    protected void showRightText(int background, String text, boolean isShow, View.OnClickListener listener) {
        if (hasTitleBar) {
            if (isShow) {
                if (background > 0)
                    rightText.setBackgroundResource(background);
                rightText.setText(text);
                if (listener != null)
                    rightFrame.setOnClickListener(listener);
                rightText.setVisibility(View.VISIBLE);
                rightFrame.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.INVISIBLE);
                rightFrame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both return "". Any other string, including
     * one made only of spaces, comes back unchanged.
     */
    protected String nullToEmpty(String string) {
        if (TextUtils.isEmpty(string))
            return "";
        return string;
    }

    protected void setRightText(String rightName) {
        if (hasTitleBar)
            rightText.setText(rightName);
    }

    /**
     * Passing false only clears the flag. Footer views inflated by an earlier call with true are
     * kept.
     */
    protected void setFooterEnabled(boolean hasFooter) {
        this.hasFooter = hasFooter;
        initFooter();
    }

    protected void showLongToast(String tip) {
        ToastUtils.show(this, tip, Toast.LENGTH_LONG);
    }

    protected void showShortToast(String tip) {
        ToastUtils.show(this, tip, Toast.LENGTH_SHORT);
    }

    /**
     * AutoSize design size: 750 dp across whichever side isBaseOnWidth selects.
     */
    @Override
    public float getSizeInDp() {
        return 750;
    }

    /**
     * Called last in onCreate, after initView, status bar setup and initListener.
     */
    protected abstract void initData();

    /**
     * Portrait scales against width and landscape against height, matching the branches in
     * onConfigurationChanged.
     */
    @Override
    public boolean isBaseOnWidth() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected void setLeftTextColor(int leftColor) {
        if (hasTitleBar)
            leftText.setTextColor(leftColor);
    }

    /**
     * Does not test hasTitleBar, so rightText must already have been found by
     * setTitleBarEnabled(true) before this is called.
     */
    @TargetApi(16)
    protected void setRightBackground(int resid) {
        rightText.setBackground(getResources().getDrawable(resid));
    }

    protected void setRightTextColor(int rightColor) {
        if (hasTitleBar)
            rightText.setTextColor(rightColor);
    }

    /**
     * Called after initView and status bar setup, so views found in initView are available here.
     */
    protected abstract void initListener();

    /**
     * First of the three hooks. The content view must be set here, because applyStatusBar runs
     * next and looks up R.id.titileBar.
     */
    protected abstract void initView();

    @Override
    public void onBackPressed() {
        // While JZVideoPlayer.backPress() returns true, the back press is consumed and the activity
        // stays open.
        if (JZVideoPlayer.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Reached only when the activity handles orientation changes itself instead of being
        // recreated. Landscape rescales to 750 dp of height, and any other orientation to 750 dp
        // of width.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            AutoSize.autoConvertDensityBaseOnHeight(this, 750);
        } else {
            AutoSize.autoConvertDensityBaseOnWidth(this, 750);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before any hook runs and removed in onDestroy, so ActivityCollector tracks each
        // live screen built on this class.
        ActivityCollector.getInstance().addActivity(this);
        // Hides the support action bar at once, with its show/hide animation turned off.
        ActionBar actionBar = cn.jzvd.JZUtils.getAppCompActivity(this).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
        }
        // A missing extra gives 0, which selects the white status bar style.
        titleBarFlag = getIntent().getIntExtra("titleBarFlag", 0);
        initView();
        applyStatusBar(this);
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(homeKeyReceiver);
        // Stops any video player so playback does not carry on while the screen is paused.
        JZVideoPlayer.releaseAllVideos();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Pending HTTP calls are cancelled and the camera is notified only for that one device type.
        if (isResumed && "AE-DC4328-K5".equals(DvrApp.deviceType)) {
            // isResumed is never reset to false here, so after the first onResume this branch
            // depends only on the device type.
            OkHttpUtils.getInstance().cancelAll();
            CameraApi.getInstance().stopStreaming(this, null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked. If several permissions share one request,
                // onPermissionGranted runs when the first is granted, even if later ones are
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限被拒绝时回调
     */
    public void onPermissionDenied() {

    }

    /**
     * 权限被授予时回调
     */
    public void onPermissionGranted() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Width-based scaling is reapplied on every resume, whatever the current orientation.
        isResumed = true;
        homeKeyPressed = false;
        AutoSize.autoConvertDensityBaseOnWidth(this, 750);
        //在onResume()中注册Home键广播接受者，退出时将其注销掉
        homeKeyReceiver = new HomeKeyReceiver();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when home or recent apps is pressed, among
        // other cases. HomeKeyReceiver tells these apart by the reason extra.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
    }

    /**
     * Passing true looks up the title views immediately, so setContentView must already have run.
     * Passing false only clears the flag, after which the checked helpers leave the title bar
     * alone.
     */
    protected void setTitleBarEnabled(boolean hasTitleBar) {
        this.hasTitleBar = hasTitleBar;
        initTitleBar();
    }

    protected void setRightVisible(boolean isVisible) {
        // Passes null text, which a TextView shows as empty. Calling this with true therefore
        // clears any right-side text.
        showRightText(null, isVisible, null);
    }

    /**
     * A null title keeps the current text and only makes the title visible.
     */
    protected void setTitle(String title) {
        setTitleVisible(title, true);
    }

    /**
     * 初始化title通用函数，初始化状态
     *
     * @param hasTitleBar 是否有标题栏
     * @param title       标题名称
     */
    protected void setupTitleBar(boolean hasTitleBar, String title) {
        // Call after setContentView. It enables and looks up the title views, makes the left image
        // finish the activity on click, sets the title and hides the right slot.
        setTitleBarEnabled(hasTitleBar);
        showLeftBackButton();
        setTitle(title);
        setRightVisible(false);
    }

    protected void showRightText(String rightName, boolean isShow, View.OnClickListener listener) {
        showRightText(0, rightName, isShow, listener);
    }

    /**
     * isVisible false does nothing, so an image already shown stays visible. Showing the image
     * hides rightText with GONE, so the image takes its place.
     */
    protected void showRightImage(int backResId, boolean isVisible, View.OnClickListener listener) {
        if (hasTitleBar && isVisible) {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            if (backResId > 0)
                rightImage.setImageResource(backResId);
            if (listener != null)
                rightFrame.setOnClickListener(listener);
            rightFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * backResId goes on leftText's background, while the click listener goes on leftImage. With no
     * listener, a default one that calls finish() is installed, replacing any earlier listener.
     * Empty text keeps the existing label.
     */
    protected void showLeftButton(int backResId, String leftTxt, boolean isShow, View.OnClickListener listener) {
        if (hasTitleBar && isShow) {
            if (backResId > 0)
                leftText.setBackgroundResource(backResId);

            if (!TextUtils.isEmpty(leftTxt))
                leftText.setText(leftTxt);
            if (listener != null) {
                leftImage.setOnClickListener(listener);
            } else {
                leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * A null title keeps the existing text. Hiding uses INVISIBLE, so the title keeps its space.
     */
    protected void setTitleVisible(String title, boolean isVisible) {
        if (hasTitleBar) {
            if (isVisible) {
                if (title != null)
                    titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the language code from default shared preferences under the app_language_pref_key
     * string. It falls back to "zh-ch" when nothing has been saved.
     */
    private String getSavedLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(context.getString(R.string.app_language_pref_key), "zh-ch");
    }

    /**
     * 接受Home键广播
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Keys and values of the reason extra sent with ACTION_CLOSE_SYSTEM_DIALOGS. Only the home
         * and recent-apps reasons are acted on.
         */
        final String reasonKey = "reason";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {     //home key

                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue) || reason.equals(recentAppsValue)) {
                        //表示按了Home键或最近任务键
                        homeKeyPressed = true;
                        // isResumed is also forced true here, so the condition below reduces to
                        // the device-type comparison.
                        isResumed = true;
                        // Only for that device type is the flag cleared after 1500 ms. Otherwise it stays
                        // true until the next onResume.
                        if (isResumed && "AE-DC4328-K5".equals(DvrApp.deviceType)) {
                            // new Handler() binds to the thread running onReceive, which is the
                            // main thread for a receiver registered this way, so the delayed reset
                            // runs there too.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    homeKeyPressed = false;
                                }
                            }, 1500);
                        }
                    }
                }
            }
        }
    }
}
