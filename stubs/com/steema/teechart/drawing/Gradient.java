/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

import com.steema.teechart.Chart;

public class Gradient {
    Color startColor = Color.WHITE;
    Color endColor = Color.WHITE;
    boolean visible = false;

    public Gradient(Chart chart) {
    }

    public void setStartColor(Color color) {
        startColor = color;
    }

    public void setEndColor(Color color) {
        endColor = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
