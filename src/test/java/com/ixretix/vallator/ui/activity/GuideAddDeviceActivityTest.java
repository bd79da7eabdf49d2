/*
 * Walks the add-device guide from the home screen. A click on ll_connection in ConnectActivity
 * must start GuideAddDeviceActivity, whose two-page ViewPager is then stepped with the tv_next
 * button. The first tap moves to page 1 and relabels the button; the second tap starts the system
 * Wi-Fi settings and finishes the guide. After every click, ShadowLooper.idleMainLooper runs the
 * posted work, so each assertion sees the settled screen.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J4: the two guide pages, then the system Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
public class GuideAddDeviceActivityTest {
    @Rule
    public Screens screens = new Screens();

    @Test
    public void nextWalksThePagesThenOpensWifiSettings() {
        ConnectActivity home = screens.open(ConnectActivity.class, null).get();
        home.findViewById(R.id.ll_connection).performClick();
        // The click handler may post the start, so the looper is idled before the started intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideAddDeviceActivity.class.getName(), guide.getComponent().getClassName());
        // Robolectric only records the started intent and does not launch it, so the guide is
        // built here from that intent.
        GuideAddDeviceActivity activity = screens.open(GuideAddDeviceActivity.class, guide).get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        TextView next = activity.findViewById(R.id.tv_next);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager's first page shows the installation text before any tap.
        assertEquals(activity.getString(R.string.xhf_guide_installation), ((TextView) pager.findViewById(R.id.tv_guide)).getText().toString());

        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.xhf_connect_WIFI), next.getText().toString());

        next.performClick();
        ShadowLooper.idleMainLooper();
        // The second tap leaves the guide: it starts the Wi-Fi settings action and finishes the
        // activity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
