// Stand-in for Google Maps, whose only served build is AndroidX (see README).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a placed marker whose info window (its title) can be shown.
 */
public class Marker {

    /** Told when the marker's info window opens, so the map can show it. */
    public interface InfoWindowListener {
        void onInfoWindowShown(Marker marker);
    }

    private final MarkerOptions options;
    private final InfoWindowListener listener;

    public Marker(MarkerOptions options, InfoWindowListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void showInfoWindow() {
        listener.onInfoWindowShown(this);
    }
}
