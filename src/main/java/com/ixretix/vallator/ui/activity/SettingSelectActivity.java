/*
 * Lets the user pick one value for a device setting from a radio list and sends the choice to the
 * device when leaving. initListener builds one radio button per entry of the passed key-to-label
 * map and checks the current key. Back, from the hardware key or the left icon, reads the checked
 * button into selectedButton. If the choice changed, back routes by the static
 * DvrSettingActivity.currentSetting to one save method. Each save calls the matching CameraApi
 * setter with the button's tag and ends in finishWithResult. onResume enters and onPause exits the
 * device's setting mode, gated by controlMachine and active.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.bean.SerializableLinkMap;
import com.ixretix.vallator.enums.WhichSetting;
import com.ixretix.vallator.ui.device.DvrSettingActivity;
import com.ixretix.vallator.utils.DisplayUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import okhttp3.Call;

/**
 * all setting select page
 */

public class SettingSelectActivity extends BaseActivity {
    private static final String TAG = "SettingSelectActivity";
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    /**
     * Key of the value currently in effect. initListener checks the button whose tag equals it,
     * and back compares the checked tag with it to decide whether anything changed.
     */
    private String settingKey;
    /**
     * Map from value key to display label. Each entry becomes one radio button whose tag is the
     * key and whose text is the label, in the order getMap().keySet() yields.
     */
    private SerializableLinkMap linkMap;
    /**
     * Optional string from the caller. Only the resolution save reads it, to decide whether the
     * rear camera status must be checked first.
     */
    private String hiddenChars;
    /**
     * When true, which is the default if the extra is absent, onResume and onPause send enter and
     * exit setting-mode commands to the device.
     */
    private boolean controlMachine;
    /**
     * Cleared just before this page finishes itself, so onPause does not send exitSettingMode during
     * that exit.
     */
    private boolean active = true;
    //the select button of user wanted.
    private RadioButton selectedButton;


    /**
     * Reads the extras and builds the radio list. It uses tvTitle and mRadioGroup, so initView
     * must have bound them before this runs.
     */
    @Override
    protected void initListener() {
        String title = getIntent().getStringExtra("title");
        // finish does not return, so the code below still runs and the key and map extras must
        // still be present.
        if (TextUtils.isEmpty(title)) {
            finish();
        }
        settingKey = getIntent().getStringExtra("key");
        hiddenChars = getIntent().getStringExtra("mHiddenChars");
        controlMachine = getIntent().getBooleanExtra("isControlMachine", true);
        linkMap = (SerializableLinkMap) getIntent().getSerializableExtra("mSerializableLinkMap");
        tvTitle.setText(title);
        // Drops any buttons already in the layout so the group holds only the map's entries.
        mRadioGroup.removeAllViews();
        for (String tag : linkMap.getMap().keySet()) {

            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_radiobtn, null);
            radioButton.setText((CharSequence) linkMap.getMap().get(tag));
            mRadioGroup.addView(radioButton);
            radioButton.setTag(tag);
            // After addView the group has assigned its own params, which extend
            // LinearLayout.LayoutParams, so this cast holds; before addView the params would be
            // null.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Each row is 80 dp tall with 30 dp side margins, converted to pixels for this screen.
            layoutParams.height = DisplayUtils.dpToPx(this, 80);
            layoutParams.leftMargin = DisplayUtils.dpToPx(this, 30);
            layoutParams.rightMargin = DisplayUtils.dpToPx(this, 30);

            // settingKey must not be null here. If no tag equals it, no button starts checked, and
            // back then closes without saving unless the user picks one.
            if (settingKey.equals(tag)) {
                radioButton.setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_select);
        ButterKnife.bind(this);
    }

    /**
     * Only the left icon acts; a tap on the right text view arrives here and is ignored. The left
     * icon goes through onBackPressed, so it saves exactly as the hardware back key does.
     */
    @OnClick({R.id.fr_tv_right, R.id.iv_left
    })
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_left) {
            onBackPressed();
        }
    }

    /**
     * Resolution path. It first stops heartbeat requests and clears DvrApp.settingKeepAlive. Only
     * when the chosen label contains "2160" and hiddenChars allows it does it ask the device for
     * the rear camera status before saving; otherwise it saves at once.
     */
    private void checkAndSaveResolution() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.settingKeepAlive = false;
        boolean checkRearCamera = true;

        // The rear check needs a string of at least 20 characters with '1' at index 19. For
        // example, null, a 19-character string, or a '0' at index 19 each skip the check.
        if (hiddenChars == null || hiddenChars.length() < 20 || !String.valueOf(hiddenChars.charAt(19)).equals("1")) {
            checkRearCamera = false;
        }

        if (selectedButton.getText().toString().contains("2160") && checkRearCamera) {
            CameraApi.getInstance().getRearStatus(SettingSelectActivity.this, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    // A failed status request abandons the change and closes the page without a
                    // result.
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                    finishWithResult(false);
                }

                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "onResponse: 后拉状态---" + response);
                    // A reply without RESPONSE_OK neither saves nor finishes, so the page stays
                    // open.
                    if (response.contains(AppState.RESPONSE_OK)) {
                        // With the rear status reported ON, the change is refused with a notice
                        // and the page closes unchanged; any other OK reply goes on to save.
                        if (response.contains("Camera.Menu.RearStarus=ON")) {
                            ToastUtils.show(SettingSelectActivity.this, getString(R.string.xhf_reception), 1);
                            finishWithResult(false);
                        } else {
                            saveResolution();
                        }
                    }
                }
            });
        } else {
            saveResolution();
        }

    }

    /**
     * Sends the selected button's tag, not its label, as the new value. Success is judged only by
     * RESPONSE_OK appearing anywhere in the reply.
     */
    private void saveResolution() {
        CameraApi.getInstance().setResolution(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onResponse: 分辨率错误---" + e.getMessage());
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {

                Log.i(TAG, "onResponse: 分辨率---" + response);
                // finishWithResult(true) hands the new label and key back to the caller; any other
                // reply closes the page without a result.
                if (response.contains(AppState.RESPONSE_OK)) {

                    finishWithResult(true);
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);


                } else {
                    finishWithResult(false);

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                }

            }
        });
    }

    /**
     * Same pattern as saveResolution, for the video duration. The tag is sent as the value,
     * RESPONSE_OK anywhere in the reply counts as success, and every outcome, errors included,
     * closes the page.
     */
    private void saveVideoDuration() {
        CameraApi.getInstance().setVideoDuration(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {

                if (response.contains(AppState.RESPONSE_OK)) {

                    finishWithResult(true);
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);

                } else {
                    finishWithResult(false);

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                }
            }
        });
    }

    /**
     * Video stamp setting, handled exactly like saveVideoDuration.
     */
    private void saveVideoStamp() {
        CameraApi.getInstance().setVideoStamp(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {

                    finishWithResult(true);
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);

                } else {
                    finishWithResult(false);

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                }
            }
        });
    }

    /**
     * Video frequency setting, handled exactly like saveVideoDuration.
     */
    private void saveVideoFrequency() {
        CameraApi.getInstance().setVideoFrequency(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {

                if (response.contains(AppState.RESPONSE_OK)) {

                    finishWithResult(true);
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);

                } else {
                    finishWithResult(false);
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);

                }
            }
        });

    }


    /**
     * Fatigue driving setting. It shows the toast before finishing, but otherwise handles outcomes
     * like the other savers.
     */
    private void saveFatigueDriving() {
        CameraApi.getInstance().setFatigueDriving(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);
                    finishWithResult(true);
                } else {
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);

                    finishWithResult(false);
                }
            }
        });
    }


    /**
     * G-sensor setting, with the toast shown before finishing as in saveFatigueDriving.
     */
    private void saveGSensor() {
        //set G-Sensor
        CameraApi.getInstance().setGSensor(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {



            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);
                    finishWithResult(true);
                } else {
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                    finishWithResult(false);
                }
            }
        });

    }

    /**
     * Screen protect setting, with the toast shown before finishing as in saveFatigueDriving.
     */
    private void saveScreenProtect() {

        //set screen protect
        CameraApi.getInstance().setScreenProtect(SettingSelectActivity.this, selectedButton.getTag().toString(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.RESPONSE_OK)) {

                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_success), 0);
                    finishWithResult(true);
                } else {
                    ToastUtils.show(SettingSelectActivity.this, getString(R.string.rem_modify_car_info_fail), 0);
                    finishWithResult(false);
                }
            }
        });
    }

    /**
     * Only on success does it attach the label as "value" and the tag as "key" with RESULT_OK. On
     * failure no result is set, so the caller gets the default canceled result. selectedButton
     * must already be set, which onBackPressed does before any save starts.
     */
    private void finishWithResult(boolean changedOrNot) {
        if (changedOrNot) {
            Intent intent = new Intent();
            // Stored through the CharSequence overload of putExtra, because getText returns a
            // CharSequence.
            intent.putExtra("value", selectedButton.getText());
            intent.putExtra("key", selectedButton.getTag().toString());
            setResult(RESULT_OK, intent);
        }
        // Must precede finish so the following onPause skips exitSettingMode.
        active = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The checked id is -1 when nothing is checked; findViewById then returns null, which the
        // next check handles.
        selectedButton = (RadioButton) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());

        // Nothing checked, or the original key still checked, means no change. The page then
        // closes the normal way with no device call and no result, and active is cleared here just
        // as in finishWithResult.
        if (selectedButton == null || selectedButton.getTag().toString().equals(settingKey)) {
            active = false;
            super.onBackPressed();
            return;
        }

        // The setting being edited comes from a static field of DvrSettingActivity, so that screen
        // must set it before opening this one. For example, RESOLUTION goes through the rear
        // camera check, while VideoDuration goes straight to saveVideoDuration.
        if (DvrSettingActivity.currentSetting == WhichSetting.RESOLUTION) {
            checkAndSaveResolution();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.VideoDuration) {
            saveVideoDuration();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.VideoStamp) {
            saveVideoStamp();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.VideoFrequency) {
            saveVideoFrequency();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.G_sensor) {
            saveGSensor();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.FatigueDriving) {
            saveFatigueDriving();
        } else if (DvrSettingActivity.currentSetting == WhichSetting.screen_protect) {
            saveScreenProtect();
        } else if (AboutActivity.settingType == WhichSetting.language) {
            finishWithResult(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving by other means, such as the home key or another activity, cancels pending
        // requests and takes the device out of setting mode. Exits through back or a save skip
        // this, because active is already false.
        if (active && controlMachine) {
            OkHttpUtils.getInstance().cancelAll();
            CameraApi.getInstance().exitSettingMode(SettingSelectActivity.this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so a later pause after returning still exits setting mode.
        active = true;
        if (controlMachine) {
            // All pending requests are dropped before the device is told to enter setting mode;
            // with a null callback, the reply is not handled here.
            OkHttpUtils.getInstance().cancelAll();
            CameraApi.getInstance().enterSettingMode(SettingSelectActivity.this, null);
        }
    }
}
