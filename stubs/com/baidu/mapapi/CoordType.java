// Stand-in for the Baidu Map SDK's CoordType (the map's coordinate system).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
