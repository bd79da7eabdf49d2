/*
 * Keeps DefaultItemAnimator's add, remove and move animations and turns off the change animation
 * at construction.
 */
package com.ixretix.vallator.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The default item animations without the cross-fade on change, so a row that is only rebound
 * (selection, download progress) does not flicker.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
