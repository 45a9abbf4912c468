package com.galnera.light.colorpicker;

import android.graphics.Color;

/**
 * one circle of the color wheel: its position and color.
 */
public class ColorCircle {

    private float x, y;
    private int color;

    public ColorCircle(float x, float y, float[] hsv, float alpha) {
        this.x = x;
        this.y = y;
        this.color = Color.HSVToColor((int) (alpha * 255), hsv);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    /**
     * squared distance from this circle's centre to the given point.
     */
    public double sqDist(float x, float y) {
        double dx = this.x - x;
        double dy = this.y - y;
        return dx * dx + dy * dy;
    }
}
