// Stand-in for the Crashlytics and Fabric SDK, which no registry here serves (see README).
package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), which is not available here: the base of
 * what Fabric.with takes.
 */
public abstract class Kit {
}
