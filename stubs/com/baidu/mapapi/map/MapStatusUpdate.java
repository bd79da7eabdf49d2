// Stand-in for the Baidu Map SDK's MapStatusUpdate (host SDK, not served): a move of the map's view, which the blank map ignores.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
}
