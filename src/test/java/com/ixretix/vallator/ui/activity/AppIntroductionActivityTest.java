/*
 * Pages the introduction to its end, taps its start button and checks three effects: the intro
 * finishes, the vallator preferences record that it was shown, and DeviceActivity is started with
 * a UserWifi in the bd bundle. Opening DeviceActivity with that intent checks that the screen can
 * be built from it.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.ui.device.DeviceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/** J39: the intro's last page leaves for the device screen, which gets its camera. */
@RunWith(RobolectricTestRunner.class)
public class AppIntroductionActivityTest {
    @Rule
    public Screens screens = new Screens();
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void lastPageLeavesTheIntroForTheDeviceScreen() {
        AppIntroductionActivity intro = screens.open(AppIntroductionActivity.class, null).get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, counting from zero.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // After the move, the fourth child of ll is the one disabled, following the current page.
        assertFalse(((ViewGroup) intro.findViewById(R.id.ll)).getChildAt(3).isEnabled());
        intro.findViewById(R.id.iv_start_weibo).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(intro.isFinishing());
        assertTrue(intro.getSharedPreferences("vallator", Context.MODE_PRIVATE).getBoolean("is_show_introduction", false));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("bd").getParcelable("mUserWifi") instanceof UserWifi);
        // Opened through Screens so it is destroyed after the test; an error while creating it
        // fails the test here.
        screens.open(DeviceActivity.class, next);
    }
}
