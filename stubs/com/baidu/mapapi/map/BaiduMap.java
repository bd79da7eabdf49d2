// Stand-in for the Baidu Map SDK's BaiduMap (host SDK, not served): keeps the overlays; draws no tiles.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    /** The blank map has no view to move. */
    public void setMapStatus(MapStatusUpdate update) {
    }
}
