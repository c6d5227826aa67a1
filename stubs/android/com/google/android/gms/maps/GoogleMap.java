// Stand-in for Google Maps, whose only served build is AndroidX (see README).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps.GoogleMap); no map tiles can be
 * had here. It records the markers and the camera centre and writes them as text into the
 * SupportMapFragment's plain view.
 */
public class GoogleMap implements Marker.InfoWindowListener {

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private Marker infoWindowMarker;
    private TextView view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        render();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.getTarget();
        render();
    }

    @Override
    public void onInfoWindowShown(Marker marker) {
        infoWindowMarker = marker;
        render();
    }

    void setView(TextView view) {
        this.view = view;
        render();
    }

    private void render() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map");
        if (cameraTarget != null) {
            text.append(" centred at ").append(cameraTarget.latitude).append(", ").append(cameraTarget.longitude);
        }
        for (Marker marker : markers) {
            text.append("\n\u2022 ").append(marker.getPosition().latitude).append(", ")
                    .append(marker.getPosition().longitude);
            if (marker == infoWindowMarker && marker.getTitle() != null) {
                text.append("\n").append(marker.getTitle());
            }
        }
        view.setText(text);
    }
}
