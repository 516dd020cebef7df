/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

import com.steema.teechart.Rectangle;

/** What a ChartPaintAdapter draws with, on the chart just painted. */
public interface IGraphics3D {
    ChartPen getPen();

    ChartFont getFont();

    ChartBrush getBrush();

    void moveTo(Point p);

    void lineTo(Point p);

    void rectangle(Rectangle r);

    void textOut(int x, int y, String text);

    int textWidth(String text);

    int textHeight(String text);

    int getXCenter();
}
