/*
 * Maps a small set of language tags to Locales, applies the chosen locale to a Context's
 * resources, and stores the tag in default shared preferences under a key taken from a string
 * resource. resolveLocale is the shared lookup used by applyLanguage and createLocalizedContext,
 * and wrapContext simply delegates to applyLanguage. getSavedLanguage and normalizeLanguage both
 * fall back to "zh-ch".
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.ixretix.vallator.R;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {

    /**
     * The keys are the only tags isSupportedLanguage accepts, matched exactly and
     * case-sensitively, so "zh-CN" is not accepted while "zh-ch" is.
     */
    private static HashMap<String, Locale> localesByTag = new HashMap<String, Locale>() {{
            put("en", Locale.ENGLISH);
            put("zh-ch", new Locale("zh", "CN"));
            put("zh-tw", new Locale("zh", "TW"));
            put("ja", Locale.JAPAN);

    }};

    public static Locale resolveLocale(String languageTag) {
        if (isSupportedLanguage(languageTag)) {
            return localesByTag.get(languageTag);
        }
        // For an unknown or null tag, the device locale is kept if its language code matches any
        // mapped locale. For example, a device in en-GB returns en-GB itself rather than
        // Locale.ENGLISH, while fr-FR matches nothing and falls through to simplified Chinese.
        Locale deviceLanguage = Locale.getDefault();
        for(String tag : localesByTag.keySet()){
            if(TextUtils.equals(localesByTag.get(tag).getLanguage(), deviceLanguage.getLanguage())){
                return deviceLanguage;
            }
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

   public static void applyLanguage(Context context, String languageTag){
        Locale locale = resolveLocale(languageTag);

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // 根据 API 版本修改配置中的 locale
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            context.createConfigurationContext(config);
            // This changes the configuration of the Resources object shared by this context in
            // place.
            resources.updateConfiguration(config, dm);
        } else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            config.setLocale(locale);
            Log.d("wjj",locale.getLanguage());
            resources.updateConfiguration(config, dm);
        }
       else {
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }

        // 保存用户选择
        SharedPreferences.Editor sharedPrefeEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The raw tag is stored, even an unsupported one, rather than the resolved locale.
        sharedPrefeEditor.putString(context.getString(R.string.app_language_pref_key), languageTag);
        // commit writes synchronously, so a following getSavedLanguage call sees the new value.
        sharedPrefeEditor.commit();

    }

    private static boolean isSupportedLanguage(String languageTag) {
        return localesByTag.containsKey(languageTag);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, String languageTag) {
        Resources resources = context.getResources();
        Locale locale = resolveLocale(languageTag);
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    /**
     * 将语言应用到 Context 的配置并保存选择
     *
     * @param context Context
     * @param languageTag 语言标识
     * @return 传入的 Context
     */
    public static Context wrapContext(Context context, String languageTag) {
        applyLanguage(context, languageTag);
        return context;
    }

    public static String getSavedLanguage(Context context){
        // "zh-ch" is returned when no language has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.app_language_pref_key), "zh-ch");
    }

    public static String normalizeLanguage(String languageTag){
        if(isSupportedLanguage(languageTag)){
            return languageTag;
        }else{
            return "zh-ch";
        }
    }

}
