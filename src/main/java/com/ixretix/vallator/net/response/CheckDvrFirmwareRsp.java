/*
 * Holds the result of a firmware check: brand names and ids, a product id, a version number with
 * two descriptions, a URL, publish and creation times, and an integer flag. The class has only the
 * implicit no-argument constructor, so an instance starts with null strings and a flag of 0 until
 * its setters run. Times and the version number stay as text and are never parsed here.
 */
package com.ixretix.vallator.net.response;

public class CheckDvrFirmwareRsp {

    private String brandEnName;
    private String brandId;
    private String brandName;
    private String brandShortName;
    private String createTime;
    /**
     * The only primitive field, so a response that never sets it reads as 0, and 0 cannot be told
     * apart from a missing value.
     */
    private int flag;
    private String productId;
    private String pubDate;
    private String updateDesc;
    private String url;
    private String versionsDesc;
    /**
     * Kept as a String, so any comparison with an installed version is left to the caller;
     * compared as text, "10" sorts before "9".
     */
    private String versionsNo;

    public String getBrandEnName() {
        return brandEnName;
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

    public String getCreateTime() {
        return createTime;
    }

    public int getFlag() {
        return flag;
    }

    public String getProductId() {
        return productId;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionsDesc() {
        return versionsDesc;
    }

    public String getVersionsNo() {
        return versionsNo;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionsDesc(String versionsDesc) {
        this.versionsDesc = versionsDesc;
    }

    public void setVersionsNo(String versionsNo) {
        this.versionsNo = versionsNo;
    }
}
