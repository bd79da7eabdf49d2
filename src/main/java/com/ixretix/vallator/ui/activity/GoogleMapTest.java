/*
 * Loads a map fragment asynchronously and, once the map is ready, draws a marker at latitude 0,
 * longitude 0. It also draws a closed geodesic loop through four airport coordinates and centres
 * the camera on a fixed point at a wide zoom. All map work happens in onMapReady, because the
 * GoogleMap object only exists after getMapAsync delivers it.
 */
package com.ixretix.vallator.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixretix.vallator.R;

/**
 * This shows how to draw polylines on a map.
 */
public class GoogleMapTest extends AppCompatActivity
        implements OnMapReadyCallback {

    /**
     * Polyline width in screen pixels, as the Maps API measures it.
     */
    private static final int LINE_WIDTH = 5;

    // Create some latitude and longitude values for Melbourne in Australia.
    private static final LatLng DEFAULT_CENTER = new LatLng(-37.81319, 144.96298);

    // Create some latitude and longitude values for airport locations used as polyline points.
    private static final LatLng AUCKLAND = new LatLng(-37.006254, 174.783018);
    private static final LatLng NEW_YORK = new LatLng(40.641051, -73.777485);
    private static final LatLng LOS_ANGELES = new LatLng(33.936524, -118.377686);
    private static final LatLng LONDON = new LatLng(51.471547, -0.460052);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_test);

        // Get the map asynchronously.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The layout must contain a SupportMapFragment with id map. getMapAsync later calls
        // onMapReady on this activity with the ready map.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set up the map element.
        googleMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));

        //通过点创建线
        PolylineOptions lineOptions = new PolylineOptions();
        // Starting and ending at LONDON closes the loop, giving four segments across the three
        // other points.
        lineOptions.add(LONDON, AUCKLAND, LOS_ANGELES, NEW_YORK, LONDON);
        lineOptions
                .width(LINE_WIDTH)
                .color(Color.BLUE)
                .geodesic(true)
                .clickable(false);
        googleMap.addPolyline(lineOptions);

        // The camera moves after the shapes are added. Zoom 3 is wide enough to show a large part
        // of a continent around the centre point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, 3.0f));
    }
}
