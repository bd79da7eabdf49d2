/*
 * Shows a full-screen splash image for 1.5 seconds, then either opens ConnectActivity or shows the
 * agreement dialog. onCreate sets up the immersive bars and then calls initView, initData and
 * initListener itself, in that order. If the activity is not the root of its task it finishes at
 * once, and no delayed navigation is scheduled. The stored product info is parsed into fields only
 * when it has exactly five colon-separated parts. Pressing back dismisses an open agreement dialog
 * before the activity closes.
 */
package com.ixretix.vallator.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.widget.AgreementDialog;
import com.ixretix.vallator.utils.AppInfo;
import com.ixretix.vallator.utils.SharedPrefs;

import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import me.jessyan.autosize.utils.ScreenUtils;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    private String productModel = "";
    private String productBrand = "";
    private String productFirmware = "";
    private String productSerial = "";
    private String productMac = "";
    private String productExtra = "";
    private String hotspotName = "";
    private String hotspotPassword = "";
    private String deviceIp = "";

    private AgreementDialog agreementDialog = null;

    /**
     * Set only when the stored product info splits into exactly five parts. Otherwise it and the
     * product fields keep their defaults.
     */
    private boolean productInfoLoaded = false;

    private void openConnectActivity() {
        Intent intent = new Intent(this, ConnectActivity.class);
        startActivity(intent);
        // The splash finishes after starting ConnectActivity, so back from there does not return
        // to it.
        finish();
    }

    @Override
    protected void initData() {
        ImageView ivSplash = findViewById(R.id.iv_splash);
        int[] size = ScreenUtils.getScreenSize(this);
        // The image is 48% of the first value of the screen size. For example, 1080 gives 518.4,
        // which truncates to 518, and the height copies it so the image is square.
        ivSplash.getLayoutParams().width = (int) (size[0] * 0.48);
        ivSplash.getLayoutParams().height = ivSplash.getLayoutParams().width;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed only if it exists and is on screen.
        Dialog dialog = agreementDialog;
        if (dialog != null && dialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the system bars while the splash screen is shown
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .fullScreen(true)
                .init();
        // A splash started into a task that already has an activity below it closes immediately
        // and skips the init calls and the timer.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        initView();
        initData();
        initListener();
        // The Handler is created on the main thread, so the 1500 ms callback runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash left with back during the delay opens nothing.
                if (isFinishing()) {
                    return;
                }
                // This package skips the agreement dialog
                if ("com.ixretix.vallator.googlen3".equals(AppInfo.getPackageName(SplashActivity.this))) {
                    openConnectActivity();
                } else {
                    // The stored value is read as an Object and cast to Integer. The default 0
                    // keeps showing the dialog on each launch until a non-zero value is stored
                    // under this key.
                    int show_agreement = (Integer) SharedPrefs.getPreference(SplashActivity.this, "show_agreement_key", 0);
                    if (show_agreement == 0) {
                        // One dialog instance is reused, and the isShowing check keeps it from
                        // being shown twice.
                        if (agreementDialog == null) {
                            agreementDialog = new AgreementDialog(SplashActivity.this);
                        }
                        if (!agreementDialog.isShowing()) {
                            agreementDialog.show();
                        }
                    } else {
                        openConnectActivity();
                    }
                }
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        // Surrounding whitespace is trimmed first, so a blank stored value counts as empty and
        // leaves every field untouched.
        String productInfo = DvrPreferences.getString(this, "product_info", "").trim();
        try {
            if (!TextUtils.isEmpty(productInfo)) {
                // For example, "A:B:C:D:E" gives five parts and fills the fields. "A:B:C:D" gives
                // four, and so does "A:B:C:D:" because split drops trailing empty strings, so both
                // are ignored.
                String[] infos = productInfo.split(":");
                if (infos.length == 5) {
                    productInfoLoaded = true;
                    productModel = infos[0];
                    productFirmware = infos[1];
                    productSerial = infos[2];
                    productMac = infos[3];
                    productExtra = infos[4];
                }
            }
        } catch (Exception ex) {
        }

    }

}
