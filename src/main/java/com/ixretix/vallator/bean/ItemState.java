/*
 * Holds a count, a label and an enabled flag for one item. None of them is checked, and they
 * default to 0, null and false until set.
 */
package com.ixretix.vallator.bean;

public class ItemState {

	private int count;
	private String label;
	private boolean enabled;

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
