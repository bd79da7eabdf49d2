/*
 * Implements every server call in one pattern. A public method builds a request object, turns it
 * into JSON with Gson and passes it to requestDVRServer with a ReqCategory and a string key.
 * requestDVRServer posts the JSON as one form field and, when the raw reply arrives, hands it to
 * parseJsonResponse, which uses the key to choose a parser. Parsers treat errcode "0" as success
 * and anything else as a failure carrying errmsg and errcode. Transport errors and the
 * onBefore/onAfter brackets go straight to the caller's HttpCallback.
 */
package com.ixretix.vallator.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallator.tdraccount.sdk.entity.PhoneData;
import com.vallator.tdraccount.sdk.log.SdkLogger;
import com.vallator.tdraccount.sdk.net.requestmodel.LoadLocalInfoReq;
import com.ixretix.vallator.R;
import com.ixretix.vallator.api.ISystem;
import com.ixretix.vallator.constant.ReqCategory;
import com.ixretix.vallator.net.HttpCallback;
import com.ixretix.vallator.net.HttpClient;
import com.ixretix.vallator.net.request.CheckDvrFirmwareReq;
import com.ixretix.vallator.net.request.CheckVersionsReq;
import com.ixretix.vallator.net.request.UploadDvrReq;
import com.ixretix.vallator.net.request.UploadOpinionReq;
import com.ixretix.vallator.net.response.CheckDvrFirmwareRsp;
import com.ixretix.vallator.net.response.CheckVersionsRsp;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class SystemImpl implements ISystem {

    /**
     * Holds the one shared object that getInstance hands out, typed as the interface.
     */
    private static ISystem instance;

    private SystemImpl() {
    }

    /**
     * Creates the instance only while none exists, and returns the stored one on later calls.
     */
    public static ISystem getInstance() {
        if (instance == null) {
            synchronized (SystemImpl.class) {
                instance = new SystemImpl();
            }
        }
        return instance;
    }

    /**
     * getString throws if "errcode", "errmsg" or (on success) "jsonData" is absent, and the catch
     * below turns that into a generic failure. Android's org.json coerces a numeric errcode 0 to
     * "0", so numeric and string codes both match.
     */
    private void parseCheckDvrFirmware(Context context, String rawJsonResponse, HttpCallback callback) {
        try {
            JSONObject jo = new JSONObject(rawJsonResponse);
            String retCode = jo.getString("errcode");
            String retMsg = jo.getString("errmsg");
            if (TextUtils.isEmpty(retCode)) {
                retCode = "";
            }

            if (TextUtils.isEmpty(retMsg)) {
                retMsg = "";
            }

            // Example: {"errcode":"0","errmsg":"","jsonData":"{...}"} decodes jsonData into
            // CheckDvrFirmwareRsp and calls onSuccess, while {"errcode":"1001","errmsg":"busy"}
            // calls onFailure("busy", "1001").
            if ("0".equals(retCode)) {
                String jsonData = jo.getString("jsonData");
                Gson gson = new Gson();
                CheckDvrFirmwareRsp rsp = gson.fromJson(jsonData, CheckDvrFirmwareRsp.class);
                callback.onSuccess(rsp);
            } else {
                callback.onFailure(retMsg, retCode);
            }

        } catch (Exception e) {
            // Malformed JSON, a missing key or a Gson mapping error all end here, with the
            // localized failure text and an empty code, so callers cannot tell these apart by
            // code.
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.failure), "");
        }
    }

    /**
     * Uses the same errcode and errmsg rules as parseCheckDvrFirmware, but decodes jsonData into
     * CheckVersionsRsp.
     */
    private void parseCheckVersionsData(Context context, String rawJsonResponse, HttpCallback callback) {
        try {
            JSONObject jo = new JSONObject(rawJsonResponse);
            String retCode = jo.getString("errcode");
            String retMsg = jo.getString("errmsg");
            if (TextUtils.isEmpty(retCode)) {
                retCode = "";
            }

            if (TextUtils.isEmpty(retMsg)) {
                retMsg = "";
            }

            if ("0".equals(retCode)) { // checkUpdate is success
                String jsonData = jo.getString("jsonData");
                Gson gson = new Gson();
                CheckVersionsRsp rsp = gson.fromJson(jsonData, CheckVersionsRsp.class);
                callback.onSuccess(rsp);
            } else {
                callback.onFailure(retMsg, retCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.failure), "");
        }
    }


    /**
     * Upload replies need no jsonData. Success is reported as onSuccess(null), so callers must not
     * expect a response object.
     */
    private void parseUploadDvrData(Context context, String rawJsonResponse, HttpCallback callback) {
        try {
            JSONObject jo = new JSONObject(rawJsonResponse);
            String retCode = jo.getString("errcode");
            String retMsg = jo.getString("errmsg");
            if (TextUtils.isEmpty(retCode)) {
                retCode = "";
            }

            if (TextUtils.isEmpty(retMsg)) {
                retMsg = "";
            }

            if ("0".equals(retCode)) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(retMsg, retCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.failure), "");
        }
    }

    /**
     * Reads the reply like parseUploadDvrData, with no payload on success.
     */
    private void parseUploadOpinionData(Context context, String rawJsonResponse, HttpCallback callback) {
        try {
            JSONObject jo = new JSONObject(rawJsonResponse);
            String retCode = jo.getString("errcode");
            String retMsg = jo.getString("errmsg");
            if (TextUtils.isEmpty(retCode)) {
                retCode = "";
            }

            if (TextUtils.isEmpty(retMsg)) {
                retMsg = "";
            }

            if ("0".equals(retCode)) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(retMsg, retCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.failure), "");
        }
    }


    /**
     * Puts the whole JSON body into a single form parameter named "Json". HttpClient posts it to
     * the endpoint chosen by reqCode. requestKey and callback are captured by the anonymous
     * StringCallback so that the reply can be routed to the matching parser.
     */
    private void requestDVRServer(final Context context, final String requestKey, String
            jsonData, ReqCategory reqCode, final HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Json", jsonData);
        HttpClient.post(reqCode, params, new StringCallback() {

            @Override
            public void onResponse(String rawJsonResponse) {
                SdkLogger.log("rawJsonResponse ==" + rawJsonResponse);
                parseJsonResponse(context, rawJsonResponse, requestKey, callback);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Uses the (Call, Exception) overload of onFailure, unlike the parsers' (message,
                // code) form, so a callback can tell transport errors from server error codes. The
                // callback is told before anything is logged.
                callback.onFailure(call, e);
                if (e != null) {
                    // An exception with no message is logged as the literal text "null".
                    String msg = e.getMessage() == null ? "null" : e.getMessage();
                    SdkLogger.log(msg);
                } else {
                    SdkLogger.log("onError(Call call, Exception e) e is null");
                }
            }

            @Override
            public void onBefore(Request request) {
                // The library's own step runs first, then the caller's onBefore. onAfter is
                // forwarded the same way, so the caller's hooks bracket the response or error
                // handling.
                super.onBefore(request);
                callback.onBefore();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                callback.onAfter();
            }
        });

    }

    /**
     * The key must match the "check_dvr_firmware" test in parseJsonResponse exactly, or the reply
     * reaches no parser.
     */
    @Override
    public void checkDvrFirmware(final Context context, String model, String version, String deviceId, String phoneMac, String locale, String region, String serialNumber, HttpCallback callback) {
        final String requestKey = "check_dvr_firmware";
        CheckDvrFirmwareReq checkDvrFirmwareReq = new CheckDvrFirmwareReq(model, version, deviceId, phoneMac, locale, region, serialNumber);
        Gson gson = new Gson();
        requestDVRServer(context, requestKey, gson.toJson(checkDvrFirmwareReq), ReqCategory.CHECK_DVR_FIRMWARE, callback);
    }

    /**
     * The int the interface calls type arrives here as appId and goes into CheckVersionsReq. The
     * key "checkVersions" selects parseCheckVersionsData.
     */
    @Override
    public void checkVersions(final Context context, String account, int appId, final HttpCallback callback) {
        final String requestKey = "checkVersions";
        CheckVersionsReq checkVersionsReq = new CheckVersionsReq(account, appId);
        Gson gson = new Gson();
        requestDVRServer(context, requestKey, gson.toJson(checkVersionsReq), ReqCategory.SYSTEM_CHECK_VERSIONS, callback);
    }

    /**
     * Posts under SYSTEM_LOAD_LOCAL_INFO with the key "loadLocalInfo"; the body comes from
     * LoadLocalInfoReq.
     */
    @Override
    public void loadLocalInfo(final Context context, String account, String deviceId, String locale, PhoneData phoneData, final HttpCallback callback) {
        final String requestKey = "loadLocalInfo";
        LoadLocalInfoReq loadLocalInfoReq = new LoadLocalInfoReq(account, deviceId, locale, phoneData);
        Gson gson = new Gson();
        requestDVRServer(context, requestKey, gson.toJson(loadLocalInfoReq), ReqCategory.SYSTEM_LOAD_LOCAL_INFO, callback);
    }

    /**
     * Matching is exact and case-sensitive against the literal keys the public methods pass, which
     * mix camelCase and snake_case. A new call needs its key added both there and here.
     */
    protected void parseJsonResponse(Context context, String rawJsonResponse, String requestKey, HttpCallback callback) {
        SdkLogger.print("rawJsonResponse ==== " + rawJsonResponse);
        if ("checkVersions".equals(requestKey)) {
            parseCheckVersionsData(context, rawJsonResponse, callback);
        } else if ("loadLocalInfo".equals(requestKey)) {

        } else if ("upload_dvr".equals(requestKey)) {
            parseUploadDvrData(context, rawJsonResponse, callback);
        } else if ("upload_opinion".equals(requestKey)) {
            parseUploadOpinionData(context, rawJsonResponse, callback);
        } else if ("check_dvr_firmware".equals(requestKey)) {
            parseCheckDvrFirmware(context, rawJsonResponse, callback);
        }
    }

    /**
     * With Gson's default settings, null fields are left out of the JSON instead of being sent as
     * null, so a null argument is simply absent from the request.
     */
    @Override
    public void uploadDvrMessage(Context context, String serialNumber, String macAddress, String sdkVersion, String channel, String ssid, String password, String info, String extra, HttpCallback callback) {
        final String requestKey = "upload_dvr";
        UploadDvrReq uploadDvrReq = new UploadDvrReq(serialNumber, macAddress, sdkVersion, channel, ssid, password, info, extra);
        Gson gson = new Gson();
        requestDVRServer(context, requestKey, gson.toJson(uploadDvrReq), ReqCategory.UPLOAD_DVR, callback);
    }

    /**
     * The key "upload_opinion" routes the reply to parseUploadOpinionData, which reports only
     * success or failure.
     */
    @Override
    public void uploadOpinion(Context context, String account, String phone, String email, String extra, int type, String info, HttpCallback callback) {
        final String requestKey = "upload_opinion";
        UploadOpinionReq uploadOpinionReq = new UploadOpinionReq(account, phone, email, extra, type, info);
        Gson gson = new Gson();
        requestDVRServer(context, requestKey, gson.toJson(uploadOpinionReq), ReqCategory.UPLOAD_OPINION, callback);
    }
}
