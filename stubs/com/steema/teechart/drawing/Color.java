/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

public class Color {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color black = BLACK;
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color white = WHITE;
    public static final Color RED = new Color(255, 0, 0);
    public static final Color red = RED;
    public static final Color green = new Color(0, 128, 0);
    public static final Color BLUE = new Color(0, 0, 255);
    public static final Color MAGENTA = new Color(255, 0, 255);
    public static final Color ORANGE = new Color(255, 165, 0);
    public static final Color OLIVE = new Color(128, 128, 0);
    public static final Color GRAY = new Color(128, 128, 128);

    private final int red_, green_, blue_;

    public Color(int red, int green, int blue) {
        red_ = red;
        green_ = green;
        blue_ = blue;
    }

    /** This colour as an Android ARGB int, transparency in percent (0 opaque, 100 invisible). */
    public int toArgb(int transparency) {
        return android.graphics.Color.argb(255 * (100 - transparency) / 100, red_, green_, blue_);
    }
}
