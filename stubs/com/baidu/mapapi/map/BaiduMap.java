// Stand-in for the Baidu Map SDK's BaiduMap (host SDK, not served): keeps the overlays and camera; draws no tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private LatLng center = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private LatLngBounds shownBounds;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        shownBounds = update.bounds;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    public LatLngBounds getShownBounds() {
        return shownBounds;
    }
}
