/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

public class ChartBrush {
    Color color = Color.WHITE;
    Gradient gradient = new Gradient(null);
    int transparency = 0;
    boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setGradient(Gradient gradient) {
        this.gradient = gradient;
    }

    public Gradient getGradient() {
        return gradient;
    }
}
