/*
 * Runs one app start as a single Robolectric test in a fixed order: copy the kept preferences in,
 * launch and idle, maybe accept the agreement, build each activity the app started, idle again,
 * then draw the screen and copy the preferences back out. What gets drawn and printed is the last
 * activity built and the latest dialog still showing.
 */
package com.ixretix.vallator;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixretix.vallator.ui.widget.AgreementDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandIns;

/**
 * The start command (./start.sh, see the README): launches the manifest's launcher activity with
 * Robolectric as the host, against the stand-in camera and cloud, runs the main looper past the
 * splash delay, follows the activities the app starts, prints the activity and dialog showing and
 * saves the screen to target/start/screen.png. With -Dstart.accept=true it taps Agree on the
 * agreement dialog. The preferences file holding that answer is kept in target/start/ between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final File STATE = new File("target/start");

    /**
     * The rule is in place before start runs, so it is already there when the launcher activity
     * first calls out.
     */
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's data folder does not outlive the test run, so the kept copy must be put back
        // before the launch for the app to see an earlier answer.
        File prefs = new File(app.getDataDir(), "shared_prefs/share_date.xml");
        File kept = new File(STATE, prefs.getName());
        if (kept.exists()) {
            // A new data folder may lack shared_prefs, so it is made before the copy.
            prefs.getParentFile().mkdirs();
            Files.copy(kept.toPath(), prefs.toPath(), REPLACE_EXISTING);
        }

        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs the main looper's delayed tasks due within 1600 ms, which the splash delay has to
        // fit in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (Boolean.getBoolean("start.accept") && dialog instanceof AgreementDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_agree).performClick();
        }
        // Each queued start is taken once and built in turn; a screen that starts another during
        // setup adds to the queue, so the loop follows the chain, and activity ends as the last
        // one built.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                // a system screen, such as the permission prompt
                System.out.println("system:   " + next.getAction());
            } else {
                activity = launch(next);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a dialog still showing is drawn and
        // printed.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }

        STATE.mkdirs();
        File png = new File(STATE, "screen.png");
        saveScreen(activity, dialog, png);
        if (prefs.exists()) {
            Files.copy(prefs.toPath(), kept.toPath(), REPLACE_EXISTING);
        }
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("dialog:   " + (dialog == null ? "none" : dialog.getClass().getName()));
        System.out.println("screen:   " + png.getPath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Callers pass only intents that have a component; asSubclass throws ClassCastException if
        // the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The activity's window, with the dialog's window dimmed over it in the middle.
     */
    private static void saveScreen(Activity activity, Dialog dialog, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x88000000);
            View panel = dialog.getWindow().getDecorView();
            // Shifting by half the size difference centres the panel: on the 720 by 1280 pixel
            // screen these qualifiers give, a 600 by 400 panel is drawn from (60, 440).
            canvas.translate((screen.getWidth() - panel.getWidth()) / 2f, (screen.getHeight() - panel.getHeight()) / 2f);
            panel.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
