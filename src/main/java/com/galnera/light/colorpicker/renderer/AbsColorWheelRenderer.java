package com.galnera.light.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnera.light.colorpicker.ColorCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * base of the wheel renderers: keeps the render option and the laid out circles.
 */
public abstract class AbsColorWheelRenderer implements ColorWheelRenderer {

    protected ColorWheelRenderOption colorWheelRenderOption;
    protected List<ColorCircle> colorCircleList = new ArrayList<ColorCircle>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void initWith(ColorWheelRenderOption colorWheelRenderOption) {
        this.colorWheelRenderOption = colorWheelRenderOption;
    }

    @Override
    public ColorWheelRenderOption getRenderOption() {
        return colorWheelRenderOption;
    }

    @Override
    public List<ColorCircle> getColorCircleList() {
        return colorCircleList;
    }

    /**
     * lays out and draws the rings: ring 0 is the centre, ring density lies on maxRadius; hue
     * from the angle, saturation from the ring.
     */
    @Override
    public void draw() {
        ColorWheelRenderOption option = colorWheelRenderOption;
        Canvas canvas = option.targetCanvas;
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float[] hsv = new float[] {0f, 0f, option.lightness};
        colorCircleList.clear();
        for (int i = 0; i <= option.density; i++) {
            float p = (float) i / option.density;
            float radius = option.maxRadius * p;
            float size = circleSize(p);
            int total = calcTotalCount(radius, size);
            for (int j = 0; j < total; j++) {
                double angle = Math.PI * 2 * j / total + ringOffset(i, total);
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = p;
                ColorCircle circle = new ColorCircle(x, y, hsv, option.alpha);
                paint.setColor(circle.getColor());
                canvas.drawCircle(x, y, size, paint);
                colorCircleList.add(circle);
            }
        }
    }

    /**
     * size of the circles on the ring at p (0 at the centre, 1 at the edge).
     */
    protected abstract float circleSize(float p);

    /**
     * angle by which ring i of total circles is turned.
     */
    protected abstract double ringOffset(int i, int total);

    /**
     * how many circles of the given size fit on a ring of the given radius (1 at the centre).
     */
    private int calcTotalCount(float radius, float size) {
        float gap = GAP_PERCENTAGE * colorWheelRenderOption.maxRadius;
        return Math.max(1, (int) (2 * Math.PI * radius / (2 * size + gap)));
    }
}
