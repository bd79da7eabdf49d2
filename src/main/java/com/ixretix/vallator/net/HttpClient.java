/*
 * Sends form posts for the cloud API through OkHttpUtils, taking the URL path from the request
 * category.
 */
package com.ixretix.vallator.net;

import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.constant.ReqCategory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import java.util.Map;

/**
 * Posts a form to the cloud base URL setting, at the path of the category's API method.
 */
public class HttpClient {

    public static void post(ReqCategory reqCategory, Map<String, String> params, StringCallback callback) {
        // The URL is the cloud base URL, a slash, then the method path. OkHttpUtils hands the
        // reply or the error to the given callback.
        OkHttpUtils.post()
                .url(AppState.getCloudBaseUrl(null) + "/" + getMethod(reqCategory))
                .params(params)
                .build()
                .execute(callback);
    }

    private static String getMethod(ReqCategory reqCategory) {
        // Each known category maps to its AppConstants.ApiMethods path.
        switch (reqCategory) {
            case SYSTEM_CHECK_VERSIONS:
                return AppConstants.ApiMethods.CHECK_VERSIONS;
            case SYSTEM_LOAD_LOCAL_INFO:
                return AppConstants.ApiMethods.LOAD_LOCAL_INFO;
            case UPLOAD_DVR:
                return AppConstants.ApiMethods.UPLOAD_DVR_ACTION;
            case UPLOAD_OPINION:
                return AppConstants.ApiMethods.UPLOAD_OPINION_ACTION;
            case CHECK_DVR_FIRMWARE:
                return AppConstants.ApiMethods.CHECK_DVR_FIRMWARE_ACTION;
            default:
                // A category with no case uses its enum constant name as the path, so a category
                // FOO posts to base/FOO.
                return reqCategory.name();
        }
    }
}
