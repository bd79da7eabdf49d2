/*
 * Sends the account SDK's HTTP requests through OkHttpUtils. getAbsoluteUrl maps each ReqCategory
 * to its address from ApiUrls, and get, post and postFile call it before building a request. The
 * supplied StringCallback receives the result when the request runs. getCheckCode joins its
 * arguments with commas, appends a fixed suffix and encodes the whole string with CheckCodeUtils.
 */
package com.vallator.tdraccount.sdk.net;

import com.vallator.tdraccount.sdk.ReqCategory;
import com.vallator.tdraccount.sdk.ApiUrls;
import com.vallator.tdraccount.sdk.utils.Logger;
import com.vallator.tdraccount.sdk.utils.CheckCodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

public class TdrNetClient {
    /**
     * Shared by all callers, so URL lookups from different threads run one at a time.
     */
    private static Object lock = new Object();

    /**
     * The map is sent as query parameters. A category with no case in getAbsoluteUrl gives a null
     * URL.
     */
    public static void get(ReqCategory reqCategory, Map<String, String> map, StringCallback stringCallback) {
        OkHttpUtils.get()
                .url(getAbsoluteUrl(reqCategory))
                .params(map)
                .build()
                .execute(stringCallback);
    }

    /**
     * Each case asks ApiUrls for its address on every call, and nothing is cached here. A category
     * that matches no case leaves path null, and null is returned.
     */
    private static String getAbsoluteUrl(ReqCategory reqCategory) {
        synchronized (lock) {
            String path = null;
            switch (reqCategory) {
                case DEFAULT_ACCOUNT_FIRST_FILL_PWD:
                    path = ApiUrls.getFirstFillPwdUrl();
                    break;
                case DEVICE_ADD:
                    path = ApiUrls.getDeviceAddUrl();
                    break;
                case DEVICE_QUERY:
                    path = ApiUrls.getDeviceQueryUrl();
                    break;
                case LOGIN:
                    path = ApiUrls.getLoginUrl();
                    break;//登录
                case LOGOUT:
                    path = ApiUrls.getLogoutUrl();
                    break;//退出
                case REGISTER:
                    path = ApiUrls.getRegisterUrl();
                    break;//用户注册
                case SECURITY_CODE_CHECK:
                    path = ApiUrls.getSecurityCodeCheckUrl();
                    break;//校验验证码
                case SECURITY_CODE_GET:
                    path = ApiUrls.getSecurityCodeGetUrl();
                    break;//获取验证码
                case USER_CHECK_PHONE:
                    path = ApiUrls.getCheckPhoneUrl();
                    break;//校验手机号码
                case USER_DEFAULT_USER_REG:
                    path = ApiUrls.getDefaultUserRegUrl();
                    break;//默认用户注册
                case USER_LIST_FOCUS:
                    path = ApiUrls.getListFocusUrl();
                    break;//用户关注列表
                case USER_QUERY_USER_INFO:
                    path = ApiUrls.getQueryUserInfoUrl();
                    break;//查询用户信息
                case USER_REFRESH_TOKEN:
                    path = ApiUrls.getRefreshTokenUrl();
                    break;//刷新TOKEN
                case USER_RETAKE_PWD:
                    path = ApiUrls.getRetakePwdUrl();
                    break;//重置密码
                case USER_CANCEL_FOCUS:
                    path = ApiUrls.getCancelFocusUrl();
                    break;//取消关注
                case USER_SAVE_FOCUS:
                    path = ApiUrls.getSaveFocusUrl();
                    break;//设置关注
                case USER_SINGIN:
                    path = ApiUrls.getSignInUrl();
                    break;//签到
                case USER_LOAD_SIGNIN:
                    path = ApiUrls.getLoadSignInUrl();
                    break;
                case USER_LOAD_SUMMARY:
                    path = ApiUrls.getLoadSummaryUrl();
                    break;
                case USER_LOAD_TOTAL_PRICE:
                    path = ApiUrls.getLoadTotalPriceUrl();
                    break;
                case USER_LIST_PRICE:
                    path = ApiUrls.getListPriceUrl();
                    break;
                case USER_UPDATE_PWD:
                    path = ApiUrls.getUpdatePwdUrl();
                    break;//修改密码
                case USER_UPDATE_SELFITD:
                    path = ApiUrls.getUpdateSelfItdUrl();
                    break;
                case USER_UPDATE_USER_NICK:
                    path = ApiUrls.getUpdateUserNickUrl();
                    break;//修改用户昵称
                case UPLOAD_INFO_USER:
                    path = ApiUrls.getUploadInfoUserUrl();
                    break;
                case USER_UPLOAD_POSITION:
                    path = ApiUrls.getUploadPositionUrl();
                    break;
            }
            return path;
        }
    }


    /**
     * 拼接参数，并加密生成校验码
     */
    public static String getCheckCode(String... args) {
        // For the arguments ("a", "b") the encoded input is "a,b," followed by the fixed suffix.
        // Calling with no arguments encodes only the suffix, and a null element is appended as
        // "null". Only an explicitly null array returns null.
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (String arg : args) {
                sb.append(arg);
                sb.append(",");
            }
            sb.append("YOUR_CHECK_CODE_SALT");
            return CheckCodeUtils.encode(sb.toString());
        }
        return null;
    }

    /**
     * 发送请求，并处理响应
     */
    public static void post(ReqCategory reqCategory, Map<String, String> map, StringCallback stringCallback) {
        // Logs the resolved URL, then sends the map as form parameters.
        String url = getAbsoluteUrl(reqCategory);
        Logger.log("TAG", "url == " + url);
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .build()
                .execute(stringCallback);
    }

    /**
     * 上传文件
     */
    public static void postFile(ReqCategory reqCategory, Map<String, String> map, StringCallback stringCallback, File file) {
        // Sends the file as the request body to the category's address.
        String url = getAbsoluteUrl(reqCategory);
        OkHttpUtils.postFile()
                .url(url)
                .file(file)
                .build()
                .execute(stringCallback);
    }


}
