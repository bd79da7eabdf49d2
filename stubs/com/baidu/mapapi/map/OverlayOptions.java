// Stand-in for the Baidu Map SDK's OverlayOptions (host SDK, not served): what to draw on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
