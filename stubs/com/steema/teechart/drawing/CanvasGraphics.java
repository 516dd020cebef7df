/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.drawing;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.steema.teechart.Rectangle;

/** IGraphics3D on the Android canvas that the chart is being drawn on. */
public class CanvasGraphics implements IGraphics3D {
    private final ChartPen pen = new ChartPen();
    private final ChartFont font = new ChartFont();
    private final ChartBrush brush = new ChartBrush();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;
    private int xCenter;
    private Point position = new Point(0, 0);

    /** Set before each paint listener is told. */
    public void setCanvas(Canvas canvas, int xCenter) {
        this.canvas = canvas;
        this.xCenter = xCenter;
    }

    public ChartPen getPen() {
        return pen;
    }

    public ChartFont getFont() {
        return font;
    }

    public ChartBrush getBrush() {
        return brush;
    }

    public void moveTo(Point p) {
        position = p;
    }

    public void lineTo(Point p) {
        if (pen.visible) {
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            // The dash style and caps set on the pen are dropped by ChartPen in this stub, so
            // every line is solid, whereas TeeChart draws the pen's dash style.
            paint.setColor(pen.color.toArgb(pen.transparency));
            paint.setStrokeWidth(pen.width);
            canvas.drawLine(position.x, position.y, p.x, p.y, paint);
        }
        position = p;
    }

    public void rectangle(Rectangle r) {
        float left = r.origin.x, top = r.origin.y;
        float right = left + r.size.width, bottom = top + r.size.height;
        if (brush.visible) {
            paint.setStyle(Paint.Style.FILL);
            if (brush.gradient.visible) {
                paint.setColor(android.graphics.Color.BLACK);
                paint.setAlpha(255 * (100 - brush.transparency) / 100);
                paint.setShader(new LinearGradient(0, top, 0, bottom, brush.gradient.startColor.toArgb(0),
                        brush.gradient.endColor.toArgb(0), Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(brush.color.toArgb(brush.transparency));
            }
            canvas.drawRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), paint);
            paint.setShader(null);
        }
        if (pen.visible) {
            moveTo(new Point((int) left, (int) top));
            lineTo(new Point((int) right, (int) top));
            lineTo(new Point((int) right, (int) bottom));
            lineTo(new Point((int) left, (int) bottom));
            lineTo(new Point((int) left, (int) top));
        }
    }

    public void textOut(int x, int y, String text) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(font.color.toArgb(0));
        paint.setTextSize(font.size);
        canvas.drawText(text, x, y + font.size, paint);
    }

    public int textWidth(String text) {
        paint.setTextSize(font.size);
        return (int) paint.measureText(text);
    }

    public int textHeight(String text) {
        return font.size;
    }

    public int getXCenter() {
        return xCenter;
    }
}
