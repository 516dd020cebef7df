/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart;

import com.steema.teechart.axis.Axis;
import com.steema.teechart.drawing.ChartFont;
import com.steema.teechart.events.ChartPaintAdapter;
import com.steema.teechart.legend.LegendAlignment;
import com.steema.teechart.legend.LegendStyle;
import com.steema.teechart.styles.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * What a chart holds (series, axes, titles) and where its values fall in pixels, for a size set
 * by the view that shows it.
 */
public class Chart {
    /** The chart that series and axes are built with. */
    public final Chart chart = this;

    private final List<Line> series = new ArrayList<Line>();
    private final Axes axes = new Axes(this);
    private final Title header = new Title();
    private final Legend legend = new Legend();
    private final Panel panel = new Panel();
    private final Zoom zoom = new Zoom();
    private final Aspect aspect = new Aspect();
    final List<ChartPaintAdapter> paintListeners = new ArrayList<ChartPaintAdapter>();
    int width = 0;
    int height = 0;

    public List<Line> getSeries() {
        return series;
    }

    public Axes getAxes() {
        return axes;
    }

    public long millis(DateTime dateTime) {
        return dateTime.millis;
    }

    /** Plot area in pixels: left, top, right, bottom; the panel margins are in percent. */
    int[] plotArea() {
        // Only a fixed 10 px, plus the header's font size at the top, is taken off the margins
        // here; TeeChart also leaves room for axis labels, axis titles and the legend.
        int left = (int) (width * panel.marginLeft / 100) + 10;
        int right = width - (int) (width * panel.marginRight / 100) - 10;
        int top = (int) (height * panel.marginTop / 100) + header.font.getSize() + 10;
        int bottom = height - (int) (height * panel.marginBottom / 100) - 10;
        return new int[] {left, top, Math.max(right, left + 1), Math.max(bottom, top + 1)};
    }

    /** Smallest and largest x of all series; 0..1 when there are none. */
    double[] xRange() {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Line line : series) {
            for (int i = 0; i < line.getCount(); i++) {
                min = Math.min(min, line.getXValue(i));
                max = Math.max(max, line.getXValue(i));
            }
        }
        return span(min, max);
    }

    /** Smallest and largest value of the series drawn against axis; 0..1 when there are none. */
    public double[] valueRange(Axis axis) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (Line line : series) {
            if (line.getVertAxis() == axis) {
                for (int i = 0; i < line.getCount(); i++) {
                    min = Math.min(min, line.getYValue(i));
                    max = Math.max(max, line.getYValue(i));
                }
            }
        }
        return span(min, max);
    }

    private static double[] span(double min, double max) {
        if (min > max) {
            return new double[] {0, 1};
        }
        if (min == max) {
            return new double[] {min - 0.5, max + 0.5};
        }
        return new double[] {min, max};
    }

    public int xPos(double x) {
        int[] area = plotArea();
        double[] range = xRange();
        // Every series shares the x range found by xRange, and the bottom axis's minimum, maximum
        // and automatic setting are never read here, unlike TeeChart, which maps x through the
        // series' horizontal axis.
        return (int) Math.round(area[0] + (x - range[0]) / (range[1] - range[0]) * (area[2] - area[0]));
    }

    public int yPos(Axis axis, double value) {
        int[] area = plotArea();
        double top = area[1] + (area[3] - area[1]) * axis.getStartPosition() / 100;
        double bottom = area[1] + (area[3] - area[1]) * axis.getEndPosition() / 100;
        double min = axis.getMinimum(), max = axis.getMaximum();
        if (max == min) {
            return (int) Math.round((top + bottom) / 2);
        }
        return (int) Math.round(bottom - (value - min) / (max - min) * (bottom - top));
    }

    public Title getHeader() {
        return header;
    }

    public Legend getLegend() {
        return legend;
    }

    public Panel getPanel() {
        return panel;
    }

    public Zoom getZoom() {
        return zoom;
    }

    public Aspect getAspect() {
        return aspect;
    }

    public static class Axes {
        private final Axis left;
        private final Axis right;
        private final Axis bottom;
        private final List<Axis> custom = new ArrayList<Axis>();

        Axes(Chart chart) {
            left = new Axis(chart);
            right = new Axis(chart);
            bottom = new Axis(chart);
        }

        public Axis getLeft() {
            return left;
        }

        public Axis getRight() {
            return right;
        }

        public Axis getBottom() {
            return bottom;
        }

        public List<Axis> getCustom() {
            return custom;
        }
    }

    public static class Legend {
        private final ChartFont font = new ChartFont();

        public ChartFont getFont() {
            return font;
        }

        public void setLegendStyle(LegendStyle style) {
        }

        public void setAlignment(LegendAlignment alignment) {
        }

        /**
         * The legend setters keep nothing in this stub, and TChart here draws no legend, whereas
         * TeeChart draws one by these settings.
         */
        public void setVisible(boolean visible) {
        }
    }

    public static class Panel {
        double marginLeft = 3, marginRight = 3, marginTop = 3, marginBottom = 3;

        public double getMarginLeft() {
            return marginLeft;
        }

        public void setMarginLeft(double percent) {
            marginLeft = percent;
        }

        public void setMarginRight(double percent) {
            marginRight = percent;
        }

        public double getMarginBottom() {
            return marginBottom;
        }

        public void setMarginBottom(double percent) {
            marginBottom = percent;
        }
    }

    public static class Zoom {
        public void setActive(boolean active) {
        }

        public void setAllow(boolean allow) {
        }
    }

    public static class Aspect {
        public void setView3D(boolean view3D) {
        }
    }
}
