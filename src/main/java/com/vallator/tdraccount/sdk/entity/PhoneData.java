package com.vallator.tdraccount.sdk.entity;

/**
 * The phone's data sent with loadLocalInfo (serialised by Gson).
 */
public class PhoneData {
}
