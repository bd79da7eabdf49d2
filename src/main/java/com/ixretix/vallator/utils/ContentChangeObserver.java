/*
 * Forwards every change notification to the handler as an empty message with what 0. The handler
 * also delivers onChange itself, so everything runs on its thread.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches a MediaStore uri for the local file lists: every change is handed to the given handler as
 * one message, on the handler's thread.
 */
public class ContentChangeObserver extends ContentObserver {
    private final Handler handler;

    public ContentChangeObserver(Context context, Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // One message per notification; a burst of changes sends a burst of messages, none merged.
        handler.sendEmptyMessage(0);
    }
}
