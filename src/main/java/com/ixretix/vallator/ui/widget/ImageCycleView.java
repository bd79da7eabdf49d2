/*
 * Declares only the empty CycleListener interface, which has no methods to implement.
 */
package com.ixretix.vallator.ui.widget;

/**
 * The banner's listener type, which BannerData keeps; no screen shows the banner view itself.
 */
public class ImageCycleView {

    public interface CycleListener {
    }
}
