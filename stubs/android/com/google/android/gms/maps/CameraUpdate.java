// Stand-in for Google Maps, whose only served build is AndroidX (see README).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' CameraUpdate: a camera move, here to a centre point.
 */
public class CameraUpdate {

    private final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }

    LatLng getTarget() {
        return target;
    }
}
