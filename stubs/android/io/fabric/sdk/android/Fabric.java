// Stand-in for the Crashlytics and Fabric SDK, which no registry here serves (see README).
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which is not available here. with() keeps the
 * kits it was given and starts nothing: no reports are collected or sent.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
