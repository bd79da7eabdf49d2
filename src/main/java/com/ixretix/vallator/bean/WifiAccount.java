/*
 * Holds an ssid, a password, an account and a mac as strings, with plain getters and setters.
 */
package com.ixretix.vallator.bean;

public class WifiAccount {
	/**
	 * Every field starts as an empty string, so a getter returns null only if its setter was given
	 * null.
	 */
	private String ssid = "";
	private String password = "";
	private String account = "";
	private String mac = "";

	public WifiAccount() {
	}

	public String getAccount() {
		return account;
	}

	public String getSsid() {
		return ssid;
	}

	public String getMac() {
		return mac;
	}

	public String getPassword() {
		return password;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
