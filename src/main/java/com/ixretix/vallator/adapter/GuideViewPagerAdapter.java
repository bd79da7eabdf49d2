/*
 * Pages a given list of prebuilt views for the introduction guide and ends the guide from the last
 * page's start button. Tapping that button stores a preference flag saying the introduction was
 * shown. It then opens DeviceActivity with a UserWifi for the currently connected camera network
 * and finishes the guide activity. saveState returns null and restoreState does nothing, so
 * nothing about the pages survives a restore.
 */
package com.ixretix.vallator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.device.DeviceActivity;

import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {

    private List<View> pages;
    private Activity activity;
    private static final String TAG = "ViewPagerAdapter";
    private static final String PREFS_NAME = "vallator";
    private static final String KEY_INTRO_SHOWN = "is_show_introduction";

    public GuideViewPagerAdapter(List<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    private void goHome() {
        Log.i(TAG, "goHome: -------------77----------");
        Intent intent = new Intent(activity, DeviceActivity.class);
        // DeviceActivity reads the camera's UserWifi from "bd" at once, as ConnectActivity sends it.
        Bundle bd = new Bundle();
        // The UserWifi takes the connected camera's SSID from DvrUtils and empty strings for its
        // other two fields.
        bd.putParcelable("mUserWifi", new UserWifi(DvrUtils.getConnectedDvrSsid((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE), activity), "", ""));
        intent.putExtra("bd", bd);
        activity.startActivity(intent);
        // Finishing takes the guide off the back stack, so pressing back from DeviceActivity does
        // not return to it.
        activity.finish();
    }

    private void markIntroShown() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_INTRO_SHOWN, true);
        // commit writes synchronously, so the flag is stored before goHome finishes the activity.
        editor.commit();
    }

    /**
     * Removes the view from the pager but keeps it in pages, so the same view can be added again
     * when the page returns.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return null != pages ? pages.size() : 0;
    }

    /**
     * Adds the page at child index 0 and returns the view itself as the page key, which
     * isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);

        // the last page carries the button that leaves the guide
        if (position == (pages.size() - 1)) {
            // findViewById searches the whole pager, which returns the first matching view among
            // the pages currently added.
            ImageView startBtn = (ImageView) container.findViewById(R.id.iv_start_weibo);
            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markIntroShown();
                    goHome();
                }

            });
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
