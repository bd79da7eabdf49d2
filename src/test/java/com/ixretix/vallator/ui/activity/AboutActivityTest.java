/*
 * Drives AboutActivity and the older AppSettingActivity: the privacy link and version label, the
 * update check against two clouds, clearing the cache and switching the language. The rule's cloud
 * reports V1.0.15, newer than the V1.0.14 label, so the first check offers an update, while a
 * second CloudStandIn reporting V1.0.14 brings the up-to-date toast. A language change ends the
 * process with System.exit, which exits catches through a temporary SecurityManager.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.AppLanguageUtils;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import standin.StandIns;
import standin.cloud.CloudStandIn;

/** J30-J33 from AboutActivity: update check, cache, language. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public Screens screens = new Screens();
    @Rule
    public StandIns standIns = new StandIns("V1.0.15");
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only a dialog still showing counts, because the latest dialog is still reported after it has
     * been dismissed.
     */
    private static TwoButtonSelectDialog shownTwoButtonDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TwoButtonSelectDialog && dialog.isShowing() ? (TwoButtonSelectDialog) dialog : null;
    }

    @Test
    public void olderAppGetsTheUpdateDialogAndACurrentOneTheToast() throws Exception {
        // About is reached through the home screen's settings icon so that it opens with the very
        // intent ConnectActivity sent.
        ConnectActivity home = screens.open(ConnectActivity.class, null).get();
        home.findViewById(R.id.iv_setting).performClick();
        ShadowLooper.idleMainLooper();
        AboutActivity about = screens.open(AboutActivity.class, shadowOf(home).getNextStartedActivity()).get();
        about.findViewById(R.id.ll_privacy).performClick();
        ShadowLooper.idleMainLooper();
        // The privacy row starts its page with type 1.
        assertEquals(1, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));
        // The label is the app_version text followed directly by the version, here V1.0.14.
        assertEquals(about.getString(R.string.app_version) + "V1.0.14", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_new_version).performClick();
        // The check answers only after a network call, so the test waits for the dialog rather
        // than idling once.
        StandIns.await(() -> shownTwoButtonDialog() != null);
        assertEquals(about.getString(R.string.xhf_is_download_from_browser),
                ((TextView) shownTwoButtonDialog().findViewById(R.id.tv_title)).getText().toString());
        shownTwoButtonDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // The second cloud reports V1.0.14, the same as the app, and shares the rule's folder;
        // setCloudBaseUrl points the app at it for the second tap.
        CloudStandIn current = new CloudStandIn(0, "V1.0.14", standIns.folder);
        current.start();
        try {
            AppState.setCloudBaseUrl(context, current.baseUrl());
            about.findViewById(R.id.ll_new_version).performClick();
            StandIns.await(() -> about.getString(R.string.xhf_best_version).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shownTwoButtonDialog());
        } finally {
            // Stopping it in finally keeps a failed assertion from leaving this cloud running into
            // the next test.
            current.stop();
        }
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(context.getCacheDir(), "glide/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        AboutActivity about = screens.open(AboutActivity.class, null).get();
        TextView size = about.findViewById(R.id.tv_Cache);
        // 2048 bytes divided by 1024 is 2.0, shown with one decimal as 2.0KB.
        assertEquals("2.0KB", size.getText().toString());
        about.findViewById(R.id.ll_cache).performClick();
        ShadowLooper.idleMainLooper();
        // The clear goes through the two-button dialog's OK; the whole cache folder, glide
        // subfolder included, must then be empty.
        shownTwoButtonDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        assertEquals(0, context.getCacheDir().list().length);
        assertEquals("0.0KB", size.getText().toString());
    }

    /**
     * As a SecurityException it is unchecked, so it can leave checkExit and unwind through the
     * code under test.
     */
    static class ExitCalled extends SecurityException {
    }

    /** Runs the step with System.exit turned into an exception; true if the step called it. */
    static boolean exits(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so that only exit is refused; everything else, including
        // putting the earlier manager back in finally, stays allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            step.run();
        } catch (RuntimeException e) {
            // The exit may arrive wrapped by the code that called it, so the cause chain is
            // searched before an unrelated error is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) return true;
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
        return false;
    }

    @Test
    public void languageChangeSurvivesARestart() {
        AboutActivity about = screens.open(AboutActivity.class, null).get();
        about.findViewById(R.id.ll_language).performClick();
        ShadowLooper.idleMainLooper();
        // The language is picked in SettingSelectActivity started for a result; the same intent
        // opens that screen and later carries its result back.
        Intent pick = shadowOf(about).getNextStartedActivityForResult().intent;
        SettingSelectActivity select = screens.open(SettingSelectActivity.class, pick).get();
        RadioGroup group = select.findViewById(R.id.mRadioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only the button tagged en is checked; the rest are left as they were.
            if ("en".equals(group.getChildAt(i).getTag())) ((RadioButton) group.getChildAt(i)).setChecked(true);
        }
        // Going back is what hands the choice over, as RESULT_OK.
        select.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The app ends its process (System.exit) once ConnectActivity is started.
        assertTrue(exits(() -> shadowOf(about).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent())));
        // The restart was queued before the exit, so it can still be read afterwards.
        Intent restart = shadowOf(about).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), restart.getComponent().getClassName());
        // With a default of true, this passes only when the extra is present and false.
        assertFalse(restart.getBooleanExtra("mJump2Preview", true));

        // A freshly opened About screen has to read the saved en choice and apply it to its own
        // resources and label.
        AboutActivity restarted = screens.open(AboutActivity.class, null).get();
        assertEquals("en", AppLanguageUtils.getSavedLanguage(context));
        assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(restarted.getString(R.string.xhf_english), ((TextView) restarted.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void olderSettingScreenChangesLanguageThroughItsDialog() {
        AppSettingActivity settings = screens.open(AppSettingActivity.class, null).get();
        settings.findViewById(R.id.ll_language).performClick();
        ShadowLooper.idleMainLooper();
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) languages.findViewById(R.id.rb_simplified)).isChecked());
        // The dialog opens with rb_simplified checked; checking rb_japanese alone saves ja and
        // exits, with no confirm step.
        assertTrue(exits(() -> ((RadioButton) languages.findViewById(R.id.rb_japanese)).setChecked(true)));
        assertEquals("ja", AppLanguageUtils.getSavedLanguage(context));
        assertEquals(ConnectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
