/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart;

import com.steema.teechart.drawing.Point;

/** A rectangle from its top-left corner; a negative size extends it to the left or upwards. */
public class Rectangle {
    public final Point origin;
    public final Dimension size;

    public Rectangle(Point origin, Dimension size) {
        this.origin = origin;
        this.size = size;
    }
}
