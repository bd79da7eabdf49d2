/*
 * Lets the user choose a monitoring mode from a radio group and sends the choice to the camera.
 * The current mode arrives in the "key" extra, and initView checks the matching button. On back, a
 * button whose tag differs from that mode is sent through CameraApi.setMode. An OK reply returns
 * RESULT_OK with the button's text as "value" and its tag as "key". Any other outcome closes the
 * screen without a result.
 */
package com.ixretix.vallator.ui.device;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import okhttp3.Call;

public class MonitorModeActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    /**
     * The mode received from the caller, compared with the checked button's tag to decide whether
     * anything changed.
     */
    private String mode;
    private RadioButton selectedButton;

    /**
     * selectedButton must already be set by onBackPressed. Its tag is the mode string sent to the
     * camera.
     */
    private void sendSelectedMode() {
        CameraApi.getInstance().setMode(MonitorModeActivity.this,
                selectedButton.getTag().toString(), new StringCallback() {
            // A network error closes the screen without a toast or result.
            @Override
            public void onError(Call call, Exception e) {
                finishWithResult(false);
            }

            @Override
            public void onResponse(String response) {
                // Success means the reply text contains RESPONSE_OK. Anything else counts as
                // failure.
                if (response.contains(AppState.RESPONSE_OK)) {
                    finishWithResult(true);
                    ToastUtils.show(MonitorModeActivity.this,
                            getString(R.string.rem_modify_car_info_success),
                            Toast.LENGTH_SHORT);
                } else {
                    finishWithResult(false);
                    ToastUtils.show(MonitorModeActivity.this,
                            getString(R.string.rem_modify_car_info_fail), Toast.LENGTH_SHORT);
                }
            }

        });
    }

    private void finishWithResult(boolean success) {
        // No setResult happens on failure, so the caller gets Android's default RESULT_CANCELED.
        if (success) {
            Intent data = new Intent();
            data.putExtra("value", selectedButton.getText());
            data.putExtra("key", selectedButton.getTag().toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_monitor_mode);
        ButterKnife.bind(this);
        mode = getIntent().getStringExtra("key");
        // Tags map to buttons: OFF→rb1, TIMELAPSE→rb2, WAKEUP→rb3. A null or other value checks
        // nothing here.
        if ("OFF".equals(mode)) {
            mRadioGroup.check(R.id.rb1);
        } else if ("TIMELAPSE".equals(mode)) {
            mRadioGroup.check(R.id.rb2);
        } else if ("WAKEUP".equals(mode)) {
            mRadioGroup.check(R.id.rb3);
        }
        tvTitle.setText(getResources().getString(R.string.monitoring_mode_after_flameout));
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void onBackPressed() {
        // If no button is checked, the id is -1 and the lookup returns null, so the screen just
        // closes. Every button needs a tag, or getTag().toString() throws.
        selectedButton = (RadioButton) mRadioGroup
                .findViewById(mRadioGroup.getCheckedRadioButtonId());
        // For example, mode "OFF" with rb2 checked, tag "TIMELAPSE", sends setMode, and the screen
        // closes only after the reply. Checking the same mode again just goes back.
        if (selectedButton != null &&
                !selectedButton.getTag().toString().equals(mode)) {
            sendSelectedMode();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {
        onBackPressed();
    }
}
