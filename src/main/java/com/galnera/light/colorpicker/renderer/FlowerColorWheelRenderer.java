package com.galnera.light.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnera.light.colorpicker.ColorCircle;

/**
 * draws the wheel as rings of circles that grow toward the edge.
 */
public class FlowerColorWheelRenderer extends AbsColorWheelRenderer {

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
            float size = option.cSize * (0.5f + 0.5f * p);
            int total = calcTotalCount(radius, size);
            for (int j = 0; j < total; j++) {
                // every other ring is turned half a step, like petals
                double angle = Math.PI * 2 * j / total + Math.PI / total * (i % 2);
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
}
