/*
 * Builds each account-service endpoint URL from the cloud base URL setting. The setting is read on
 * every call, so nothing is cached here.
 */
package com.vallator.tdraccount.sdk;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

/**
 * The account service's URLs, all under "/account/" of the cloud base URL setting.
 */
public class ApiUrls {

    private static String url(String path) {
        // The base is used exactly as returned, with no slash handling. Example: base B and path
        // user/login give B/account/user/login.
        return AppState.getCloudBaseUrl(null) + "/account/" + path;
    }

    public static String getFirstFillPwdUrl() {
        // This path itself begins with account/, so it resolves to B/account/account/firstFillPwd.
        return url("account/firstFillPwd");
    }

    public static String getDeviceAddUrl() {
        return url("device/add");
    }

    public static String getDeviceQueryUrl() {
        return url("device/query");
    }

    /**
     * Each getter below is one fixed path passed through url; only the path text differs.
     */
    public static String getLoginUrl() {
        return url("user/login");
    }

    public static String getLogoutUrl() {
        return url("user/logout");
    }

    public static String getRegisterUrl() {
        return url("user/register");
    }

    public static String getSecurityCodeCheckUrl() {
        return url("securityCode/check");
    }

    public static String getSecurityCodeGetUrl() {
        return url("securityCode/get");
    }

    public static String getCheckPhoneUrl() {
        return url("user/checkPhone");
    }

    public static String getDefaultUserRegUrl() {
        return url("user/defaultUserReg");
    }

    public static String getListFocusUrl() {
        return url("user/listFocus");
    }

    public static String getQueryUserInfoUrl() {
        return url("user/queryUserInfo");
    }

    public static String getRefreshTokenUrl() {
        return url("user/refreshToken");
    }

    public static String getRetakePwdUrl() {
        return url("user/retakePwd");
    }

    public static String getCancelFocusUrl() {
        return url("user/cancelFocus");
    }

    public static String getSaveFocusUrl() {
        return url("user/saveFocus");
    }

    public static String getSignInUrl() {
        return url("user/signIn");
    }

    public static String getLoadSignInUrl() {
        return url("user/loadSignIn");
    }

    public static String getLoadSummaryUrl() {
        return url("user/loadSummary");
    }

    public static String getLoadTotalPriceUrl() {
        return url("user/loadTotalPrice");
    }

    public static String getListPriceUrl() {
        return url("user/listPrice");
    }

    public static String getUpdatePwdUrl() {
        return url("user/updatePwd");
    }

    public static String getUpdateSelfItdUrl() {
        return url("user/updateSelfItd");
    }

    public static String getUpdateUserNickUrl() {
        return url("user/updateUserNick");
    }

    public static String getUploadInfoUserUrl() {
        return url("user/uploadInfo");
    }

    public static String getUploadPositionUrl() {
        return url("user/uploadPosition");
    }
}
