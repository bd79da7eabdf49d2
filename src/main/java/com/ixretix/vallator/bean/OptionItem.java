/*
 * Pairs an int index with a text. Neither is checked, and they start as 0 and null.
 */
package com.ixretix.vallator.bean;

public class OptionItem {
	private int index;
	private String text;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
