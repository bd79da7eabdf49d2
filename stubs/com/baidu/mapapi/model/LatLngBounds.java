// Stand-in for the Baidu Map SDK's LatLngBounds (host SDK, not served): an area for the blank map, which moves nowhere.
package com.baidu.mapapi.model;

public final class LatLngBounds {
    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
