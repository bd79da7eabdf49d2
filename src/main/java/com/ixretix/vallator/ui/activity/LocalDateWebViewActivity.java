/*
 * Shows a bundled HTML agreement page chosen from two intent extras and the saved app language.
 * initData hides the action bar, binds the views and sets the title. It then picks one of eight
 * asset pages and loads it into a zoomable web view with JavaScript on. The back image closes the
 * activity.
 */
package com.ixretix.vallator.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.utils.AppLanguageUtils;

public class LocalDateWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;
    /**
     * Asset page chosen in initData; it stays empty when the saved language matches none of the
     * four handled codes.
     */
    String assetUrl = "";
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getSupportActionBar().hide();
        // Binding happens here rather than in initView, so tvTitle and webView can only be used
        // from this point on.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");

        // A missing title extra is shown as the word null, because concatenating a null String
        // with an empty string yields that text.
        tvTitle.setText(title + "");
        // Type 0, which is also the default when the extra is absent, selects the usage agreement;
        // any other value selects the privacy agreement. For example, type 1 with the saved code
        // "ja" loads the Japanese privacy page.
        int type = getIntent().getIntExtra("type", 0);
        assetUrl = "";
        // The saved language is fetched again for each comparison, and the codes are matched
        // exactly, so a differently written code picks nothing.
        if ("zh-ch".equals(AppLanguageUtils.getSavedLanguage(this))) {
            if (type == 0) {
                assetUrl = "file:///android_asset/use_agment_zh.html";
            } else {
                assetUrl = "file:///android_asset/privacy_agreement_zh.html";
            }
        } else if ("en".equals(AppLanguageUtils.getSavedLanguage(this))) {
            if (type == 0) {
                assetUrl = "file:///android_asset/use_agment_en.html";
            } else {
                assetUrl = "file:///android_asset/privacy_agreement_en.html";
            }
        } else if ("zh-tw".equals(AppLanguageUtils.getSavedLanguage(this))) {
            if (type == 0) {
                assetUrl = "file:///android_asset/use_agment_zh_tw.html";
            } else {
                assetUrl = "file:///android_asset/privacy_agreement_zh_tw.html";
            }
        } else if ("ja".equals(AppLanguageUtils.getSavedLanguage(this))) {
            if (type == 0) {
                assetUrl = "file:///android_asset/use_agment_ja.html";
            } else {
                assetUrl = "file:///android_asset/privacy_agreement_ja.html";
            }
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);   //启用内置缩放装置
        webSettings.setDisplayZoomControls(false);  //去除内置缩放控件
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode make the page open zoomed out to fit the screen width,
        // and the user can then pinch to zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(assetUrl);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_local_date_web_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
