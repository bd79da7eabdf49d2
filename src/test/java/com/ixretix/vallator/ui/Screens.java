/*
 * A JUnit rule that builds activities through Robolectric, remembers their controllers and tears
 * every one down after the test, plus static helpers that find a fragment and read the share
 * intent. Tests open screens through this rule rather than Robolectric directly so that after can
 * take each one to destroy.
 */
package com.ixretix.vallator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** Test rule: opens screens (with the intent the app sent) and closes each one after the test. */
public class Screens extends ExternalResource {
    /**
     * Every controller that open built, in order; after walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * ButterKnife's click listeners share one static switch that a tap turns off until the main
     * looper runs the posted switch-on; a test that ended first would leave taps dead for the next.
     */
    @Override
    protected void before() {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, so its
        // views are laid out when the test gets it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The screen's fragment of this type, or null while it has none. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // When several fragments match, the first in the manager's list wins.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The send intent that the screen handed to the share sheet. */
    public static Intent shared(Activity screen) throws Exception {
        // The share may be started some time after the call that triggers it, so this waits until
        // the screen has a start queued.
        StandIns.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that inner intent is what
        // the test inspects.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            // A screen the test already destroyed is skipped; only the live ones go through pause,
            // stop and destroy.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }
}
