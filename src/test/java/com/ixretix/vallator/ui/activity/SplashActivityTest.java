/*
 * Checks SplashActivity's start-up path. After its delay, the first launch shows an
 * AgreementDialog, and later launches go straight to ConnectActivity. launch opens the splash and
 * advances the main looper by 1500 ms so that the delayed step runs. Agreeing starts
 * ConnectActivity and finishes the splash; disagreeing finishes it without starting anything;
 * pressing back within the delay cancels the delayed step.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.widget.AgreementDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public Screens screens = new Screens();

    private SplashActivity launch() {
        SplashActivity splash = screens.open(SplashActivity.class, null).get();
        // Advancing the clock by 1500 ms runs the splash's delayed step, which every test here
        // relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /** J1: the agreement shows on the first launch only; agreeing opens the home screen. */
    @Test
    public void firstLaunchAsksForTheAgreementOnce() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        // While the dialog is up, nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals(ConnectActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // reset clears the recorded dialogs, so a null latest dialog on the second launch proves
        // none was shown; the first agreement persists across launches.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ConnectActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        SplashActivity splash = screens.open(SplashActivity.class, null).get();
        // Back is pressed before the clock advances, so the delayed step must not show the dialog
        // or start a screen afterwards.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
