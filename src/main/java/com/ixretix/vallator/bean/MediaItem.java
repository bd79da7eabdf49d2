/*
 * Describes one media entry by an int kind, a title, a url and a selected flag, using plain
 * getters and setters. Nothing validates kind or url, and selected starts false.
 */
package com.ixretix.vallator.bean;

public class MediaItem {
	private int kind;
	private String title;
	private String url;
	private boolean selected;

	public int getKind() {
		return kind;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
