/*
 * Gives tests local camera and cloud servers, plus helpers to drive the app against them. before()
 * picks the free UDP port first, because the CameraStandIn is built with it, then starts both
 * servers and writes their addresses into AppState; after() stops them. The helpers run
 * Robolectric's main looper against a wall-clock deadline, query the camera through CameraApi and
 * a Reply, cut values out of its key=value text, and read a video's length with the bundled ffmpeg
 * program.
 */
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppConstants;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.bytedeco.javacpp.Loader;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;

/**
 * Test rule: starts the stand-in camera and cloud on free ports with files in a fresh folder,
 * and points the app's settings (camera address, cloud base URL, UDP port) at them.
 * Use: {@code @Rule public StandIns standIns = new StandIns();}
 */
public class StandIns extends ExternalResource {
    public final String cloudAppVersion;
    public File folder;
    public CameraStandIn camera;
    public CloudStandIn cloud;

    public StandIns() {
        this("V1.0.14");
    }

    /** The cloud reports cloudAppVersion as the newest app version. */
    public StandIns(String cloudAppVersion) {
        this.cloudAppVersion = cloudAppVersion;
    }

    @Override
    protected void before() throws Throwable {
        folder = Files.createTempDirectory("standins").toFile();
        // The socket is closed before the camera is made, so the port it found is free again when
        // handed on. UDP_NOTIFY_PORT is static, so the new value holds for the whole test.
        try (DatagramSocket free = new DatagramSocket(0)) {
            AppConstants.UDP_NOTIFY_PORT = free.getLocalPort();
        }
        camera = new CameraStandIn(0, new File(folder, "camera"), AppConstants.UDP_NOTIFY_PORT);
        camera.start();
        cloud = new CloudStandIn(0, cloudAppVersion, new File(folder, "cloud"));
        cloud.start();
        Context context = RuntimeEnvironment.getApplication();
        AppEnvironment.getInstance().attachContext(context);
        AppState.setCameraAddress(context, "127.0.0.1:" + camera.getPort());
        AppState.setCloudBaseUrl(context, cloud.baseUrl());
    }

    @Override
    protected void after() {
        camera.stop();
        cloud.stop();
        // A static field outlives the test, so it is cleared here rather than left for the next
        // test.
        AppState.customDeviceAddress = null;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(0, condition);
    }

    /**
     * As await, moving the app's clock on by step ms each round, for screens that poll; the clock
     * runs at most five times faster than real time, so the stand-ins' replies keep up.
     */
    public static void await(long step, Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time, not looper time, so even a large step gives up after
        // ten real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // With step 0 this runs only tasks that are already due, without moving the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // For example, step 1000 sleeps 200 ms per round, so the clock gains 1000 ms for every
            // 200 real ones. Any step up to 25 sleeps the 5 ms floor.
            Thread.sleep(Math.max(5, step / 5));
        }
    }

    /** A video's duration in seconds, as the ffmpeg program reads it from the file. */
    public static double duration(File video) throws Exception {
        // Loader.load unpacks the ffmpeg executable and returns its path. ffmpeg writes its
        // report, including the Duration line, to standard error, hence the merged stream.
        Process ffmpeg = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-i", video.getPath()).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("Duration: (\\d+):(\\d+):([\\d.]+)").matcher(new Scanner(ffmpeg.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertTrue("no duration in " + video, m.find());
        // For example, Duration: 00:01:05.50 gives 0 * 3600 + 1 * 60 + 5.5 = 65.5 seconds.
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /** The camera's current value of a Camera.Menu key. */
    public static String menu(String key) throws Exception {
        Reply menu = new Reply();
        CameraApi.getInstance().getRecorderMenu(RuntimeEnvironment.getApplication(), menu);
        // The value is the text after Camera.Menu.<key>= up to the line end, so Camera.Menu.Mode=2
        // gives 2 for key Mode. A key not in the reply throws, and so does a failed request, whose
        // body is null.
        return menu.get().split("Camera.Menu." + key + "=")[1].split("\n")[0];
    }

    /** The camera's record status: Recording or Standby. */
    public static String recordStatus() throws Exception {
        Reply status = new Reply();
        CameraApi.getInstance().getRecordStatus(RuntimeEnvironment.getApplication(), status);
        return status.get().split(AppState.recordStatusKey + "=")[1].split("\n")[0];
    }

    /** A callback that keeps the reply (or error) of one request; get() waits for it. */
    public static class Reply extends StringCallback {
        /**
         * These fields are written by the request's callbacks. A Reply serves one request only,
         * since nothing resets them.
         */
        public String body;
        public Exception error;
        public boolean after;

        @Override
        public void onResponse(String response) {
            body = response;
        }

        @Override
        public void onError(Call call, Exception e) {
            error = e;
        }

        @Override
        public void onAfter() {
            after = true;
        }

        public String get() throws Exception {
            // await runs the main looper between checks, so callbacks queued there can run.
            // onAfter marks the end after success or failure; on failure body stays null and error
            // is set.
            await(() -> after);
            return body;
        }
    }
}
