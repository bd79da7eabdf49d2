/*
 * Toggles the preview between its portrait layout and a landscape full-screen layout, remembering
 * what it changed. Entering full screen saves the requested orientation and the media frame's
 * width and height, and leaving puts exactly those back. Toggles therefore have to alternate,
 * starting from state 0. Everything else (title bar, added views, full-screen button, right
 * controls, back button) only flips visibility. release drops every view reference, after which
 * toggleFullScreen does nothing.
 */
package com.ixretix.vallator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixretix.vallator.ui.widget.EmptyControlVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the live preview between its portrait place on the device screen (state 0) and full
 * screen in landscape (state 1): the player frame fills the screen, the title bar and the added
 * views hide, and the landscape controls and the back button show.
 */
public class FullScreenController {

    /**
     * Comes from the constructor's context, which must be an Activity or the cast throws.
     */
    private Activity activity;
    private View rootView;
    private LinearLayout rightControl;
    private ImageView backButton;
    private View fullScreenButton;
    private FrameLayout mediaLayout;
    private View titleBar;
    private final List<View> hideViews = new ArrayList<>();
    /**
     * Only toggleFullScreen changes it, flipping between 0 and 1.
     */
    private int state = 0;
    /**
     * Saved on entering full screen and restored on leaving; these values mean nothing while state
     * is 0.
     */
    private int portraitOrientation;
    private int portraitWidth;
    private int portraitHeight;

    public FullScreenController(Context context, View rootView, LinearLayout rightControl, ImageView backButton,
                                View fullScreenButton, EmptyControlVideo player, FrameLayout mediaLayout, View titleBar) {
        this.activity = (Activity) context;
        this.rootView = rootView;
        this.rightControl = rightControl;
        this.backButton = backButton;
        this.fullScreenButton = fullScreenButton;
        this.mediaLayout = mediaLayout;
        this.titleBar = titleBar;
    }

    /**
     * Views added here hide in full screen and show again in portrait.
     */
    public void addHideView(View view) {
        hideViews.add(view);
    }

    public int getState() {
        return state;
    }

    public void toggleFullScreen() {
        if (activity == null) {
            return;
        }
        // The same LayoutParams object is edited and then passed to setLayoutParams again, because
        // editing it in place does not by itself lay the view out again.
        ViewGroup.LayoutParams params = mediaLayout.getLayoutParams();
        int visibility;
        if (state == 0) {
            // Read before setRequestedOrientation below; otherwise the landscape value would be
            // saved and later restored.
            portraitOrientation = activity.getRequestedOrientation();
            portraitWidth = params.width;
            portraitHeight = params.height;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            visibility = View.GONE;
            state = 1;
        } else {
            activity.setRequestedOrientation(portraitOrientation);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            params.width = portraitWidth;
            params.height = portraitHeight;
            visibility = View.VISIBLE;
            state = 0;
        }
        mediaLayout.setLayoutParams(params);
        titleBar.setVisibility(visibility);
        for (View view : hideViews) {
            view.setVisibility(visibility);
        }
        fullScreenButton.setVisibility(visibility);
        // The landscape controls and the back button always take the opposite visibility of the
        // portrait views.
        rightControl.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
        backButton.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
    }

    public void release() {
        hideViews.clear();
        // With the activity null, later toggleFullScreen calls return early instead of touching
        // released views.
        activity = null;
        rootView = null;
        rightControl = null;
        backButton = null;
        fullScreenButton = null;
        mediaLayout = null;
        titleBar = null;
    }
}
