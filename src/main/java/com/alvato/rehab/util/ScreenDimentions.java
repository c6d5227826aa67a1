/*
 * Keeps the screen size and tablet class in mutable statics shared across the process.
 */
package com.alvato.rehab.util;

public class ScreenDimentions {
    public static double SCREEN_HEIGHT;
    public static double SCREEN_WIDTH;
    public static TabletType TAB_TYPE;


    public enum TabletType
    {
        SEVEN_INCH,TEN_INCH;
    }
}
