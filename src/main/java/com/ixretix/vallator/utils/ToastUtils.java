/*
 * Keeps one shared toast and cancels it before showing the next one.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one still on screen.
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the stored toast from holding on to a screen's context.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
