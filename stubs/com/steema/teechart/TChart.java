/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.steema.teechart.drawing.CanvasGraphics;
import com.steema.teechart.drawing.Color;
import com.steema.teechart.drawing.IGraphics3D;
import com.steema.teechart.events.ChartDrawEvent;
import com.steema.teechart.events.ChartPaintAdapter;
import com.steema.teechart.styles.Line;

import java.util.List;

/** The chart view: its background, its header text, each series as a line, then the listeners. */
public class TChart extends View {
    private final Chart chart = new Chart();
    private final CanvasGraphics graphics = new CanvasGraphics();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Color background = Color.WHITE;

    public TChart(Context context) {
        super(context);
    }

    public Chart getChart() {
        return chart;
    }

    public Chart.Axes getAxes() {
        return chart.getAxes();
    }

    public List<Line> getSeries() {
        return chart.getSeries();
    }

    public void removeAllSeries() {
        chart.getSeries().clear();
    }

    public Chart.Zoom getZoom() {
        return chart.getZoom();
    }

    public Title getHeader() {
        return chart.getHeader();
    }

    public Chart.Legend getLegend() {
        return chart.getLegend();
    }

    public Chart.Aspect getAspect() {
        return chart.getAspect();
    }

    public Chart.Panel getPanel() {
        return chart.getPanel();
    }

    public void setBackground(Color color) {
        background = color;
        invalidate();
    }

    public void addChartPaintListener(ChartPaintAdapter listener) {
        chart.paintListeners.add(listener);
    }

    public IGraphics3D getGraphics3D() {
        return graphics;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.width = w;
        chart.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.width = getWidth();
        chart.height = getHeight();
        canvas.drawColor(background.toArgb(0));

        Title header = chart.getHeader();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(header.font.getColor().toArgb(0));
        paint.setTextSize(header.font.getSize());
        canvas.drawText(header.text, (getWidth() - paint.measureText(header.text)) / 2, header.font.getSize() + 4, paint);

        // Each series is only joined point to point in its pen's colour and width; no axes, grid,
        // labels or legend are painted here, though TeeChart draws them.
        paint.setStyle(Paint.Style.STROKE);
        for (Line line : chart.getSeries()) {
            paint.setColor(line.getLinePen().getColor().toArgb(0));
            paint.setStrokeWidth(line.getLinePen().getWidth());
            for (int i = 1; i < line.getCount(); i++) {
                canvas.drawLine(line.calcXPos(i - 1), line.calcYPosValue(line.getYValue(i - 1)),
                        line.calcXPos(i), line.calcYPosValue(line.getYValue(i)), paint);
            }
        }

        int[] area = chart.plotArea();
        graphics.setCanvas(canvas, (area[0] + area[2]) / 2);
        for (ChartPaintAdapter listener : chart.paintListeners) {
            listener.chartPainted(new ChartDrawEvent(this));
        }
    }
}
