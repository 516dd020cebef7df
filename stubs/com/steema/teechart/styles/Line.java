/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.styles;

import com.steema.teechart.Chart;
import com.steema.teechart.DateTime;
import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.ChartPen;
import com.steema.teechart.drawing.Color;

import java.util.ArrayList;
import java.util.List;

/** A line series; it joins the chart it is built with. */
public class Line {
    private final Chart chart;
    private final ChartPen linePen = new ChartPen();
    private final ValueList xValues = new ValueList();
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();
    private Axis customVertAxis = null;
    private VerticalAxis verticalAxis = VerticalAxis.LEFT;
    private String title = "";

    public Line(Chart chart) {
        this.chart = chart;
        chart.getSeries().add(this);
    }

    public void add(DateTime x, double y) {
        xs.add((double) chart.millis(x));
        ys.add(y);
    }

    public int getCount() {
        return xs.size();
    }

    public double getXValue(int index) {
        return xs.get(index);
    }

    public double getYValue(int index) {
        return ys.get(index);
    }

    /** Horizontal pixel of the point at index. */
    public int calcXPos(int index) {
        return chart.xPos(xs.get(index));
    }

    /** Vertical pixel of a value on this series' vertical axis. */
    public int calcYPosValue(double value) {
        return chart.yPos(getVertAxis(), value);
    }

    /** The custom axis when one is set, else the chart's left or right axis. */
    public Axis getVertAxis() {
        if (customVertAxis != null) {
            return customVertAxis;
        }
        return verticalAxis == VerticalAxis.RIGHT ? chart.getAxes().getRight() : chart.getAxes().getLeft();
    }

    public ChartPen getLinePen() {
        return linePen;
    }

    public void setColor(Color color) {
        linePen.setColor(color);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ValueList getXValues() {
        return xValues;
    }

    public void setCustomVertAxis(Axis axis) {
        customVertAxis = axis;
    }

    public void setVerticalAxis(VerticalAxis axis) {
        verticalAxis = axis;
    }

    public static class ValueList {
        public void setDateTime(boolean dateTime) {
        }
    }
}
