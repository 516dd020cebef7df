/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.events;

/** Told after each paint of the chart, so that it can draw over it. */
public abstract class ChartPaintAdapter {
    public void chartPainted(ChartDrawEvent e) {
    }
}
