/*
 * Posts a file to a URL through OkHttpUtils and reduces the outcome to one boolean for the
 * callback: false on a transport error, otherwise whether the reply text contains
 * AppState.RESPONSE_OK.
 */
package dvr.oneed.com.ait_wifi_lib.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import java.io.File;

import okhttp3.Call;

/** Sends a file as the raw body of a POST; the camera answers OK when it stored all of it. */
public class FileUploader {

    public interface UploadCallback {
        void onResult(boolean success);
    }

    public static void upload(String url, File file, final UploadCallback callback) {
        OkHttpUtils.postFile().url(url).file(file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A null callback means the outcome is ignored on both paths.
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    // Any reply containing the OK marker counts as success, even when other text
                    // surrounds it.
                    callback.onResult(response.contains(AppState.RESPONSE_OK));
                }
            }
        });
    }
}
