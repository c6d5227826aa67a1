// Stand-in for the Crashlytics and Fabric SDK, which no registry here serves (see README).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which is not available here. It
 * is only handed to Fabric.with and reports nothing.
 */
public class Crashlytics extends Kit {
}
