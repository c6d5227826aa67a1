// Stand-in for Google Maps, whose only served build is AndroidX (see README).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptorFactory: makes the default marker look in a hue.
 */
public class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
