/*
 * Keeps the running Application object in a static field once onCreate has run, so static helpers
 * can reach resources, drawables, strings, the package name and toasts without being passed a
 * Context. Startup runs in a fixed order: attachBaseContext installs MultiDex, then onCreate
 * starts Crashlytics through Fabric, stores the instance and starts TooLargeTool logging. Every
 * static helper reads the stored instance, so each one works only after onCreate has set it.
 */
package com.alvato.rehab.appl;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDex;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.gu.toolargetool.TooLargeTool;

import io.fabric.sdk.android.Fabric;

public class PropertyApplication extends Application {

    /**
     * Assigned once in init() and never cleared; context() and getAppInstance() both return this
     * same reference, which is null before onCreate.
     */
    private static PropertyApplication mInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are installed here, before any provider or onCreate loads a class.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Fabric.with(this, new Crashlytics());
        init();
        TooLargeTool.startLogging(this);
    }

    public static Resources resources()
    {
        return PropertyApplication.context().getResources();
    }

    @DrawableRes
    public static Drawable drawable(int id)
    {
        return ResourcesCompat.getDrawable(resources(), id, PropertyApplication.context().getTheme());
    }

    @StringRes
    public static String string(int id)
    {
        return PropertyApplication.resources().getString(id);
    }

    public static String packageName()
    {
        return PropertyApplication.context().getPackageName();
    }


    private void init() {
        mInstance = this;
    }

    public static void toast(final String text, final int duration) {
        Toast t = Toast.makeText(PropertyApplication.getAppInstance(), text, duration);
        t.show();
    }

    public static Context context()
    {
        return PropertyApplication.mInstance;
    }

    public static void toast(final String text) {

        // Null text is dropped here, while the two-argument overload hands its text straight to
        // Toast.makeText.
        if(text != null) {
            toast(text, Toast.LENGTH_SHORT);
        }
    }

    public static void toast(final int textRes) {

        toast(string(textRes), Toast.LENGTH_SHORT);

    }

    public static PropertyApplication getAppInstance() {
        return mInstance;
    }

}
