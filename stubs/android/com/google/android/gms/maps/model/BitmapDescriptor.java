// Stand-in for Google Maps, whose only served build is AndroidX (see README).
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: the look of a marker, here only its hue.
 */
public class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
