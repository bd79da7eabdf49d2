/*
 * Pairs a package name with an integer version number for a version-check request. Both are set in
 * the constructor and can be replaced through setters, with no checks on either value.
 */
package com.ixretix.vallator.net.request;

public class CheckVersionsReq {

    private String packageName;
    private int versionsNo;

    public CheckVersionsReq(String packageName, int versionsNo) {
        this.packageName = packageName;
        this.versionsNo = versionsNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionsNo() {
        return versionsNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionsNo(int versionsNo) {
        this.versionsNo = versionsNo;
    }
}
