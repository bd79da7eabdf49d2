/*
 * Checks InstallPermissionActivity, which requests REQUEST_INSTALL_PACKAGES and reports the
 * outcome through the static pendingCallback. The callback must therefore be set before the
 * activity is opened. After a denial, the activity shows a dialog whose positive button starts
 * ACTION_MANAGE_UNKNOWN_APP_SOURCES for this package for a result. When that result comes back,
 * the activity reports granted if the package manager now allows installs, then finishes.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.utils.UpgradeCallbacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J40: the install-packages permission, granted in the system settings, reaches pendingCallback. */
@RunWith(RobolectricTestRunner.class)
public class InstallPermissionActivityTest {
    @Rule
    public Screens screens = new Screens();

    @Test
    public void permissionGrantedInSettingsIsReported() {
        // Each callback appends its own word, so the final string shows both which callback ran
        // and that only one ran.
        final StringBuilder answers = new StringBuilder();
        InstallPermissionActivity.pendingCallback = new UpgradeCallbacks.UpgradeListener() {
            public void onPermissionGranted() { answers.append("granted"); }
            public void onPermissionDenied() { answers.append("denied"); }
        };
        InstallPermissionActivity activity = screens.open(InstallPermissionActivity.class, null).get();
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the request but does not answer it, so the denial is delivered by
        // calling onRequestPermissionsResult directly.
        activity.onRequestPermissionsResult(InstallPermissionActivity.INSTALL_REQUEST_CODE,
                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings intent targets this app through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // the settings screen sets no result; the allowed install is what counts
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The string must read exactly granted, so the earlier denial did not also call
        // onPermissionDenied.
        assertEquals("granted", answers.toString());
        assertTrue(activity.isFinishing());
    }
}
