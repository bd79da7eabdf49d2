// Stand-in for the Baidu Map SDK's SDKInitializer (native host SDK, not served): the blank map needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
