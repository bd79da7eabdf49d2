/*
 * Asks for leave to install packages on Android 8.0 and later, reports the outcome to the static
 * pendingCallback, then finishes; on older versions it finishes at once without calling it. A
 * refused runtime request opens a dialog that cannot be cancelled. Its positive button sends the
 * user to this app's unknown-sources settings, and its negative button reports a denial. The
 * settings result is read back in onActivityResult. onDestroy clears pendingCallback so it does
 * not outlive this screen.
 */
package com.ixretix.vallator.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.UpgradeCallbacks;

public class InstallPermissionActivity extends BaseActivity {

    public static final int INSTALL_REQUEST_CODE = 1;
    private AlertDialog permissionDialog;
    /**
     * Set by the launching code before start; each outcome path checks it for null, and onDestroy
     * clears it.
     */
    public static UpgradeCallbacks.UpgradeListener pendingCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The answer comes back in onRequestPermissionsResult under INSTALL_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_REQUEST_CODE);
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级Examplecam，请点击设置按钮，允许安装未知来源应用，本功能只限用于Examplecam版本升级");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openInstallSettings();
                permissionDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pendingCallback != null) {
                    pendingCallback.onPermissionDenied();
                }
                permissionDialog.dismiss();
                finish();
            }
        });
        permissionDialog = builder.create();
        // Not cancelable, so Back cannot close it without one of the two buttons' outcomes.
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings() {
        // The package URI opens the unknown-sources switch for this app only.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Reuses INSTALL_REQUEST_CODE, the only code onActivityResult treats as a possible grant.
        startActivityForResult(intent, INSTALL_REQUEST_CODE);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result of its own, so the permission is read back: only
        // an allowed install counts as granted. Another request code is reported as a denial.
        if (requestCode == INSTALL_REQUEST_CODE && getPackageManager().canRequestPackageInstalls()) {
            if (pendingCallback != null) {
                pendingCallback.onPermissionGranted();
            }
        } else {
            if (pendingCallback != null) {
                pendingCallback.onPermissionDenied();
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_REQUEST_CODE) {
            // An empty grantResults, as from an interrupted request, counts as refused and shows
            // the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingCallback != null) {
                    pendingCallback.onPermissionGranted();
                }
                finish();
            } else {
                showPermissionDialog();
            }
        }
    }
}
