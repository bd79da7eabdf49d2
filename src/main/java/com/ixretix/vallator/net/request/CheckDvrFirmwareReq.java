/*
 * Holds the seven string values of a firmware-check request: brand and product identifiers, a
 * version number, the app's version and OS, and the user's token and id. Every value is set
 * through the constructor and can later be replaced with a setter. Nothing is checked, so a null
 * or empty value is returned unchanged by its getter.
 */
package com.ixretix.vallator.net.request;

public class CheckDvrFirmwareReq {

    private String brandId;
    private String productId;
    private String versionsNo;
    private String appVersionNo;
    private String appOS;
    private String token;
    private String userId;

    /**
     * All seven parameters are Strings, so two swapped arguments still compile; keep the order
     * brandId, productId, versionsNo, appVersionNo, appOS, token, userId.
     */
    public CheckDvrFirmwareReq(String brandId, String productId, String versionsNo, String appVersionNo, String appOS, String token, String userId) {
        this.brandId = brandId;
        this.productId = productId;
        this.versionsNo = versionsNo;
        this.appVersionNo = appVersionNo;
        this.appOS = appOS;
        this.token = token;
        this.userId = userId;
    }

    public String getAppOS() {
        return appOS;
    }

    public String getAppVersionNo() {
        return appVersionNo;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionsNo() {
        return versionsNo;
    }

    public void setAppOS(String appOS) {
        this.appOS = appOS;
    }

    public void setAppVersionNo(String appVersionNo) {
        this.appVersionNo = appVersionNo;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionsNo(String versionsNo) {
        this.versionsNo = versionsNo;
    }
}
