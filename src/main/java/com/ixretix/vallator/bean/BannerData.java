/*
 * Holds a list of WifiAccount items together with an ImageCycleView.CycleListener. Both are plain
 * fields with no checks, so either one stays null until it is set, and the list is kept by
 * reference.
 */
package com.ixretix.vallator.bean;

import com.ixretix.vallator.ui.widget.ImageCycleView;

import java.util.ArrayList;

public class BannerData {
	private ArrayList<WifiAccount> items;
	private ImageCycleView.CycleListener listener;

	public ArrayList<WifiAccount> getItems() {
		return items;
	}

	public ImageCycleView.CycleListener getListener() {
		return listener;
	}

	public void setItems(ArrayList<WifiAccount> items) {
		this.items = items;
	}

	public void setListener(ImageCycleView.CycleListener listener) {
		this.listener = listener;
	}

}
