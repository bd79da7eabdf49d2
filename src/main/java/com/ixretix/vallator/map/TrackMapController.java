/*
 * Turns a GPS log file into map points and draws them with the Baidu map SDK. loadNmeaTrack reads
 * the file line by line. parseRmc keeps valid RMC fixes as WGS-84 latitude and longitude, and each
 * fix is converted to Baidu coordinates before it is stored in trackPoints. drawTrack draws
 * whatever list it is given, and clearTrack wipes the map.
 */
package com.ixretix.vallator.map;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera's GPS log (NMEA sentences, one fix a line) into map points and draws them
 * as a track on the map.
 */
public class TrackMapController {
    private static final String TAG = "TrackMapController";
    private final MapView mapView;
    /** The points of the last file read, in the map's coordinates (BD-09). */
    public List<LatLng> trackPoints = new ArrayList<>();

    public TrackMapController(Context context, MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Keeps each valid fix of the $GPRMC/$GNRMC sentences; a missing or unreadable file gives no
     * points.
     */
    public void loadNmeaTrack(String path) {
        // Points collect in a local list and replace trackPoints only at the end, so a read error
        // midway keeps the fixes parsed before it.
        List<LatLng> points = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // trim removes surrounding whitespace, so the prefix test in parseRmc sees the '$'
                // first.
                LatLng point = parseRmc(line.trim());
                if (point != null) {
                    // The converter, set to GPS input, turns each WGS-84 fix into BD-09, the
                    // system the Baidu map draws in.
                    points.add(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert());
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "loadNmeaTrack: " + e);
        }
        trackPoints = points;
    }

    /** $GPRMC,hhmmss,A,ddmm.mmmm,N,dddmm.mmmm,E,... to a WGS-84 point; null unless status A. */
    private static LatLng parseRmc(String sentence) {
        if (!sentence.startsWith("$GPRMC") && !sentence.startsWith("$GNRMC")) {
            return null;
        }
        String[] fields = sentence.split(",");
        // Field order is 0 sentence id, 1 time, 2 status, 3 latitude, 4 N/S, 5 longitude, 6 E/W.
        // Seven fields are needed to read index 6, and any status other than A, or an empty
        // coordinate, drops the line.
        if (fields.length < 7 || !"A".equals(fields[2]) || fields[3].isEmpty() || fields[5].isEmpty()) {
            return null;
        }
        try {
            // Southern latitudes and western longitudes become negative.
            double lat = degrees(fields[3], 2) * ("S".equals(fields[4]) ? -1 : 1);
            double lng = degrees(fields[5], 3) * ("W".equals(fields[6]) ? -1 : 1);
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "ddmm.mmmm" (degreeDigits digits of degrees, then minutes) to degrees. */
    private static double degrees(String value, int degreeDigits) {
        // Example: "3015.5000" with 2 degree digits gives 30 + 15.5/60 = 30.258333, and
        // "12030.0000" with 3 degree digits gives 120 + 30/60 = 120.5.
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60;
    }

    /** Draws the points as one line and fits the map to them. */
    public void drawTrack(List<LatLng> points) {
        BaiduMap map = mapView.getMap();
        // A line needs at least two points. A single point still gets the map fitted to it below.
        if (points.size() > 1) {
            map.addOverlay(new PolylineOptions().points(points).width(8).color(Color.BLUE));
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    public void clearTrack() {
        // clear removes every overlay on the map, not only the track line.
        mapView.getMap().clear();
    }
}
