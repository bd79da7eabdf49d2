/*
 * Carries the fields of one version record: a numeric type, a flag and a version number, plus a
 * create time, a publish date, a url and two description texts. Times and dates are kept as plain
 * strings and are never parsed here. No field is validated, so the int fields read 0 and the
 * strings read null until their setters are called.
 */
package com.ixretix.vallator.bean;

public class VersionInfo {
	private int type;
	private String createTime;
	private int flag;
	private String versionsDesc;
	private String pubDate;
	private String url;
	private String updateDesc;
	private int versionsNo;

	public String getCreateTime() {
		return createTime;
	}

	public int getFlag() {
		return flag;
	}

	public String getPubDate() {
		return pubDate;
	}

	public int getType() {
		return type;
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

	public int getVersionsNo() {
		return versionsNo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setVersionsNo(int versionsNo) {
		this.versionsNo = versionsNo;
	}

}
