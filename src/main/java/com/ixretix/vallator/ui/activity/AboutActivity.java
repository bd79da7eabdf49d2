/*
 * Shows the about screen with the app version, current language and cache size, plus rows for
 * checking for updates, opening the privacy page, changing language and clearing the cache.
 * initListener fills the labels and gathers the app version, OS version and device info that the
 * update check sends. Clicks arrive in onViewClicked, which branches on the view id. A language
 * change goes out to SettingSelectActivity and comes back in onActivityResult, which applies it
 * and ends the process. Cache clearing and the update prompt use TwoButtonSelectDialog, whose
 * confirm button reports the dialog's type number to onPositive.
 */
package com.ixretix.vallator.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.bean.SerializableLinkMap;
import com.ixretix.vallator.enums.WhichSetting;
import com.ixretix.vallator.app.SettingOptions;
import com.ixretix.vallator.ui.widget.LoadingDialogUtil;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.AppLanguageUtils;
import com.ixretix.vallator.utils.CacheUtils;
import com.ixretix.vallator.utils.StorageUtils;
import com.ixretix.vallator.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import dvr.oneed.com.ait_wifi_lib.api.CameraApi;

public class AboutActivity extends BaseActivity implements TwoButtonSelectDialog.ButtonClickListener {
    /**
     * Static, so it is shared by all instances; set to language just before the selection screen
     * opens.
     */
    public static WhichSetting settingType;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_version)
    TextView tVersion;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    @Bind(R.id.tv_Cache)
    TextView tvCache;
    /**
     * Language options loaded in initListener and handed to the selection screen.
     */
    private SerializableLinkMap linkMap;
    /**
     * Request code that onActivityResult matches to recognise the language selection result.
     */
    private final int languageRequestCode = 1;
    private TwoButtonSelectDialog cacheDialog;
    TwoButtonSelectDialog downloadDialog;
    /**
     * Type number of the update dialog, distinct from the cache dialog's 1 so onPositive can tell
     * them apart.
     */
    private final int downloadDialogType = 3;
    private Dialog loadingDialog;
    /**
     * Starts empty and is set in initListener; it is sent with the update check and shown after
     * the version label.
     */
    String appVersion = "";
    private String systemVersion;
    private String deviceInfo;
    /**
     * CacheUtils returns the size as ready-formatted text, which is shown unchanged.
     */
    private void showCacheSize(){
        String cacheSize = CacheUtils.getInstance().getCacheSize(this);
        tvCache.setText(cacheSize);
    }

    @Override
    protected void initData() {
        // Created once and reused by every update check, which shows it and dismisses it again in
        // both callbacks.
        loadingDialog = LoadingDialogUtil.showLoading(this, null, true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * 检测当前手机是否安装了应用宝
     */
    public boolean isTencentAppStoreInstalled(){
        // Walks every installed package and returns true on the first whose name equals the fixed
        // name, ignoring case; returns false if none match or the list is empty.
        PackageManager pm = getPackageManager();
        List<PackageInfo> pakageinfos = pm.getInstalledPackages(0);
        for(int i=0;i<pakageinfos.size();i++){
            if (pakageinfos.get(i).packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPositive(int type) {
        // Type 1 is the cache dialog, and its label is set straight to "0.0KB" instead of being
        // measured again. Other types, including the update dialog's 3, do nothing here.
        switch (type){
            case 1:
                CacheUtils.getInstance().clearCache(this);
                tvCache.setText("0.0KB");
                break;
            default:
                break;
        }
    }

    /**
     * Cancel needs no action for either dialog.
     */
    @Override
    public void onNegative(int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the language request when the selection screen returned RESULT_OK; a
        // cancelled selection leaves the language unchanged.
        if (requestCode==languageRequestCode&&RESULT_OK==resultCode){
            // The chosen code comes back under "key", the same extra name openSettingSelect uses
            // to send the current choice.
            String value = data.getStringExtra("key");
            if ("zh-ch".equals(value)){
                AppLanguageUtils.applyLanguage(this,"zh-ch");
                tvLanguage.setText(getResources().getString(R.string.xhf_simplified));
            }else if ("en".equals(value)){
                AppLanguageUtils.applyLanguage(this,"en");
                tvLanguage.setText(getResources().getString(R.string.xhf_english));
            }else if ("zh-tw".equals(value)){
                AppLanguageUtils.applyLanguage(this,"zh-tw");
                tvLanguage.setText(getResources().getString(R.string.xhf_traditional));
            }else if ("ja".equals(value)){
                AppLanguageUtils.applyLanguage(this,"ja");
                tvLanguage.setText(getResources().getString(R.string.xhf_japanese));
            }else {
                AppLanguageUtils.applyLanguage(this,"zh-ch");
                tvLanguage.setText(getResources().getString(R.string.xhf_simplified));
            }
            // Once the language is applied, ConnectActivity is started with preview jumping off
            // and its static flag is cleared as well. System.exit(0) then ends the process, so
            // nothing after it runs.
            Intent intent = new Intent(this,ConnectActivity.class);
            intent.putExtra("mJump2Preview",false);
            startActivity(intent);
            ConnectActivity.mJump2Preview = false;
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One handler for all five clickable rows; an id that has no case in the switch does nothing.
     */
    @OnClick({R.id.iv_left, R.id.ll_new_version, R.id.ll_privacy,R.id.ll_language, R.id.ll_cache})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.ll_cache:
                // The cache dialog is built on first click and reused; isShowing keeps it from
                // being shown twice.
                if (cacheDialog == null) {
                    cacheDialog = new TwoButtonSelectDialog(this, 1);
                    cacheDialog.setListener(this);
                    cacheDialog.setTitleText(getResources().getString(R.string.xhf_clear_app_cache));
                }
                if (!cacheDialog.isShowing()) {
                    cacheDialog.show();
                }
                break;
            case R.id.ll_language:
                settingType = WhichSetting.language;
                // The current language code, stored as the label's tag in initListener, is sent as
                // the checked value; the result returns to onActivityResult under
                // languageRequestCode.
                openSettingSelect(getResources().getString(R.string.xhf_app_language), tvLanguage.getTag().toString(),linkMap, languageRequestCode);
                break;
            case R.id.ll_new_version:
                loadingDialog.show();
                // Both callbacks dismiss the loading dialog. A failed request asks the user to
                // check the network.
                CameraApi.getInstance().checkUpdate(appVersion, systemVersion, deviceInfo, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingDialog.dismiss();
                        ToastUtils.show(AboutActivity.this, getString(R.string.dvr_check_your_net), 0);
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A null response shows nothing and only dismisses the loading dialog.
                            if (response!=null) {
                                JSONObject jsonObject = new JSONObject(response);
                                // If the JSON lacks a boolean "behind", getBoolean throws
                                // JSONException, which is logged, and the loading dialog is still
                                // dismissed below. True shows the download prompt; false shows a
                                // toast saying this is the latest version.
                                boolean behind = jsonObject.getBoolean("behind");
                                if (behind){
                                    if (downloadDialog == null) {
                                        downloadDialog = new TwoButtonSelectDialog(AboutActivity.this, downloadDialogType);
                                        downloadDialog.setTitleText(getString(R.string.xhf_is_download_from_browser));
                                        downloadDialog.setListener(AboutActivity.this);
                                    }
                                    if (!downloadDialog.isShowing()) {
                                        downloadDialog.show();
                                    }
                                }else {
                                    ToastUtils.show(AboutActivity.this, getResources().getString(R.string.xhf_best_version), 1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.ll_privacy:
                // The privacy row opens the local web view page with the about title and type 1;
                // that page decides what type means.
                intent = new Intent(this,LocalDateWebViewActivity.class);
                intent.putExtra("title",getString(R.string.xhf_about));
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Picks the language label from the saved code and shows simplified Chinese for any code it
     * does not know. Then collects the versions and device info for the update check, loads the
     * language options and shows the cache size.
     */
    @Override
    protected void initListener() {
        tvTitle.setText(getString(R.string.xhf_app_setting));
        String language = AppLanguageUtils.getSavedLanguage(this);
        if ("zh-ch".equals(language)) {
            tvLanguage.setText(getResources().getString(R.string.xhf_simplified));
        }else if ("en".equals(language)){
            tvLanguage.setText(getResources().getString(R.string.xhf_english));
        }else if ("zh-tw".equals(language)){
            tvLanguage.setText(getResources().getString(R.string.xhf_traditional));
        }else if ("ja".equals(language)){
            tvLanguage.setText(getResources().getString(R.string.xhf_japanese));
        }else{
            tvLanguage.setText(getResources().getString(R.string.xhf_simplified));
        }
        // Concatenating with "" stores a string even when the saved language is null, giving
        // "null". The language click can then call getTag().toString() without meeting a null tag.
        tvLanguage.setTag(""+language);
        systemVersion = StorageUtils.getOsVersion();
        // Adds the "Android " prefix only when the word is missing in any case: "13" becomes
        // "Android 13", "android 13" is left alone, and null stays null.
        if (systemVersion!=null&&!systemVersion.toUpperCase().contains("ANDROID")){
            systemVersion = "Android "+ systemVersion;
        }
        appVersion = StorageUtils.getAppVersion(this);
        deviceInfo = StorageUtils.getDeviceInfo();
        tVersion.setText(getString(R.string.app_version)+ appVersion);
        linkMap = SettingOptions.getLanguages(this);
        showCacheSize();
    }

    /**
     * Packs the title, current value and options into SettingSelectActivity's intent, with
     * isControlMachine false and mHiddenChars empty. who becomes the request code that comes back
     * to onActivityResult.
     */
    private void openSettingSelect(String title, String checked, SerializableLinkMap linkMap, int who) {
        Intent intent = new Intent(this, SettingSelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("key", checked);
        intent.putExtra("isControlMachine",false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mSerializableLinkMap", linkMap);
        bundle.putSerializable("mHiddenChars", "");
        intent.putExtras(bundle);
        startActivityForResult(intent, who);
    }
}
