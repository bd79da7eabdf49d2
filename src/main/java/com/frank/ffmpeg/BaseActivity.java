/*
 * Shared base for the app's screens: on creation it asks at runtime for storage, camera and
 * microphone access, and it offers helpers to request other permission sets, look up views with
 * the type inferred from the caller, and hide the action bar.
 */
package com.frank.ffmpeg;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String tag = BaseActivity.class.getSimpleName();
    private final static int requestCode = 1234;
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO

    };

    private void requestStoragePermissions() {
        requestPermissionsFor(permissions);
    }

    protected void requestPermissionsFor(String[] permissions) {
        // Runtime requests exist only from API 23; below that, permissions are granted at install
        // and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole array, camera and microphone included, is requested only when neither
            // storage permission is granted yet.
            if ((checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED)) {
                requestStoragePermissions();
            }
        }
    }

    protected void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

}
