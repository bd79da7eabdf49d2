/*
 * Shows the app settings screen with the current language and cache size, and rows for changing
 * language, clearing the cache and opening AboutActivity. Language is picked in a LanguageDialog
 * that reports an index to onLanguageSelected. Cache clearing goes through a TwoButtonSelectDialog
 * that reports its type number to onPositive. Both dialogs are created on first click and reused.
 * A language choice closes activities, starts ConnectActivity and ends the process.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.app.DvrApp;
import com.ixretix.vallator.ui.widget.LanguageDialog;
import com.ixretix.vallator.ui.widget.TwoButtonSelectDialog;
import com.ixretix.vallator.utils.AppLanguageUtils;
import com.ixretix.vallator.utils.CacheUtils;

public class AppSettingActivity extends BaseActivity implements TwoButtonSelectDialog.ButtonClickListener, LanguageDialog.LanguageSelectListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_Cache)
    TextView tvCache;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    private LanguageDialog languageDialog;
    /**
     * Type number the cache dialog is created with, matched in onPositive.
     */
    private final int cacheDialogType = 1;
    TwoButtonSelectDialog cacheDialog;
    /**
     * CacheUtils returns the size as ready-formatted text, which is shown unchanged.
     */
    private void showCacheSize(){
        String cacheSize = CacheUtils.getInstance().getCacheSize(this);
        tvCache.setText(cacheSize);
    }
    /**
     * Relaunches the app's launch activity with
     * FLAG_ACTIVITY_CLEAR_TOP, and does nothing when there is no package manager or launch intent.
     */
    public static void restartApp(Context context){
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_setting);
        ButterKnife.bind(this);
        // Clears ConnectActivity's static preview flag as soon as this screen's layout is set.
        ConnectActivity.mJump2Preview = false;
    }

    @Override
    public void onPositive(int type) {
        switch (type){
            // After clearing, the label is set to "0.0KB" directly rather than measured again.
            case cacheDialogType:
                CacheUtils.getInstance().clearCache(this);
                tvCache.setText("0.0KB");
                break;
            default:break;
        }
    }

    @Override
    public void onNegative(int type) {

    }

    @Override
    public void onLanguageSelected(int type) {
        // Dialog index 0 maps to simplified Chinese, 1 to traditional, 2 to English and 3 to
        // Japanese. Any other index applies nothing but still runs the restart steps below.
        switch (type){
            case 0:
                AppLanguageUtils.applyLanguage(this,"zh-ch");
                tvLanguage.setText(getResources().getString(R.string.xhf_simplified));
                break;
            case 1:
                AppLanguageUtils.applyLanguage(this,"zh-tw");
                tvLanguage.setText(getResources().getString(R.string.xhf_traditional));
                break;
            case 2:
                AppLanguageUtils.applyLanguage(this,"en");
                tvLanguage.setText(getResources().getString(R.string.xhf_english));
                break;
            case 3:
                AppLanguageUtils.applyLanguage(this,"ja");
                tvLanguage.setText(getResources().getString(R.string.xhf_japanese));
                break;
            default:break;
        }
        // finishAllActivities runs before ConnectActivity starts with preview off. System.exit(0)
        // then ends the process, so nothing after it runs.
        DvrApp.finishAllActivities();
        Intent intent = new Intent(this,ConnectActivity.class);
        intent.putExtra("mJump2Preview",false);
        startActivity(intent);
        ConnectActivity.mJump2Preview = false;
        System.exit(0);
    }

    @OnClick({R.id.iv_left, R.id.ll_language, R.id.ll_cache, R.id.ll_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.ll_language:
                // Built once and preselected with the language saved at that moment; later clicks
                // reuse it, and isShowing keeps it from opening twice.
                if (languageDialog == null) {
                    languageDialog = new LanguageDialog(this,1);
                    String language = AppLanguageUtils.getSavedLanguage(this);
                    languageDialog.selectLanguage(language);
                    languageDialog.setListener(this);
                    languageDialog.setTitleText(getResources().getString(R.string.app_setting_language));
                }
                if (!languageDialog.isShowing()) {
                    languageDialog.show();
                }
                break;
            case R.id.ll_cache:
                if (cacheDialog == null) {
                    // The type passed here comes back as the argument of onPositive.
                    cacheDialog = new TwoButtonSelectDialog(this, cacheDialogType);
                    cacheDialog.setListener(this);
                    cacheDialog.setTitleText(getResources().getString(R.string.xhf_clear_app_cache));
                }
                if (!cacheDialog.isShowing()) {
                    cacheDialog.show();
                }
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    @Override
    protected void initListener() {
        // Unknown or null saved codes show as simplified Chinese, the same mapping used in
        // onLanguageSelected's labels.
        tvTitle.setText(getResources().getString(R.string.add_device_setting));
        showCacheSize();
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
    }
}
