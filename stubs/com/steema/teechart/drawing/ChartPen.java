/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

public class ChartPen {
    Color color = Color.BLACK;
    int width = 1;
    int transparency = 0;
    boolean visible = true;

    public void setColor(Color color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStyle(DashStyle style) {
    }

    public void setDashCap(DashCap cap) {
    }

    public void setEndCap(LineCap cap) {
    }

    public Color getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
