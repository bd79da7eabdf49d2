// Stand-in for the Baidu Map SDK's BitmapDescriptor (host SDK, not served): a marker image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
