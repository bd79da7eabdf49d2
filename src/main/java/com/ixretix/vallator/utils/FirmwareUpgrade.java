/*
 * Finds, downloads and installs newer firmware for a recording camera that is reached over Wi‑Fi.
 * The WifiState receiver starts each round: on a phone network it asks the update server for a
 * newer package and downloads it to local storage; when the phone is joined to the camera it reads
 * the camera's firmware version and, if a stored package differs, checks the SD card, announces
 * the package, uploads it and tells the camera to install. AppState.deviceIp comes from Wi‑Fi
 * Direct connection info and decides whether the camera can be contacted. updateInfo,
 * firmwarePath, downloading and syncing are shared by all these callbacks. Network callbacks post
 * messages to handler, which does the dialog work. Callers pair registerWifiReceiver with
 * unregisterWifiReceiver.
 */
package com.ixretix.vallator.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.widget.LoadingDialogUtil;
import com.ixretix.vallator.ui.widget.LocationPermissionDialog;
import com.ixretix.vallator.ui.widget.UpgradeTipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.bean.UpdateFWBean;
import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;
import dvr.oneed.com.ait_wifi_lib.utils.FileUploader;
import dvr.oneed.com.ait_wifi_lib.wifi.WifiStatus;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class FirmwareUpgrade implements WifiP2pManager.ConnectionInfoListener {
    /**
     * Message codes read by handler; network callbacks post these instead of touching dialogs
     * directly.
     */
    private static final int MSG_SYNC_RESULT = 0x21;
    private static final int MSG_SHOW_WAIT_DIALOG = 0x22;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x23;
    private static final int MSG_DOWNLOAD_DONE = 0x24;
    private static final int MSG_DOWNLOAD_FAILED = 0x25;


    private static final String TAG = "FirmwareUpgrade";

    /**
     * Last parsed server answer; set by checkFirmwareUpdate and read by handleFirmwareVersion,
     * which clears it once the camera accepts the package announcement, so one answer leads to at
     * most one sync.
     */
    private UpdateFWBean updateInfo;
    /**
     * Local package path, firmwareDir/product/imageVERSION.tar; for product X and version v1.2 it
     * becomes firmwareDir/X/imageV1.2.tar, built the same way in checkFirmwareUpdate and
     * startDownload so both find the same file.
     */
    private String firmwarePath;
    private Context context;
    private TextView versionText;
    private BroadcastReceiver wifiStateReceiver;
    private WifiManager wifiManager;

    private UpgradeTipDialog upgradeDialog;
    private AlertDialog waitDialog;
    private TextView tipsText;
    private TextView tipsSubText;
    /**
     * True while a download runs; checkFirmwareUpdate and startDownload both return early while it
     * is set, and completion, error and onAfter all clear it.
     */
    private boolean downloading;

    /**
     * Created on first use in handleFirmwareVersion and reused for every later sync.
     */
    private Dialog syncDialog = null;

    /**
     * Last percentage posted to handler, so a progress callback that lands on the same whole
     * percent posts nothing new.
     */
    private double lastProgress;

    private boolean pendingUpgrade;

    /**
     * True from showing syncDialog until the sync result or a failure; handleFirmwareVersion
     * returns early while it is set, so two version reads cannot start two uploads.
     */
    private boolean syncing;
    private WifiP2pManager wifiP2pManager;
    private WifiP2pManager.Channel p2pChannel;

    /**
     * Shown when a package is ready but no camera address is known; handleFirmwareVersion
     * dismisses it once a matching camera reports its version.
     */
    private LocationPermissionDialog progressDialog;

    /**
     * versionText may be null; handleFirmwareVersion checks it before writing the parsed version.
     */
    public FirmwareUpgrade(Context context, TextView tv_curFirmVersion) {
        this.context = context;
        this.versionText = tv_curFirmVersion;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        upgradeDialog = new UpgradeTipDialog(context);
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (info == null) {
            AppState.deviceIp = null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 5) {
                        retryCount++;
                        initWifiP2p();
                        Log.e("aaa", "ip=null");
                    }
                }
            }, 300);

        } else if (info.groupOwnerAddress == null) {
            AppState.deviceIp = null;
        } else if ("192.168.10.1".equals(info.groupOwnerAddress.getHostAddress())) {
            AppState.deviceIp = info.groupOwnerAddress.getHostAddress();
            retryCount = 0;
        } else {
            AppState.deviceIp = null;
        }
    }

    /**
     * Counts retries after null connection info; reset by registerWifiReceiver and by a matching
     * answer, so each registration gets five fresh tries.
     */
    int retryCount = 0;

    /**
     * Fetches the manager and a channel on the main looper each time and asks for connection info
     * with this object as listener, so the answer arrives in onConnectionInfoAvailable on the main
     * thread.
     */
    private void initWifiP2p() {
        if (wifiP2pManager != null) {
            wifiP2pManager.requestConnectionInfo(p2pChannel, null);
        }
        wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        p2pChannel = wifiP2pManager.initialize(context, Looper.getMainLooper(), null);
        wifiP2pManager.requestConnectionInfo(p2pChannel, this);
    }

    /**
     * Built with the no‑argument constructor, so messages run on the looper of the thread that
     * constructs this object; the download and sync callbacks reach the dialogs only through here.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_WAIT_DIALOG:
                    showWaitDialog();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // inProgress posts the percent as a boxed Integer, so the cast matches what is
                    // sent.
                    int progress = (int) msg.obj;
                    tipsText.setText(context.getString(R.string.xhf_down_tips) + progress + "%");
                    break;
                case MSG_DOWNLOAD_DONE:
                    // After a finished download the camera is contacted at once if its address is
                    // known, which leads through the version read to the sync; otherwise the
                    // progress dialog is shown with the synchronize-latest-firmware title.
                    waitDialog.dismiss();
                    if (AppState.deviceIp != null) {
                        checkDeviceAndUpgrade();
                    } else {
                        if (progressDialog == null) {
                            progressDialog = new LocationPermissionDialog(context);
                        }
                        progressDialog.setTitle(context.getString(R.string.dvr_connect_device_synchronize_last_firmsoft));
                        progressDialog.setDismissOnSettings(true);
                        progressDialog.setState(2);
                    }
                    break;
                case MSG_SYNC_RESULT:
                    // On success syncDialog stays open; the install notice sent after the upload
                    // dismisses it. On failure it is dismissed here.
                    boolean result = (boolean) msg.obj;
                    syncing = false;
                    if (result) {
                        Log.i(TAG, "升级包同步至记录仪成功");
                        ToastUtils.show(context, context.getString(R.string.dvr_file_update_success), Toast.LENGTH_LONG);
                    } else {
                        Log.i(TAG, "升级包同步至记录仪失败");
                        syncDialog.dismiss();
                        ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_LONG);
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    waitDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * Builds the wait dialog once from the layout and reuses it; only the cancel button is visible
     * and the dialog cannot be cancelled any other way, so that button is the only exit during a
     * download.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new AlertDialog.Builder(context).create();
            View view = View.inflate(context, R.layout.dialog_xhf_r1001, null);
            waitDialog.setView(view, 0, 0, 0, 0);
            ImageView iv_img = view.findViewById(R.id.dialog_xhf_img);
            tipsText = view.findViewById(R.id.dialog_xhf_tv1);
            tipsSubText = view.findViewById(R.id.dialog_xhf_tv2);
            Button btnNo = view.findViewById(R.id.dialog_xhf_no);
            Button btnYes = view.findViewById(R.id.dialog_xhf_ok);
            tipsText.setText(R.string.xhf_down_tips);
            tipsSubText.setVisibility(View.GONE);
            btnYes.setVisibility(View.GONE);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waitDialog.dismiss();
                    // Cancelling mid-download stops the request by its tag and deletes the partial
                    // file, so the size check in checkFirmwareUpdate will not later treat it as
                    // complete.
                    if (downloading) {
                        OkHttpUtils.getInstance().cancelTag("lastfirmsoftdownload");
                        FileUtils.delete(firmwarePath, true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });

            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Reads the value after the record status key up to the first line separator and sends a
     * record toggle whenever it is not Standby; a response that has the key but no value also
     * leads to a toggle, while one without the key does nothing. Called just before the package is
     * announced.
     */
    private void checkRecordStatus() {
        CameraApi.getInstance().getRecordStatus(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: 检测录像状态---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response.contains(AppState.recordStatusKey)) {
                    String[] parts = response.split("Camera.Preview.MJPEG.status.record=");
                    String recordstatus = "";
                    if (parts.length > 1) {
                        String[] statusInfo = parts[1].split(System.getProperty("line.separator"));
                        if (statusInfo.length > 0) {
                            recordstatus = statusInfo[0];
                        }
                    }
                    if (!recordstatus.contains("Standby")) {
                        CameraApi.getInstance().toggleRecord(context, null);
                    }
                }
            }
        });
    }


    /**
     * Reads device info and takes the product type as the text after DeviceType= up to the
     * newline. If the same response has the firmware version it is parsed directly; otherwise a
     * second request fetches the version, accepted when it contains the key in any letter case.
     */
    private void checkDeviceAndUpgrade() {
        CameraApi.getInstance().getDeviceInfo(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                String productType = null;
                if (response.contains("Camera.Menu.DeviceType=")) {
                    String[] parts = response.split("Camera.Menu.DeviceType=");
                    productType = parts[1].split("\n")[0];
                }
                if (response.contains("Camera.Menu.FWversion=")) {
                    handleFirmwareVersion(response, productType);
                } else {
                    // Copied to a final local so the nested callback can use it.
                    final String finalProductType = productType;
                    CameraApi.getInstance().getFwVersion(context, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(TAG, "onError: getFWVersion获取失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (response.toUpperCase().contains("FWVERSION=")) {
                                handleFirmwareVersion(response, finalProductType);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing while a download runs. The current version is the one last stored from a camera
     * read, V1.0.0 if none; language is EN when the device language is "2", otherwise CN.
     */
    private void checkFirmwareUpdate() {
        if (downloading) {
            return;
        }
        String current = (String) SharedPrefs.getPreference(context, "key_current_fw_version", "V1.0.0");
        String productName = DvrApp.deviceType;
        String language = "2".equals(DvrApp.deviceLanguage) ? "EN" : "CN";
        CameraApi.getInstance().checkUpdate(context, current, "Tachograph", productName, language, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "" + e.getMessage());
                ToastUtils.show(context, context.getString(R.string.dvr_check_your_net), Toast.LENGTH_SHORT);
            }

            @Override
            @SuppressLint("StringFormatInvalid")
            public void onResponse(String response) {
                Log.i("HKHY", response + "");
                // Responses without an errcode field are ignored silently; a nonzero errcode shows
                // the server message instead.
                if (response != null && response.contains("errcode")) {
                    Gson gson = new Gson();
                    updateInfo = gson.fromJson(response, UpdateFWBean.class);
                    if (updateInfo.getErrcode() == 0) {
                        if (updateInfo.getData() != null) {
                            // The product name in the answer is replaced with the locally known
                            // device type, and handleFirmwareVersion later compares that name
                            // against the type the camera reports.
                            updateInfo.getData().setProductName(productName);
                        }
                        // Stops when there is no data or the versions match ignoring case; for
                        // example stored v1.0.0 and server V1.0.0 give no offer.
                        if (updateInfo.getData() == null || current.toUpperCase().equals(updateInfo.getData().getVersion().toUpperCase()) || !updateInfo.getData().getProductName().equals(productName)) {
                            return;
                        }
                        String saveFirmDir = AppEnvironment.firmwareDir + File.separator + productName;
                        String saveFilePath = "image" + updateInfo.getData().getVersion().toUpperCase() + ".tar";
                        firmwarePath = saveFirmDir + "/" + saveFilePath;
                        File file = new File(firmwarePath);
                        // A local file whose length equals the server's size counts as a finished
                        // download and goes straight to the camera path; any other state removes
                        // the folder and offers a download.
                        if (file.exists() && file.length() == updateInfo.getData().getFileSize()) {
                            if (AppState.deviceIp != null) {
                                // Size is shown in whole MiB by integer division, so 15,000,000
                                // bytes is shown as 14.
                                int size = updateInfo.getData().getFileSize() / 1024 / 1024;
                                upgradeDialog.setMessage(String.format(context.getString(R.string.dvr_fw_upgrade), updateInfo.getData().getVersion(), size));
                                upgradeDialog.setListener(new UpgradeTipDialog.UpgradeTipListener() {
                                    @Override
                                    public void onConfirm() {
                                        checkDeviceAndUpgrade();
                                    }
                                });
                                if (!upgradeDialog.isShowing()) {
                                    upgradeDialog.show();
                                }
                            } else {
                                if (progressDialog == null) {
                                    progressDialog = new LocationPermissionDialog(context);
                                }
                                progressDialog.setTitle(context.getString(R.string.dvr_connect_device_synchronize_last_firmsoft));
                                progressDialog.setDismissOnSettings(true);
                                progressDialog.setState(2);
                                pendingUpgrade = true;
                            }
                        } else {
                            // Removes the whole product folder, so only one package per product is
                            // kept on the phone.
                            FileUtils.delete(saveFirmDir, true);
                            int size = updateInfo.getData().getFileSize() / 1024 / 1024;
                            upgradeDialog.setMessage(String.format(context.getString(R.string.dvr_fw_upgrade), updateInfo.getData().getVersion(), size));
                            upgradeDialog.setListener(new UpgradeTipDialog.UpgradeTipListener() {
                                @Override
                                public void onConfirm() {
                                    startDownload(updateInfo.getData().getDownloadUrl(), updateInfo.getData().getProductName(), updateInfo.getData().getVersion());
                                }
                            });
                            if (!upgradeDialog.isShowing()) {
                                upgradeDialog.show();
                            }
                        }

                    } else {
                        ToastUtils.show(context, "" + updateInfo.getErrmsg(), Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    /**
     * Registers on the constructor's context, so unregisterWifiReceiver must be called on the same
     * object before that context goes away. Also starts the Wi‑Fi Direct query and gives it a
     * fresh retry budget.
     */
    public void registerWifiReceiver() {
        wifiStateReceiver = new WifiState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 网络状态改变的广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// wifi 开关状态广播
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        context.registerReceiver(wifiStateReceiver, filter); // 注册广播
        initWifiP2p();
        retryCount = 0;
    }

    /**
     * 开启下载
     */
    private void startDownload(String url, String deviceName, String firmVersion) {
        // Returns early if a download runs or StorageUtils reports free space under 50.
        if (downloading) {
            return;
        }
        long remaining = StorageUtils.getFreeSpace();
        if (remaining < 50) {
            ToastUtils.show(context, context.getString(R.string.rem_sdcard_memory_not_enough), Toast.LENGTH_LONG);
            return;
        }

        // Set before the request is built so a second confirm tap returns early above.
        downloading = true;
        String saveFirmDir = AppEnvironment.firmwareDir + File.separator + deviceName;
        String saveFileName = "image" + firmVersion.toUpperCase() + ".tar";
        // Same path as checkFirmwareUpdate builds, so the next check finds this file and compares
        // its size.
        firmwarePath = saveFirmDir + "/image" + firmVersion.toUpperCase() + ".tar";
        Log.e("lastFirmSoftPath", "最新软件保存地址：" + firmwarePath + "/" + saveFileName);
        // Requests tagged heartbeat are cancelled before the download starts.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils.get().tag("lastfirmsoftdownload").url(url).build().execute(new FileCallBack(saveFirmDir, saveFileName) {
            @Override
            public void inProgress(float progress, long total) {
                // The library gives a fraction; 0.457 becomes 45 percent after truncation. The MiB
                // total is only logged.
                int intProgress = (int) (progress * 100);
                int size = (int) (total / 1024 / 1024);

                if (lastProgress != intProgress) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_DOWNLOAD_PROGRESS;
                    msg.obj = intProgress;
                    handler.sendMessage(msg);
                    LogUtils.debug(intProgress + "%  " + size);
                }
                // Completion is detected from the percentage reaching 100, which posts
                // MSG_DOWNLOAD_DONE; onResponse is left empty.
                if (intProgress >= 100) {
                    downloading = false;
                    handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                } else {
                    downloading = true;
                }
                lastProgress = intProgress;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs whatever the outcome, so downloading never stays set after the request
                // ends.
                downloading = false;
                pendingUpgrade = true;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                handler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The partial file is removed so its size cannot match the server size on the next
                // check, and the wait dialog is closed through handler.
                FileUtils.deleteFile(firmwarePath);
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                downloading = false;

            }

            @Override
            public void onResponse(File file) {

            }
        });
    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    public void unregisterWifiReceiver() {
        if (wifiStateReceiver != null) {
            context.unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
    }

    /**
     * Takes the text after FWversion= up to the newline and keeps the part before the first '@',
     * or before the first '$' if there is no '@': "V2.1@abc" and "V2.1$x" both give V2.1. The
     * result is shown and stored for the next server check, then a sync starts only when an update
     * is known, its version differs and its product name matches the camera's type.
     */
    private void handleFirmwareVersion(String response, String productType) {
        String[] parts = response.split("Camera.Menu.FWversion=");
        String firmwareVersion = parts[1].split("\n")[0];
        if (firmwareVersion != null && firmwareVersion.length() > 0) {
            // 版本号取 "@" 或 "$" 之前的部分
            String[] versionParts = firmwareVersion.split("@");
            if (versionParts.length < 2) {
                versionParts = firmwareVersion.split("\\$");
            }

            firmwareVersion = versionParts[0];
            if (versionText != null) {
                versionText.setText("" + firmwareVersion);
            }
            SharedPrefs.putPreference(context, "key_current_fw_version", firmwareVersion + "");
        }
        if (updateInfo != null && updateInfo.getData() != null && firmwareVersion != null && updateInfo.getData().getVersion() != null && !updateInfo.getData().getVersion().toUpperCase().equals(firmwareVersion) && productType != null && updateInfo.getData().getProductName() != null && updateInfo.getData().getProductName().equals(productType)) {
            // The camera is reachable now, so the waiting prompt is closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            File file = new File(firmwarePath);
            // Without a local package there is nothing to upload.
            if (!file.exists()) {
                return;
            }
            if (syncing) {
                return;
            }
            // The loading dialog is made once and shown again on later syncs.
            if (syncDialog == null) {
                syncDialog = LoadingDialogUtil.showLoading(context, context.getString(R.string.dvr_synchronized), true);
            }
            syncDialog.show();
            syncing = true;
            // 先查询记录仪 SD 卡状态，再同步升级包
            CameraApi.getInstance().getSdStatus(context, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(TAG, "onError: 获取SD卡状态---" + e.getMessage());
                    syncDialog.dismiss();
                    syncing = false;
                    ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response) {
                    // Takes the SD status after SDInfo= up to the newline: ON goes on to upload,
                    // OFF reports a missing card, anything else is a failure. Every stop dismisses
                    // syncDialog and clears syncing so a later version read can try again.
                    String[] parts = response.split("Camera.Menu.SDInfo=");
                    String mSDStatus = "";
                    if (parts.length > 1) {
                        String[] mstatus = parts[1].split("\n");
                        if (mstatus.length > 0) {
                            mSDStatus = mstatus[0];
                            Log.i(TAG, "onResponse: mSDStatus---" + mSDStatus);
                            if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("ON")) {
                                checkRecordStatus();
                                // Announces the package as uppercase version, colon, byte size,
                                // for example "V2.1:15000000"; after the camera accepts, the file
                                // is uploaded and then "1" is sent to start the install.
                                CameraApi.getInstance().setFirmwareUpgrade(context, updateInfo.getData().getVersion().toUpperCase() + ":" + updateInfo.getData().getFileSize(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        syncDialog.dismiss();
                                        syncing = false;
                                        ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // Cleared as soon as the camera accepts the announcement,
                                        // so repeated version reads during the upload do not start
                                        // another sync.
                                        updateInfo = null;
                                        CameraApi.getInstance().uploadFirmware(firmwarePath, context, new FileUploader.UploadCallback() {
                                            @Override
                                            public void onResult(boolean result) {
                                                // The result goes to handler, which clears syncing
                                                // and shows the toast.
                                                Message msg = new Message();
                                                msg.obj = result;
                                                msg.what = MSG_SYNC_RESULT;
                                                handler.sendMessage(msg);
                                                // A failed upload is not handed to the camera to install.
                                                if (!result) {
                                                    return;
                                                }
                                                // Sent only after a successful upload; both outcomes
                                                // close syncDialog.
                                                CameraApi.getInstance().setFirmwareUpgrade(context, "1", new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        Log.i(TAG, "通知机器升级失败");
                                                        syncDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        Log.i(TAG, "通知机器升级成功");
                                                        syncDialog.dismiss();
                                                        // Clears the camera address after the install
                                                        // notice, so until new connection info arrives a
                                                        // finished download shows the prompt instead of
                                                        // contacting the camera.
                                                        AppState.deviceIp = null;
                                                    }
                                                });
                                            }

                                        });
                                    }
                                });

                            } else if (!TextUtils.isEmpty(mSDStatus) && mSDStatus.equals("OFF")) {
                                Log.i(TAG, "onResponse: 无SD卡");
                                ToastUtils.show(context, context.getString(R.string.dvr_no_sd), Toast.LENGTH_LONG);
                                syncDialog.dismiss();
                                syncing = false;
                            } else {
                                syncDialog.dismiss();
                                syncing = false;
                                ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_SHORT);
                            }
                        } else {
                            syncDialog.dismiss();
                            syncing = false;
                            ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_SHORT);
                        }
                    } else {
                        syncDialog.dismiss();
                        syncing = false;
                        ToastUtils.show(context, context.getString(R.string.dvr_file_update_faild), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * On a Wi‑Fi CONNECTED state it asks DvrUtils what kind of network this is: camera client goes
     * to the camera path, anything else to the server check. It then sends the enter-setting-mode
     * command, repeating it once without a callback if the first send fails.
     */
    public class WifiState extends BroadcastReceiver {
        String tag = WifiState.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    int wifiState = DvrUtils.detectDeviceType(wifiManager, FirmwareUpgrade.this.context);
                    if (wifiState == WifiStatus.TYPE_CLIENT) {
                        checkDeviceAndUpgrade();
                    } else {
                        checkFirmwareUpdate();
                    }
                    Log.i(tag, "onReceive: 设置界面在前台");
                    CameraApi.getInstance().enterSettingMode(FirmwareUpgrade.this.context, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i(tag, "onReceive: 发送设置指令错误---" + e.getMessage());
                            CameraApi.getInstance().enterSettingMode(FirmwareUpgrade.this.context, null);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i(tag, "onReceive: 发送设置指令---" + response);
                        }
                    });
                }
            } else if (NetworkUtils.isCellularConnected(context)) {
                checkFirmwareUpdate();
            }
        }

    }
}
