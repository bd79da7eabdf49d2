/*
 * Shows a message with agree and disagree buttons for two cases chosen by setState(): state 0 when
 * location permission or the location service is missing, and state 2 when WiFi is off. setState()
 * picks the message, then shows the dialog if it is not already showing, and agree opens the
 * system settings screen for the current state. Permission checks cast the context to
 * AppCompatActivity, so it must be one. Back and outside taps are ignored, and disagree always
 * dismisses.
 */
package com.ixretix.vallator.ui.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.DisplayUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

//定位权限与WiFi提示弹框
public class LocationPermissionDialog extends Dialog {

    private Context context;
    private boolean autoDismiss = true;
    private TextView tipText;

    /**
     * Only 0 and 2 are handled; other values show the dialog without changing the message, and
     * agree then does nothing.
     */
    private int state = 0;

    private TextView disagreeButton;
    private TextView agreeButton;

    public LocationPermissionDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tip, null);



        disagreeButton = (TextView) view.findViewById(R.id.tv_disagree);
        tipText = (TextView) view.findViewById(R.id.supperTextView);
        agreeButton = (TextView) view.findViewById(R.id.tv_agree);

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after either settings screen in this branch is launched.
                if (state == 0) { //  0 没有定位权限或定位未开启
                    boolean fineGranted = new RxPermissions((AppCompatActivity) context).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean coarseGranted = new RxPermissions((AppCompatActivity) context).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // The location switch is treated as the problem only when both fine and coarse
                    // location are granted; if either is missing, this app's details screen is
                    // opened instead.
                    if (fineGranted && coarseGranted) {

                        //有权限，没有开启定位开关
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI names this app, so the details screen opens for it.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                } else if (state == 2) { //  2 WiFi未打开
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(intent);
                    // Only this WiFi branch reads dismissOnSettings, which defaults to false.
                    if (dismissOnSettings) {
                        dismiss();
                    }
                }
            }
        });


        setContentView(view);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is (int) of 75% of the screen width, e.g. 1080 px gives 810 px.
        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.75); //宽度设置为屏幕的0.75
        getWindow().setAttributes(p); //设置生效

        // The transparent window background leaves only the inflated layout drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    private boolean dismissOnSettings;

    public boolean isDismissOnSettings() {
        return dismissOnSettings;
    }

    public void setDismissOnSettings(boolean dismissOnSettings) {
        this.dismissOnSettings = dismissOnSettings;
    }

    public void setFlag(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void hideAgreeButton() {
        agreeButton.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        tipText.setText(message);
    }

    /**
     * The state 0 message repeats the agree button's permission test, so the text matches the
     * screen that button will open.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            boolean fineGranted = new RxPermissions((AppCompatActivity) context).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarseGranted = new RxPermissions((AppCompatActivity) context).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineGranted && coarseGranted) {
                if (tipText != null) {
                    tipText.setText(context.getString(R.string.dvr_wifi_no_location));
                }
            } else {
                if (tipText != null) {
                    tipText.setText(context.getString(R.string.dvr_wifi_no_location_permission));
                }
            }
        } else if (state == 2) {
            if (tipText != null) {
                tipText.setText(context.getString(R.string.dvr_wifi_error));
            }
        }
        // Guarded so repeated setState() calls while visible only update the text.
        if(!isShowing()){
        show();
        }
    }


}
