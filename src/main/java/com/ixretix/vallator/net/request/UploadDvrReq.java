/*
 * Carries eight string values for an upload request: user id and token, the brand's full name,
 * short name and id, a product id, a MAC value and a version number. Everything is filled through
 * the single constructor and exposed through getters and setters. Nothing is validated, so null or
 * empty values pass through unchanged.
 */
package com.ixretix.vallator.net.request;

public class UploadDvrReq {

    private String userId;
    private String token;
    private String brandName;
    private String brandShortName;
    private String brandId;
    private String productId;
    private String mac;
    /**
     * Spelled versionNo here, unlike versionsNo in the firmware-check types, and the getter and
     * setter follow this spelling.
     */
    private String versionNo;

    /**
     * Every parameter is a String, so a misordered call compiles; the order is userId, token,
     * brandName, brandShortName, brandId, productId, mac, versionNo, which starts differently from
     * the firmware-check request.
     */
    public UploadDvrReq(String userId, String token, String brandName, String brandShortName, String brandId, String productId, String mac, String versionNo) {
        this.userId = userId;
        this.token = token;
        this.brandName = brandName;
        this.brandShortName = brandShortName;
        this.brandId = brandId;
        this.productId = productId;
        this.mac = mac;
        this.versionNo = versionNo;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getMac() {
        return mac;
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

    public String getVersionNo() {
        return versionNo;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandShortName(String brandShortName) {
        this.brandShortName = brandShortName;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
