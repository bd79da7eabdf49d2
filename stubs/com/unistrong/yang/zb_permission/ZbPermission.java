// Stand-in for ZbPermission (not served): runtime permission request through Android's permission calls.
package com.unistrong.yang.zb_permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ZbPermission {
    private static final String TAG = "ZbPermission";
    private static final SparseArray<ZbPermissionCallback> PENDING = new SparseArray<>();

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    private ZbPermission(Activity activity) {
        this.activity = activity;
    }

    public static ZbPermission with(Activity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ZbPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Succeeds at once when everything is granted; else asks the user and answers with the result. */
    public void request(ZbPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.permissionSuccess(requestCode);
            return;
        }
        PENDING.put(requestCode, callback);
        // A headless fragment receives the answer, whether or not the activity forwards it (the
        // app's activities are all FragmentActivities).
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /** Delivers the answer to the request waiting under this code: success only if all are granted. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZbPermissionCallback callback = PENDING.get(requestCode);
        if (callback == null) {
            return;
        }
        PENDING.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionSuccess(requestCode);
        } else {
            callback.permissionFail(requestCode);
        }
    }

    public static class ResultFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ZbPermission.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        }
    }
}
