// Stand-in for the Baidu Map SDK's MapView (native host SDK, not served): a blank map area holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
    }

    public BaiduMap getMap() {
        return map;
    }
}
