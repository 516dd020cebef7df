/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.axis;

import com.steema.teechart.Chart;
import com.steema.teechart.Title;

/**
 * A value axis. A vertical axis spans startPosition..endPosition percent of the plot height, from
 * the top; an automatic one takes its range from the values of the series drawn against it.
 */
public class Axis {
    private final Chart chart;
    private final Title title = new Title();
    private final Labels labels = new Labels();
    private double startPosition = 0;
    private double endPosition = 100;
    private boolean automatic = true;
    private double minimum;
    private double maximum;

    public Axis(Chart chart) {
        this.chart = chart;
    }

    public Title getTitle() {
        return title;
    }

    public Labels getLabels() {
        return labels;
    }

    public void setStartPosition(double percent) {
        startPosition = percent;
    }

    public void setEndPosition(double percent) {
        endPosition = percent;
    }

    public double getStartPosition() {
        return startPosition;
    }

    public double getEndPosition() {
        return endPosition;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public double getMinimum() {
        return automatic ? chart.valueRange(this)[0] : minimum;
    }

    public double getMaximum() {
        return automatic ? chart.valueRange(this)[1] : maximum;
    }

    public void setIncrement(double increment) {
    }

    public void setVisible(boolean visible) {
    }

    public void setOtherSide(boolean otherSide) {
    }

    public static class Labels {
        public void setDateTimeFormat(String format) {
        }
    }
}
