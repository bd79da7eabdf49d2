/*
 * Checks the two web-view screens. LocalDateWebViewActivity picks an asset page from the extra
 * type (0 for the use agreement, 1 for the privacy agreement) and from the language saved by
 * AppLanguageUtils.applyLanguage. Each page must exist and contain an h2 heading, and img_back
 * must finish the screen. VallatorWebViewActivity loads the URL given under WEB_URL_KEY and
 * handles keys itself.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.utils.AppLanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Scanner;

/** J34 (agreement pages per language) and J41 (a page from the URL extra). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public Screens screens = new Screens();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachAgreementPageLoadsInTheSavedLanguage() throws Exception {
        // Each pair holds the code passed to applyLanguage and the suffix of the asset it selects;
        // for example zh-tw with type 1 gives privacy_agreement_zh_tw.html.
        String[][] pages = {{"zh-ch", "zh"}, {"en", "en"}, {"zh-tw", "zh_tw"}, {"ja", "ja"}};
        for (String[] page : pages) {
            AppLanguageUtils.applyLanguage(context, page[0]);
            for (int type = 0; type < 2; type++) {
                Intent intent = new Intent(context, LocalDateWebViewActivity.class).putExtra("title", "T").putExtra("type", type);
                LocalDateWebViewActivity activity = screens.open(LocalDateWebViewActivity.class, intent).get();
                String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
                assertEquals("file:///android_asset/" + (type == 0 ? "use_agment_" : "privacy_agreement_") + page[1] + ".html", url);
                // Opening the path after the asset prefix through AssetManager makes a URL that
                // names a missing asset fail here.
                try (InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
                    // The \A delimiter makes the whole stream one token, so next returns the full
                    // page.
                    assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h2>"));
                }
                activity.findViewById(R.id.img_back).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void webPageLoadsTheUrlExtra() {
        Intent intent = new Intent(context, VallatorWebViewActivity.class).putExtra(AppConstants.IntentKeys.WEB_URL_KEY, "http://127.0.0.1:1/page.html");
        VallatorWebViewActivity activity = screens.open(VallatorWebViewActivity.class, intent).get();
        // Robolectric's WebView only records the URL and does not fetch it, so no server is
        // needed.
        assertEquals("http://127.0.0.1:1/page.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        // a volume key leaves the page open; back with no history closes it
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        // With no page history, back closes the screen instead of going back a page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
