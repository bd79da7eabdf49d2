/*
 * Sends the dash camera's commands and two cloud update checks as HTTP GET requests through
 * OkHttpUtils. Almost every camera command goes from get or set to send. send looks up the camera
 * address from a fresh AppState, adds the name/value pairs in order, tags the request and executes
 * it into the caller's StringCallback. The few methods that take an AppState skip the lookup. The
 * shared singleton holds only two lookup tables for file listing, firmware packages leave through
 * FileUploader, and the update checks build their own requests against the cloud base URL.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.FileUploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The camera's commands, each an HTTP GET of /cgi-bin/Config.cgi?action=..&property=..[&value=..]
 * to the address AppState holds; the reply is "0\nOK\n" plus Key=Value lines, or a 3-character
 * failure code. The update checks go to the cloud base URL. A null callback is allowed.
 */
public class CameraApi {
    /**
     * Holds no changing state, so one eager instance serves every caller.
     */
    private static final CameraApi instance = new CameraApi();
    /**
     * Indexed by getFileList's type, 1 to 3; index 0 holds an empty name.
     */
    private static final String[] FOLDERS = {"", "Normal", "Photo", "Event"};
    /**
     * Indexed by getFileList's cameraId; an index outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] CAMERAS = {"F", "M", "R"};

    public static CameraApi getInstance() {
        return instance;
    }

    private static String camera(Context context) {
        // A new AppState is created for each command; no address is kept here.
        return new AppState(context).getCameraIp();
    }

    private void send(String camera, Object tag, StringCallback callback, String... params) {
        // The tag lets callers cancel requests by tag through OkHttpUtils. get and set pass null,
        // so only the heartbeat, listing and delete requests carry one.
        OkHttpRequestBuilder builder = OkHttpUtils.get()
                .url("http://" + camera + "/cgi-bin/Config.cgi").tag(tag);
        // params alternate name and value, and the i + 1 bound drops an unpaired last name.
        // Example: ("action","get","property","X") gives ?action=get&property=X.
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.addParams(params[i], params[i + 1]);
        }
        // Returns at once; the reply or the error reaches the callback later.
        builder.build().execute(callback);
    }

    private void get(Context context, String property, StringCallback callback) {
        // Example: getFwVersion sends action=get&property=Camera.Menu.FWversion.
        send(camera(context), null, callback, "action", "get", "property", property);
    }

    private void set(Context context, String property, String value, StringCallback callback) {
        // Example: startRecord sends action=set&property=Video&value=recordon.
        send(camera(context), null, callback, "action", "set", "property", property, "value", value);
    }

    // ---- live view, recording, photos

    public void getRecorderMenu(Context context, StringCallback callback) {
        get(context, "Camera.Menu.*", callback);
    }

    public void getFwVersion(Context context, StringCallback callback) {
        get(context, "Camera.Menu.FWversion", callback);
    }

    public void getDeviceInfo(Context context, StringCallback callback) {
        get(context, "Camera.Menu.DeviceType", callback);
    }

    public void getSdStatus(Context context, StringCallback callback) {
        get(context, "Camera.Menu.SDInfo", callback);
    }

    public void getRearStatus(Context context, StringCallback callback) {
        get(context, "Camera.Menu.RearStarus", callback);
    }

    public void getPlaybackMode(Context context, StringCallback callback) {
        get(context, "Camera.Menu.PlayBackMode", callback);
    }

    public void getRecordStatus(Context context, StringCallback callback) {
        get(context, "Camera.Preview.MJPEG.status.*", callback);
    }

    public void startRecord(Context context, StringCallback callback) {
        set(context, "Video", "recordon", callback);
    }

    public void stopRecord(Context context, StringCallback callback) {
        set(context, "Video", "recordoff", callback);
    }

    public void toggleRecord(Context context, StringCallback callback) {
        set(context, "Video", "record", callback);
    }

    public void lockVideo(Context context, StringCallback callback) {
        set(context, "Video", "lock", callback);
    }

    public void takePhoto(AppState appState, StringCallback callback) {
        // Builds the pairs itself because it receives an AppState instead of a Context, but it
        // sends the same action=set form as set.
        send(appState.getCameraIp(), null, callback, "action", "set", "property", "Video", "value", "capture");
    }

    public void requestVideoShot(AppState appState, StringCallback callback) {
        send(appState.getCameraIp(), null, callback, "action", "set", "property", "Video", "value", "videoshot");
    }

    /** The phone's time as yyyy$MM$dd$HH$mm$ss. */
    public void setCameraTime(AppState appState, StringCallback callback) {
        // SimpleDateFormat uses the phone's default time zone, and '$' is a plain character in its
        // pattern. The camera therefore gets local wall-clock time: a four-digit year, then
        // two-digit month, day, hour, minute and second, separated by '$'.
        String now = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss", Locale.US).format(new Date());
        send(appState.getCameraIp(), null, callback, "action", "set", "property", "TimeSettings", "value", now);
    }

    /** Gives the camera the phone's time zone: GMTD12..GMTD1 west, GMTD00, GMTA01..GMTA14 east. */
    public void syncDeviceSettings(Context context, StringCallback callback) {
        // getOffset includes daylight saving at this moment, and integer division drops any half
        // hour toward zero. Example: +5:30 gives 5 and GMTA05, −3:30 gives −3 and GMTD3, and −8
        // gives GMTD8.
        int hours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        // West offsets are written without padding and east offsets with two digits, matching the
        // values listed above.
        String zone = hours < 0 ? "GMTD" + (-hours) : hours == 0 ? "GMTD00" : String.format(Locale.US, "GMTA%02d", hours);
        set(context, "Camera.Menu.TimeZone", zone, callback);
    }

    /** Keeps the camera's session alive; tagged "heartbeat" so callers can cancel it. */
    public void sendHeartbeat(Context context, int type, StringCallback callback) {
        send(camera(context), "heartbeat", callback, "action", "set", "property", "Heartbeat", "value", String.valueOf(type));
    }

    // ---- playback (the camera's files)

    public void enterPlayback(Context context, StringCallback callback) {
        set(context, "Playback", "enter", callback);
    }

    public void exitPlayback(Context context, StringCallback callback) {
        set(context, "Playback", "exit", callback);
    }

    public void pauseSession(Context context, StringCallback callback) {
        set(context, "Playback", "pause", callback);
    }

    public void resumeSession(Context context, StringCallback callback) {
        set(context, "Playback", "resume", callback);
    }

    public void closeSession(Context context, StringCallback callback) {
        set(context, "Playback", "close", callback);
    }

    public void stopStreaming(Context context, StringCallback callback) {
        set(context, "Streaming", "stop", callback);
    }

    /** type 1 loop, 2 photo, 3 event; cameraId 0 front, 1 middle, 2 rear; newest first, from..from+count. */
    public void getFileList(Context context, int type, int from, int count, StringCallback callback, String tag, int cameraId) {
        // Example: type 2, from 0, count 20 and cameraId 0 send
        // action=dir&property=Photo&format=all&from=0&count=20&cam=F.
        send(camera(context), tag, callback, "action", "dir", "property", FOLDERS[type], "format", "all",
                "from", String.valueOf(from), "count", String.valueOf(count), "cam", CAMERAS[cameraId]);
    }

    /** path is the file's path on the camera (/SD/...), or its bare name. */
    public void deleteFile(Context context, String path, String tag, StringCallback callback) {
        // The path goes out unchanged as the property of action=del.
        send(camera(context), tag, callback, "action", "del", "property", path);
    }

    /**
     * Sends REAR for true and FRONT for false as the preview mode.
     */
    public void switchCamera(Context context, boolean rear, StringCallback callback) {
        set(context, "Camera.Menu.PreViewMode", rear ? "REAR" : "FRONT", callback);
    }

    // ---- settings

    public void enterSettingMode(Context context, StringCallback callback) {
        set(context, "Setting", "enter", callback);
    }

    public void exitSettingMode(Context context, StringCallback callback) {
        set(context, "Setting", "exit", callback);
    }

    /**
     * The setting setters pass value through untouched, so the caller supplies the camera's own
     * text for each option.
     */
    public void setResolution(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.VideoRes", value, callback);
    }

    public void setVideoDuration(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.VideoClipTime", value, callback);
    }

    public void setVideoStamp(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.RecStamp", value, callback);
    }

    public void setVideoFrequency(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.Flicker", value, callback);
    }

    public void setGSensor(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.GSensor", value, callback);
    }

    public void setFatigueDriving(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.DriverAlert", value, callback);
    }

    public void setScreenProtect(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.LCDPower", value, callback);
    }

    public void setMode(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.MonitorMode", value, callback);
    }

    /**
     * The boolean becomes ON or OFF.
     */
    public void setSoundRecord(Context context, boolean on, StringCallback callback) {
        set(context, "Camera.Menu.SoundRecord", on ? "ON" : "OFF", callback);
    }

    public void setMirrorFlip(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.MirrorFlip", value, callback);
    }

    /**
     * Numbers go out as decimal text, with a leading minus for negative values.
     */
    public void setVolume(Context context, int value, StringCallback callback) {
        set(context, "Camera.Menu.Volume", String.valueOf(value), callback);
    }

    public void setEv(Context context, int value, StringCallback callback) {
        set(context, "Camera.Menu.EV", String.valueOf(value), callback);
    }

    public void setFormatCardOnTime(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.FormatCardOnTime", value, callback);
    }

    public void setHeadlightAlert(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.HeadlightAlert", value, callback);
    }

    public void setWifiPassword(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.PWD", value, callback);
    }

    public void restartWifi(Context context, StringCallback callback) {
        set(context, "Net", "reset", callback);
    }

    public void formatSdCard(Context context, StringCallback callback) {
        set(context, "SD0", "format", callback);
    }

    public void resetToDefault(Context context, StringCallback callback) {
        set(context, "FactoryReset", "1", callback);
    }

    // ---- firmware and updates

    /** "VERSION:size" announces a package, "1" installs the uploaded one. */
    public void setFirmwareUpgrade(Context context, String value, StringCallback callback) {
        set(context, "Camera.Menu.FWUpgrade", value, callback);
    }

    /**
     * setFirmwareUpgrade with "1" acts on the package sent here, so this upload has to come before
     * that call.
     */
    public void uploadFirmware(String path, Context context, FileUploader.UploadCallback callback) {
        // Only the file's name reaches the camera, as the name query parameter; the bytes are read
        // from path on the phone.
        File file = new File(path);
        // The upload goes to FWupload.cgi at the camera address instead of Config.cgi, and the
        // result arrives through FileUploader.UploadCallback.
        FileUploader.upload("http://" + camera(context) + "/cgi-bin/FWupload.cgi?name=" + file.getName(), file, callback);
    }

    /** Asks the cloud for the newest firmware of a product: {"errcode":0,"data":{version,fileSize,downloadUrl}}. */
    public void checkUpdate(Context context, String currentVersion, String type, String productName, String language, StringCallback callback) {
        // Passes the context to getCloudBaseUrl, while the app check passes null; the two
        // overloads share a name and differ only in their parameter lists.
        OkHttpUtils.get().url(AppState.getCloudBaseUrl(context) + "/firmware/checkUpdate")
                .addParams("version", currentVersion).addParams("type", type)
                .addParams("product", productName).addParams("language", language)
                .build().execute(callback);
    }

    /** Asks the cloud whether this app version is behind: {"behind":true|false}. */
    public void checkUpdate(String appVersion, String systemVersion, String deviceInfo, StringCallback callback) {
        // Goes to /app/checkUpdate under the same base URL, with the three strings supplied by the
        // caller.
        OkHttpUtils.get().url(AppState.getCloudBaseUrl(null) + "/app/checkUpdate")
                .addParams("appVersion", appVersion).addParams("systemVersion", systemVersion)
                .addParams("deviceInfo", deviceInfo)
                .build().execute(callback);
    }
}
