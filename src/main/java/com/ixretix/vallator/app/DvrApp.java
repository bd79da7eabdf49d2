/*
 * Sets up process-wide state when the app starts: storage paths in AppConstants, the map SDK, the
 * file downloader, the image loader, log-to-file and a language-wrapped base context. Static
 * fields hold the connected device's identity and flags for camera work that other screens read
 * and set. Lifecycle callbacks keep a list of live activities and a count of resumed ones. When an
 * activity stops while none is resumed, the app treats itself as backgrounded and, depending on
 * the "c_model" preference, cancels requests tagged "heartbeat", returns the camera mode to
 * preview and stops UdpService and, where allowed, HeartService.
 */
package com.ixretix.vallator.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.manager.AppManager;
import com.ixretix.vallator.ui.device.HeartService;
import com.ixretix.vallator.ui.device.UdpService;
import com.ixretix.vallator.utils.AppLanguageUtils;
import com.ixretix.vallator.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LogToFile;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrPreferences;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DvrApp extends MultiDexApplication {

    private static final String TAG = "DvrApp";

    /**
     * Set in onCreate, so getInstance returns null to any code that runs before the application is
     * created.
     */
    private static DvrApp instance;

    /**
     * Identity of the connected DVR, shared process-wide through static fields.
     */
    public static String deviceType;
    public static String deviceLanguage;
    public static String serialNumber;
    public static String macAddress;

    public String locationName;

    /**
     * Created in onCreate before the callbacks are registered. Activities are added on create,
     * removed on destroy and all cleared by finishAllActivities.
     */
    private static ArrayList<Activity> activityStack;
    // number of currently resumed activities
    public int resumedCount = 0;

    public static int mode = -1;

    public static int playbackState = 1;
    public static int previewState = 1;

    /**
     * Set true on the backgrounding path, and false when an activity stops while another is
     * resumed or only for recreation. The two early-return branches leave it unchanged.
     */
    public static boolean inBackground;
    /**
     * When false, backgrounding also stops HeartService and clears heartbeatIntent; when true, the
     * heartbeat service keeps running.
     */
    public static boolean heartbeatInBackground;
    /**
     * In the "m_setting" mode, decides whether backgrounding stops UdpService or leaves it
     * running.
     */
    public static boolean settingKeepAlive;
    public static Intent heartbeatIntent;

    /**
     * In the "m_playback" mode, if either recordingRunning or playbackRunning is set,
     * backgrounding skips the camera's exit-playback request.
     */
    public static boolean recordingRunning;
    public static boolean playbackRunning;
    /**
     * Set while a camera command or request is under way; the photo list waits for both to clear.
     */
    public static boolean commandBusy;
    public static boolean requestBusy;
    /**
     * "1" while the camera is in playback mode.
     */
    public static String playBackMode;
    public double latitude;
    public double longitude;
    public double accuracy;

    public String statusText = "";
    public int wifiStatus = 0;

    public static String globalText = "";

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static DvrApp getInstance() {
        return instance;
    }

    public static String getDeviceLanguage() {
        return deviceLanguage;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }


    /**
     * Registered once from onCreate. The count kept here drives the background check in
     * onActivityStopped.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume and pause come in pairs, so the count equals the number of resumed
                // activities. Example: switching from A to B gives A paused (0), then B resumed
                // (1), then A stopped with a count of 1, which is not backgrounding.
                resumedCount++;
                LogUtils.log("onActivityResumed" + resumedCount);
                Log.i(TAG, "onActivityResumed: ---" + resumedCount);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedCount--;
                LogUtils.log("onActivityPaused" + resumedCount);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.log("onActivityStopped" + resumedCount);
                Log.i(TAG, "onActivityStopped: name---" + activity.getClass().getSimpleName());
                // Zero or below means no activity is resumed, so the app has gone to the
                // background; an activity stopped only to be recreated, as on rotation, is not.
                if (resumedCount <= 0 && !activity.isChangingConfigurations()) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    AppState appState = new AppState(DvrApp.getInstance().getApplicationContext());
                    appState.loadState();
                    // The mode comes from the "c_model" preference and counts as "m_preview" when
                    // it has never been written.
                    String currentMode = DvrPreferences.getString(getApplicationContext(), "c_model", "m_preview");

                    if (currentMode.equals("m_playback")) {
                        //播放时退到后台和设置时退到后台处理情况不同
                        if (recordingRunning || playbackRunning) {
                            // Here the camera is not told to leave playback. Only the local
                            // preference goes back to preview, and the early return skips the
                            // HeartService step and leaves inBackground unchanged.
                            OkHttpUtils.getInstance().cancelTag("heartbeat");
                            DvrPreferences.putString(getApplicationContext(), "c_model", "m_preview");
                            stopService(new Intent(getApplicationContext(), UdpService.class));
                            return;
                        } else {
                            OkHttpUtils.getInstance().cancelTag("heartbeat");
                            // Cancels heartbeat requests, then asks the camera to leave playback.
                            // The preference is reset only when the reply contains RESPONSE_OK.
                            // UdpService stops in onAfter, which runs after either outcome. This
                            // method does not wait for the reply, so the HeartService and
                            // inBackground steps below run first.
                            CameraApi.getInstance().exitPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {

                                @Override
                                public void onResponse(String s) {
                                    if (s.contains(AppState.RESPONSE_OK)) {
                                        DvrPreferences.putString(getApplicationContext(), "c_model", "m_preview");
                                    }
                                    LogUtils.print("this is exitPlayback ------- " + s);
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    LogUtils.print("this is exitPlayback error-------" + e);
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    stopService(new Intent(getApplicationContext(), UdpService.class));
                                }
                            });

                        }
                    } else if (currentMode.equals("m_setting")) {
                        // Without keep-alive, this behaves like the playback case above, with an
                        // early return. With it, the mode resets and heartbeats are cancelled, but
                        // UdpService keeps running and the code falls through to the HeartService
                        // step.
                        if (!settingKeepAlive) {
                            OkHttpUtils.getInstance().cancelTag("heartbeat");
                            DvrPreferences.putString(getApplicationContext(), "c_model", "m_preview");
                            stopService(new Intent(getApplicationContext(), UdpService.class));
                            return;
                        } else {
                            DvrPreferences.putString(getApplicationContext(), "c_model", "m_preview");
                            OkHttpUtils.getInstance().cancelTag("heartbeat");
                        }
                    } else {
                        // Any other mode, including the default "m_preview", only stops UdpService
                        // before the common steps.
                        stopService(new Intent(getApplicationContext(), UdpService.class));
                    }

                    Log.i(TAG, "onActivityStopped: app 后台运行");
                    if (!heartbeatInBackground) {
                        stopService(new Intent(getApplicationContext(), HeartService.class));
                        heartbeatIntent = null;
                        Log.i(TAG, "onResume: 停止心跳服务");
                    } else {
                        Log.i(TAG, "心跳后台运行中");
                    }
                    inBackground = true;
                } else {
                    Log.i(TAG, "onActivityStopped: app 前台运行");
                    inBackground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing an activity that finishAllActivities already cleared from the list
                // finds nothing and changes nothing.
                activityStack.remove(activity);
            }
        });

    }

    /**
     * Sends the enter-playback command. Its reply is only logged and changes no state.
     */
    private void enterPlayback() {
        CameraApi.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {

            @Override
            public void onResponse(String s) {
                Log.i(TAG, "onResponse411: ---" + s);
                if (s != null && s.contains("OK")) {

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: enterPlayback onError ---" + e.getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Finishes each tracked activity, then empties the list at once rather than waiting for each
     * destroy callback.
     */
    public static void finishAllActivities() {
        if (activityStack != null && activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        }
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    /**
     * The base context is wrapped with the saved language before super receives it, so resources
     * resolve in that language from the start.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppLanguageUtils.wrapContext(base, AppLanguageUtils.getSavedLanguage(base)));
        MultiDex.install(this);
    }

    public void logAppExit() {
        Log.i(TAG, "onDestroy: APP退出");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after a configuration change, so a change to the system
        // locale does not replace the app's chosen language.
        AppLanguageUtils.applyLanguage(this, AppLanguageUtils.getSavedLanguage(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);//分包初始化

        // The camera library gets the application context before any later step in onCreate uses
        // it.
        AppEnvironment.getInstance().attachContext(getApplicationContext());

        // From API 30 (R) the root is the first app-specific external files directory, and below
        // that it is the shared external storage root. In both branches APP_DIR is the root plus a
        // fixed folder, MMC_DIR is the root plus "/mnt/mmc", and PIC_DIR, THUMBNAIL_DIR and
        // WIFI_THUMB_DIR are dot-prefixed folders under APP_DIR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppConstants.EXTERNAL_STORAGE_DIR = ContextCompat.getExternalFilesDirs(this, null)[0].getPath();
            AppConstants.APP_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/PAPAGO";
            AppConstants.MMC_DIR = AppConstants.EXTERNAL_STORAGE_DIR +
                    "/mnt/mmc";
            AppConstants.PIC_DIR = AppConstants.APP_DIR +
                    "/.pic";
            AppConstants.THUMBNAIL_DIR = AppConstants.APP_DIR +
                    "/.thumbnails";
            AppConstants.WIFI_THUMB_DIR = AppConstants.APP_DIR +
                    "/.userwifithumb";
        } else {
            AppConstants.EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().toString();
            AppConstants.APP_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/PAPAGO";
            AppConstants.MMC_DIR = AppConstants.EXTERNAL_STORAGE_DIR +
                    "/mnt/mmc";
            AppConstants.PIC_DIR = AppConstants.APP_DIR +
                    "/.pic";
            AppConstants.THUMBNAIL_DIR = AppConstants.APP_DIR +
                    "/.thumbnails";
            AppConstants.WIFI_THUMB_DIR = AppConstants.APP_DIR +
                    "/.userwifithumb";
        }

        // Set after the branch so that these aliases take whichever root was chosen.
        AppConstants.mainDirectory = AppConstants.APP_DIR;
        AppConstants.dataDirectory = AppConstants.MMC_DIR;

        // The map SDK starts with BD09LL as its coordinate type, so coordinates passed to it are
        // read in that system.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //全局上下文
        activityStack = new ArrayList<Activity>();
        // The activity list and the instance exist before AppManager.init and before the lifecycle
        // callbacks are registered, so neither finds them null.
        instance = this;
        AppManager.getInstance(this).init();
        registerActivityCallbacks();

        // Downloads use their own OkHttp client with a 15-second connect timeout that ignores any
        // system proxy.
        FileDownloader.init(getApplicationContext(), new FileDownloadHelper.OkHttpClientCustomMaker()
        {
            @Override
            public OkHttpClient customMake() {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // you can set the connection timeout.
                builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);
                // you can set the HTTP proxy.
                builder.proxy(Proxy.NO_PROXY);
                // build the client.
                return builder.build();
            }
        });

        //universal-image-loader
        //imageloader加载图片缓存策略
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(AppEnvironment.cachePath)))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5000, 30000))
                .writeDebugLogs()
                .build();
        // The image loader keeps a 2 MB frequency-limited memory cache and an unlimited disk cache
        // under AppEnvironment.cachePath. It uses 3 threads and serves the newest request first
        // (LIFO), with a 5-second connect timeout and a 30-second read timeout.
        ImageLoader.getInstance().init(config);

        iknow.android.utils.BaseUtils.init(this);

        //日志收集
        LogToFile.init(this);

        // Registered after the app's own lifecycle callbacks, so for each event this helper is
        // called after them.
        registerActivityLifecycleCallbacks(com.github.anzewei.parallaxbacklayout.ParallaxHelper.getInstance());

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Static setters for the device identity fields, which every screen in the process sees.
     */
    public static void setDeviceType(String deviceType) {
        DvrApp.deviceType = deviceType;
    }

    public static void setDeviceLanguage(String deviceLanguage) {
        DvrApp.deviceLanguage = deviceLanguage;
    }

    public static void setSerialNumber(String serialNumber) {
        DvrApp.serialNumber = serialNumber;
    }
}
