/*
 * Decides what a tap on a camera settings row does, once the camera has answered a query about its
 * recording status. The reply is scanned for the record-status key. If the status contains
 * "Standby", it runs a switch on the tapped row's id right away. Otherwise it first sends
 * stopRecord and runs an identical switch only if that reply contains AppState.RESPONSE_OK. Each
 * branch reads and writes state on the DvrSettingActivity it was given: the static currentSetting,
 * the lazily built confirm dialogs, shouldRefreshOnResume, and the labels whose tags hold current
 * values. It can also write the global DvrApp.settingKeepAlive.
 */
package com.ixretix.vallator.ui.device;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.enums.WhichSetting;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;
import dvr.oneed.com.ait_wifi_lib.utils.DvrUtils;

import okhttp3.Call;

/**
 * Callback for the record-status request, built with the activity and the id of the view that was
 * tapped; the id is only compared against R.id constants, so an id with no matching case ends in
 * the default branch and does nothing.
 */
class RecordStatusCallback extends StringCallback {
   /**
    * The activity whose fields, dialogs, maps and methods every branch uses; the anonymous
    * callbacks below reach it through RecordStatusCallback.this.
    */
   private final DvrSettingActivity settingActivity;
   /**
    * Tapped view id, read by both switches, the direct one and the one run after stopRecord
    * succeeds.
    */
   private final int viewId;

   RecordStatusCallback(DvrSettingActivity act, int id) {
      this.settingActivity = act;
      this.viewId = id;
   }

   @Override
   public void onError(Call call, Exception e) {
      // A failed status request is only logged, so the tapped row does nothing and the user sees
      // no feedback.
      Log.i("DvrSettingActivity", "setting: 获取录影状态---" + e.getMessage());
   }

   @Override
   public void onResponse(String response) {
      // Both values start empty, so if the key is missing from the reply, mRecordStatus stays ""
      // and fails the Standby test, which sends the flow to stopRecord.
      String mRecordStatus = "";
      String mRecordingMode = "";
      String[] array;
      String[] split;
      // Any reply without AppState.RESPONSE_OK, including an empty one, skips parsing and ends at
      // the log in the outer else, so nothing opens.
      if (response.contains(AppState.RESPONSE_OK)) {
         // Splitting on the key leaves the text after it in array[1]; for a reply containing
         // "Camera.Preview.MJPEG.status.record=Standby" followed by a newline, array[1] starts
         // with "Standby" and the split on the line separator below yields "Standby" as split[0].
         // If the key is absent, array has one element and the status stays "".
         array = response.split("Camera.Preview.MJPEG.status.record=");
         if (array.length > 1) {
            split = array[1].split(System.getProperty("line.separator"));
            if (split.length > 0) {
               mRecordStatus = split[0];
            }
         }

         array = response.split("Camera.Preview.MJPEG.status.mode=");
         if (array.length > 1) {
            split = array[1].split("\n");
            mRecordingMode = split[0];
         }

         Log.i("DvrSettingActivity", "onResponse: mRecordStatus---" + mRecordStatus);
         // Open the setting right away only when the camera is idle; otherwise stop recording first.
         if (mRecordStatus.contains("Standby")) {
            // Every case in this switch reappears in the switch inside the stopRecord callback, so
            // a row's behaviour must be changed in both places to stay the same whether or not the
            // camera was recording.
            switch(this.viewId) {
            case R.id.dvr_fatigue_driving_parent:
               // currentSetting is static on DvrSettingActivity and is set before the picker
               // opens, so it names which setting the picker is editing; each picker row also
               // passes its own request code (40 to 47, one per row) to openSelectActivity.
               DvrSettingActivity.currentSetting = WhichSetting.FatigueDriving;
               // The label's tag carries the current value and must be non-null here, or
               // toString() throws inside this callback. An empty third argument is passed, while
               // resolution and G-sensor pass firmwareDetail instead.
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_fatigue_driving), this.settingActivity.fatigueDrivingText.getTag().toString(), "", this.settingActivity.driverAlertMap, 46);
               break;
            case R.id.dvr_format_sdcard_parent:
               // The dialog is built once and kept on the activity, so later taps reuse it with
               // the listener created on the first tap; that listener reaches the activity through
               // the callback instance that created it.
               if (this.settingActivity.formatSdDialog == null) {
                  this.settingActivity.formatSdDialog = new TwoButtonSelectDialog(this.settingActivity);
                  this.settingActivity.formatSdDialog.setTitleText(this.settingActivity.getString(R.string.dvr_format_sd_really));
                  this.settingActivity.formatSdDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                     @Override
                     public void onPositive(int id) {
                        // Requests tagged "heartbeat" are cancelled before the format request is
                        // sent, so none of them is still pending while the card is formatted.
                        OkHttpUtils.getInstance().cancelTag("heartbeat");
                        CameraApi.getInstance().formatSdCard(RecordStatusCallback.this.settingActivity, new StringCallback() {
                           @Override
                           public void onAfter() {
                              super.onAfter();
                              // onAfter runs once the format request has finished and sets the
                              // application-wide settingKeepAlive flag to true.
                              DvrApp.settingKeepAlive = true;
                              Log.i("DvrSettingActivity", "onAfter: 1205");
                           }

                           @Override
                           public void onResponse(String response) {
                              // A reply with RESPONSE_OK shows the success toast; any other
                              // non-empty reply shows the failure toast; an empty reply shows
                              // nothing.
                              if (response.contains(AppState.RESPONSE_OK)) {
                                 ToastUtils.show(RecordStatusCallback.this.settingActivity, RecordStatusCallback.this.settingActivity.getResources().getString(R.string.dvr_format_sdcard_ok), 1);
                              } else if (!TextUtils.isEmpty(response)) {
                                 ToastUtils.show(RecordStatusCallback.this.settingActivity, RecordStatusCallback.this.settingActivity.getResources().getString(R.string.dvr_format_sdcard_fail), 1);
                              }

                           }

                           // Request errors are ignored here, so a network failure during
                           // formatting produces no toast.
                           @Override
                           public void onError(Call call, Exception e) {
                           }
                        });
                     }

                     @Override
                     public void onNegative(int id) {
                     }
                  });
               }

               // The isShowing test stops a second tap from calling show() on a dialog already on
               // screen.
               if (!this.settingActivity.formatSdDialog.isShowing()) {
                  this.settingActivity.formatSdDialog.show();
               }
               break;
            case R.id.dvr_point_add_delete_parent:
               // This row, like the other log-only cases below, does nothing beyond logging, even
               // after the status check passes.
               Log.i("DvrSettingActivity", "onResponse: 增删测速点");
               break;
            case R.id.dvr_reset_wifi_password_parent:
               String ssid = DvrUtils.getConnectedDvrSsid(this.settingActivity.wifiManager, this.settingActivity);
               // && binds tighter than ||, so isI6eDevice(ssid) is evaluated even when ssid is
               // empty. D150/D100 SSIDs and I6e devices get the new-passcode-only dialog, and all others get the
               // password dialog. The copy of this case below does not test isI6eDevice.
               if (!TextUtils.isEmpty(ssid) && (ssid.contains("D150") || ssid.contains("D100")) || DvrUtils.isI6eDevice(ssid)) {
                  this.settingActivity.showResetWifiDialog();
               } else {
                  this.settingActivity.showWifiPasswordDialog();
               }
               break;
            case R.id.dvr_return_default_parent:
               // Built lazily and kept on the activity like the format dialog, so the title and
               // listener are set only on the first tap.
               if (this.settingActivity.resetDefaultDialog == null) {
                  this.settingActivity.resetDefaultDialog = new TwoButtonSelectDialog(this.settingActivity);
                  this.settingActivity.resetDefaultDialog.setTitleText(this.settingActivity.getString(R.string.xhf_return_default_dialog));
                  this.settingActivity.resetDefaultDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                     @Override
                     public void onPositive(int id) {
                        // Heartbeat requests are cancelled before the reset is sent. This path has
                        // no onAfter override, so DvrApp.settingKeepAlive is not changed here.
                        OkHttpUtils.getInstance().cancelTag("heartbeat");
                        CameraApi.getInstance().resetToDefault(RecordStatusCallback.this.settingActivity, new StringCallback() {
                           @Override
                           public void onResponse(String response) {
                              // The activity closes only when the reset reply contains
                              // RESPONSE_OK; any other reply or an error leaves the screen open
                              // with no message.
                              if (response.contains(AppState.RESPONSE_OK)) {
                                 RecordStatusCallback.this.settingActivity.finish();
                              }

                           }

                           @Override
                           public void onError(Call call, Exception e) {
                           }
                        });
                     }

                     @Override
                     public void onNegative(int id) {
                     }
                  });
               }

               if (!this.settingActivity.resetDefaultDialog.isShowing()) {
                  this.settingActivity.resetDefaultDialog.show();
               }
               break;
            case R.id.dvr_set_collide_parent:
               DvrSettingActivity.currentSetting = WhichSetting.G_sensor;
               // G-sensor is one of the two pickers that receive firmwareDetail; it uses request
               // code 44.
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.dvr_set_collide), this.settingActivity.gSensorText.getTag().toString(), this.settingActivity.firmwareDetail, this.settingActivity.gSensorMap, 44);
               break;
            case R.id.dvr_speed_camera_alert_parent:
               Log.i("DvrSettingActivity", "onResponse: 测速照相提醒");
               break;
            case R.id.dvr_speed_limit_alert_parent:
               Log.i("DvrSettingActivity", "onResponse: 自定测速提示");
               // The speed limit index is only written to the log; no picker opens for this row.
               Log.i("DvrSettingActivity", "onResponse:测速等级---" + this.settingActivity.speedLimitIndex);
               break;
            case R.id.dvr_speed_unit_parent:
               Log.i("DvrSettingActivity", "onResponse: 速度单位");
               break;
            case R.id.dvr_time_stamp_parent:
               DvrSettingActivity.currentSetting = WhichSetting.VideoStamp;
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_time_stamp), this.settingActivity.timeStampText.getTag().toString(), "", this.settingActivity.timeStampMap, 42);
               break;
            case R.id.dvr_time_syn_parent:
               Log.i("DvrSettingActivity", "onResponse: 卫星时间同步");
               break;
            case R.id.dvr_time_zone_parent:
               Log.i("DvrSettingActivity", "onResponse: 设定时区");
               break;
            case R.id.dvr_video_Hz:
               DvrSettingActivity.currentSetting = WhichSetting.VideoFrequency;
               // The flicker-frequency picker takes flickerMap and request code 43.
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_video_hz), this.settingActivity.videoHzText.getTag().toString(), "", this.settingActivity.flickerMap, 43);
               break;
            case R.id.dvr_video_ratio_parent:
               DvrSettingActivity.currentSetting = WhichSetting.RESOLUTION;
               // The resolution picker gets firmwareDetail along with videoResolutionMap, under
               // request code 40.
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_video_resolution), this.settingActivity.videoResolutionText.getTag().toString(), this.settingActivity.firmwareDetail, this.settingActivity.videoResolutionMap, 40);
               break;
            case R.id.dvr_video_record_time_parent:
               DvrSettingActivity.currentSetting = WhichSetting.VideoDuration;
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_video_length), this.settingActivity.videoRecordTimeText.getTag().toString(), "", this.settingActivity.videoLengthMap, 41);
               break;
            case R.id.fr_tv_left:
               // Even the back button goes through the record-status check, so the activity closes
               // only after a reply with RESPONSE_OK has been received.
               this.settingActivity.finish();
               break;
            case R.id.rl_monitoring_mode_parent:
               // shouldRefreshOnResume is cleared before the monitor-mode screen starts, so when
               // this activity resumes it can tell that it is coming back from that screen.
               this.settingActivity.shouldRefreshOnResume = false;
               Intent intent = new Intent(this.settingActivity, MonitorModeActivity.class);
               // The current monitor mode, taken from the label's tag, goes to MonitorModeActivity
               // under "key", and the result returns with request code 45.
               intent.putExtra("key", this.settingActivity.monitorModeText.getTag().toString());
               this.settingActivity.startActivityForResult(intent, 45);
               break;
            case R.id.screen_protect_parent:
               DvrSettingActivity.currentSetting = WhichSetting.screen_protect;
               this.settingActivity.openSelectActivity(this.settingActivity.getResources().getString(R.string.xhf_app_screen_protect), this.settingActivity.screenProtectText.getTag().toString(), "", this.settingActivity.lcdPowerMap, 47);
               break;
            default:
               break;
            }
         } else {
            // Recording is stopped before any setting is changed. The stop reply, not a new status
            // query, decides whether the tapped row's action runs.
            CameraApi.getInstance().stopRecord(this.settingActivity, new StringCallback() {
               @Override
               public void onError(Call call, Exception e) {
                  // A stopRecord failure is only logged, so the tapped row does nothing.
                  Log.i("DvrSettingActivity", "onError: 设置为不录像---" + e.getMessage());
               }

               @Override
               public void onResponse(String response) {
                  Log.i("DvrSettingActivity", "onResponse: 1210---" + response);
                  // The switch runs only on a reply with RESPONSE_OK; any other reply is logged
                  // and the tap is dropped.
                  if (response.contains(AppState.RESPONSE_OK)) {
                     switch(RecordStatusCallback.this.viewId) {
                     case R.id.dvr_fatigue_driving_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.FatigueDriving;
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_fatigue_driving), RecordStatusCallback.this.settingActivity.fatigueDrivingText.getTag().toString(), "", RecordStatusCallback.this.settingActivity.driverAlertMap, 46);
                        break;
                     case R.id.dvr_format_sdcard_parent:
                        // This check reads the same activity field as the Standby branch, so
                        // whichever branch runs first builds the dialog and the other reuses it.
                        if (RecordStatusCallback.this.settingActivity.formatSdDialog == null) {
                           RecordStatusCallback.this.settingActivity.formatSdDialog = new TwoButtonSelectDialog(RecordStatusCallback.this.settingActivity);
                           RecordStatusCallback.this.settingActivity.formatSdDialog.setTitleText(RecordStatusCallback.this.settingActivity.getString(R.string.dvr_format_sd_really));
                           RecordStatusCallback.this.settingActivity.formatSdDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                              @Override
                              public void onPositive(int id) {
                                 // Same order as in the Standby branch: heartbeat requests are
                                 // cancelled, then the format request is sent.
                                 OkHttpUtils.getInstance().cancelTag("heartbeat");
                                 CameraApi.getInstance().formatSdCard(RecordStatusCallback.this.settingActivity, new StringCallback() {
                                    @Override
                                    public void onAfter() {
                                       super.onAfter();
                                       // Set after the format request finishes, as in the Standby
                                       // branch.
                                       DvrApp.settingKeepAlive = true;
                                       Log.i("DvrSettingActivity", "onAfter: 1205");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                       // Same toast rule as before: OK gives success, other
                                       // non-empty text gives failure, and an empty reply gives no
                                       // toast.
                                       if (response.contains(AppState.RESPONSE_OK)) {
                                          ToastUtils.show(RecordStatusCallback.this.settingActivity, RecordStatusCallback.this.settingActivity.getResources().getString(R.string.dvr_format_sdcard_ok), 1);
                                       } else if (!TextUtils.isEmpty(response)) {
                                          ToastUtils.show(RecordStatusCallback.this.settingActivity, RecordStatusCallback.this.settingActivity.getResources().getString(R.string.dvr_format_sdcard_fail), 1);
                                       }

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                    }
                                 });
                              }

                              @Override
                              public void onNegative(int id) {
                              }
                           });
                        }

                        // Shown only if not already visible, which guards against repeated taps.
                        if (!RecordStatusCallback.this.settingActivity.formatSdDialog.isShowing()) {
                           RecordStatusCallback.this.settingActivity.formatSdDialog.show();
                        }
                        break;
                     case R.id.dvr_point_add_delete_parent:
                        Log.i("DvrSettingActivity", "onResponse: 增删测速点");
                        break;
                     case R.id.dvr_reset_wifi_password_parent:
                        Log.i("DvrSettingActivity", "onClick: reset wifi passcode");
                        String ssid = DvrUtils.getConnectedDvrSsid(RecordStatusCallback.this.settingActivity.wifiManager, RecordStatusCallback.this.settingActivity);
                        // For example, an empty SSID or "CAM-X1" shows the password dialog, and
                        // "CAM-D150" shows the reset dialog.
                        if (TextUtils.isEmpty(ssid) || !ssid.contains("D150") && !ssid.contains("D100")) {
                           RecordStatusCallback.this.settingActivity.showWifiPasswordDialog();
                        } else {
                           RecordStatusCallback.this.settingActivity.showResetWifiDialog();
                        }
                        break;
                     case R.id.dvr_return_default_parent:
                        if (RecordStatusCallback.this.settingActivity.resetDefaultDialog == null) {
                           RecordStatusCallback.this.settingActivity.resetDefaultDialog = new TwoButtonSelectDialog(RecordStatusCallback.this.settingActivity);
                           RecordStatusCallback.this.settingActivity.resetDefaultDialog.setTitleText(RecordStatusCallback.this.settingActivity.getString(R.string.xhf_return_default_dialog));
                           RecordStatusCallback.this.settingActivity.resetDefaultDialog.setListener(new TwoButtonSelectDialog.ButtonClickListener() {
                              @Override
                              public void onPositive(int id) {
                                 OkHttpUtils.getInstance().cancelTag("heartbeat");
                                 CameraApi.getInstance().resetToDefault(RecordStatusCallback.this.settingActivity, new StringCallback() {
                                    @Override
                                    public void onResponse(String response) {
                                       // On a successful reset the settings screen closes; on
                                       // failure nothing is shown.
                                       if (response.contains(AppState.RESPONSE_OK)) {
                                          RecordStatusCallback.this.settingActivity.finish();
                                       }

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                    }
                                 });
                              }

                              @Override
                              public void onNegative(int id) {
                              }
                           });
                        }

                        if (!RecordStatusCallback.this.settingActivity.resetDefaultDialog.isShowing()) {
                           RecordStatusCallback.this.settingActivity.resetDefaultDialog.show();
                        }
                        break;
                     case R.id.dvr_set_collide_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.G_sensor;
                        // Matches the Standby branch: G-sensor picker, firmwareDetail, request
                        // code 44.
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.dvr_set_collide), RecordStatusCallback.this.settingActivity.gSensorText.getTag().toString(), RecordStatusCallback.this.settingActivity.firmwareDetail, RecordStatusCallback.this.settingActivity.gSensorMap, 44);
                        break;
                     case R.id.dvr_speed_camera_alert_parent:
                        Log.i("DvrSettingActivity", "onResponse: 测速照相提醒");
                        break;
                     case R.id.dvr_speed_limit_alert_parent:
                        Log.i("DvrSettingActivity", "onResponse: 自定测速提示");
                        // The speed limit index is only logged here too.
                        Log.i("DvrSettingActivity", "onResponse:测速等级---" + RecordStatusCallback.this.settingActivity.speedLimitIndex);
                        break;
                     case R.id.dvr_speed_unit_parent:
                        Log.i("DvrSettingActivity", "onResponse: 速度单位");
                        break;
                     case R.id.dvr_time_stamp_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.VideoStamp;
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_time_stamp), RecordStatusCallback.this.settingActivity.timeStampText.getTag().toString(), "", RecordStatusCallback.this.settingActivity.timeStampMap, 42);
                        break;
                     case R.id.dvr_time_syn_parent:
                        Log.i("DvrSettingActivity", "onResponse: 卫星时间同步");
                        break;
                     case R.id.dvr_time_zone_parent:
                        Log.i("DvrSettingActivity", "onResponse: 设定时区");
                        break;
                     case R.id.dvr_video_Hz:
                        DvrSettingActivity.currentSetting = WhichSetting.VideoFrequency;
                        // Same arguments as the Standby branch: flickerMap with request code 43.
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_video_hz), RecordStatusCallback.this.settingActivity.videoHzText.getTag().toString(), "", RecordStatusCallback.this.settingActivity.flickerMap, 43);
                        break;
                     case R.id.dvr_video_ratio_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.RESOLUTION;
                        // Same arguments as the Standby branch: firmwareDetail and request code
                        // 40.
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_video_resolution), RecordStatusCallback.this.settingActivity.videoResolutionText.getTag().toString(), RecordStatusCallback.this.settingActivity.firmwareDetail, RecordStatusCallback.this.settingActivity.videoResolutionMap, 40);
                        break;
                     case R.id.dvr_video_record_time_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.VideoDuration;
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_video_length), RecordStatusCallback.this.settingActivity.videoRecordTimeText.getTag().toString(), "", RecordStatusCallback.this.settingActivity.videoLengthMap, 41);
                        break;
                     case R.id.fr_tv_left:
                        // After a successful stopRecord, the back button closes the activity.
                        RecordStatusCallback.this.settingActivity.finish();
                        break;
                     case R.id.rl_monitoring_mode_parent:
                        // Cleared before MonitorModeActivity starts, just as in the Standby
                        // branch.
                        RecordStatusCallback.this.settingActivity.shouldRefreshOnResume = false;
                        Intent intent = new Intent(RecordStatusCallback.this.settingActivity, MonitorModeActivity.class);
                        intent.putExtra("key", RecordStatusCallback.this.settingActivity.monitorModeText.getTag().toString());
                        // Request code 45 matches the Standby branch, so results are handled the
                        // same way whichever path opened the screen.
                        RecordStatusCallback.this.settingActivity.startActivityForResult(intent, 45);
                        break;
                     case R.id.screen_protect_parent:
                        DvrSettingActivity.currentSetting = WhichSetting.screen_protect;
                        RecordStatusCallback.this.settingActivity.openSelectActivity(RecordStatusCallback.this.settingActivity.getResources().getString(R.string.xhf_app_screen_protect), RecordStatusCallback.this.settingActivity.screenProtectText.getTag().toString(), "", RecordStatusCallback.this.settingActivity.lcdPowerMap, 47);
                        break;
                     default:
                        break;
                     }
                  } else {
                     // Reached when the stop reply lacks RESPONSE_OK; the row's action is dropped
                     // and only this log is written.
                     Log.i("DvrSettingActivity", "onResponse1266: 机器在录像状态");
                  }

                  // Logged after either outcome of the stop reply, so it appears even when the
                  // stop failed.
                  Log.i("DvrSettingActivity", "onResponse: 设置为不录像");
               }
            });
         }
      } else {
         // Reached for any status reply without RESPONSE_OK, whatever its content; no setting
         // opens and recording is not stopped.
         Log.i("DvrSettingActivity", "onResponse1274: 机器在录像状态");
      }

   }
}
