package com.galnera.light.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnera.light.colorpicker.ColorCircle;

/**
 * draws the wheel as rings of circles that all have the same size.
 */
public class SimpleColorWheelRenderer extends AbsColorWheelRenderer {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw() {
        ColorWheelRenderOption option = colorWheelRenderOption;
        Canvas canvas = option.targetCanvas;
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float[] hsv = new float[] {0f, 0f, option.lightness};
        colorCircleList.clear();
        // ring 0 is the centre, ring density lies on maxRadius
        for (int i = 0; i <= option.density; i++) {
            float p = (float) i / option.density;
            float radius = option.maxRadius * p;
            int total = calcTotalCount(radius, option.cSize);
            for (int j = 0; j < total; j++) {
                double angle = Math.PI * 2 * j / total;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = p;
                ColorCircle circle = new ColorCircle(x, y, hsv, option.alpha);
                paint.setColor(circle.getColor());
                canvas.drawCircle(x, y, option.cSize, paint);
                colorCircleList.add(circle);
            }
        }
    }
}
