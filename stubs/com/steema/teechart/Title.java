/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart;

import com.steema.teechart.drawing.ChartFont;

/** A chart's header or an axis title: its text and font. */
public class Title {
    final ChartFont font = new ChartFont();
    String text = "";

    public ChartFont getFont() {
        return font;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAngle(int angle) {
    }

    public void setVisible(boolean visible) {
    }
}
