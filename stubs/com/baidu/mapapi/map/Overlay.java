// Stand-in for the Baidu Map SDK's Overlay (host SDK, not served): a drawn item, removable.
package com.baidu.mapapi.map;

public class Overlay {
    final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
