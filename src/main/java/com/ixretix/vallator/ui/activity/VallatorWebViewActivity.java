/*
 * Shows an in-app browser. initView binds the views and takes the start URL from an intent extra.
 * initData sets up a title bar with a left button, and initListener configures the web view and
 * loads the URL. While a page loads, an animated overlay covers it until the page finishes or
 * progress reaches 100. Back steps through web history before closing, and onDestroy detaches and
 * destroys the web view.
 */
package com.ixretix.vallator.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixretix.vallator.BaseActivity;
import com.ixretix.vallator.R;
import com.ixretix.vallator.constant.AppConstants.IntentKeys;
import com.ixretix.vallator.utils.LogUtils;

/**
 * 自定义内部webView
 */

public class VallatorWebViewActivity extends BaseActivity {

    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.web_loading)
    RelativeLayout mLoadingPage;
    @Bind(R.id.web_loading_iv)
    ImageView mLoadingView;
    @Bind(R.id.web_rootLayout)
    RelativeLayout mRootLayout;

    /**
     * Default start page, replaced in initView by a non-empty URL extra. initListener loads
     * whichever value is set, so initView must run first.
     */
    private String homeUrl = "http://www.baidu.com/";

    @Override
    protected void initListener() {
        WebSettings settings = mWebView.getSettings();

        settings.setSavePassword(false);                         // 不保存密码

        settings.setJavaScriptEnabled(true);                     // 是否支持与js交互
        settings.setBuiltInZoomControls(true);                   // 开启缩放功能（放大缩小）
        settings.setUseWideViewPort(true);
        // Drops these three named JavaScript interfaces before any page loads, since loadUrl comes
        // last in this method.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // 加截加载网页
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingPage.setVisibility(View.VISIBLE);
                // A fresh animation instance is loaded and started on each page start.
                Animation animation = AnimationUtils.loadAnimation(VallatorWebViewActivity.this, R.anim.loading_animation);
                mLoadingView.startAnimation(animation);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This and progress reaching 100 both hide the overlay; whichever comes second has
                // no further effect.
                mLoadingPage.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            //加截加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A fully loaded page hides the overlay shown in onPageStarted.
                if (newProgress == 100) {
                    mLoadingPage.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(homeUrl);
    }

    @Override
    protected void initData() {
        // A title bar with only the left button showing and an empty title.
        setTitleBarEnabled(true);
        showLeftButton(0, null, true, null);
        setTitleVisible("", true);
        showRightText(0, null, false, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The local variable shadows the field, so this.homeUrl is needed to store it; a null or
        // empty extra keeps the default.
        String homeUrl = intent.getStringExtra(IntentKeys.WEB_URL_KEY);
        LogUtils.log(homeUrl);
        if (!TextUtils.isEmpty(homeUrl)) {
            this.homeUrl = homeUrl;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放webview占有的内存
        mRootLayout.removeView(mWebView);
        mWebView.destroy();
    }

    /**
     * 重写Activity的onKeyDown(int keyCode, KeyEvent event)
     * 点击返回键让当前Webview后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // Back with no history ends the activity; other keys keep their usual meaning.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Keys other than back fall through to the superclass handling unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
