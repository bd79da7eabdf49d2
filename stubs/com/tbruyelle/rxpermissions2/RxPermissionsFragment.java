// Stand-in for RxPermissions' headless fragment (not served): asks the user and hands the answer back.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Queue;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private final Queue<Answer> waiting = new ArrayDeque<>();

    interface Answer {
        void onAnswer(boolean granted);
    }

    void request(String[] permissions, Answer answer) {
        waiting.add(answer);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || waiting.isEmpty()) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Answers go to waiting requests in arrival order and fold into one boolean; the library
        // instead keeps a subject for each permission name.
        waiting.poll().onAnswer(granted);
    }
}
