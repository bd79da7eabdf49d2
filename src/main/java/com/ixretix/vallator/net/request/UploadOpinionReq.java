/*
 * All six fields are private, with no getters or setters here, so they are fixed at construction.
 */
package com.ixretix.vallator.net.request;

/**
 * Request body of a user's opinion (feedback) upload.
 */
public class UploadOpinionReq {

    private String account;
    private String phone;
    private String email;
    private String extra;
    private int type;
    private String info;

    public UploadOpinionReq(String account, String phone, String email, String extra, int type, String info) {
        this.account = account;
        this.phone = phone;
        this.email = email;
        this.extra = extra;
        this.type = type;
        this.info = info;
    }
}
