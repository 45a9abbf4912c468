package com.galnera.light.colorpicker.renderer;

/**
 * draws the wheel as rings of circles that all have the same size.
 */
public class SimpleColorWheelRenderer extends AbsColorWheelRenderer {

    @Override
    protected float circleSize(float p) {
        return colorWheelRenderOption.cSize;
    }

    @Override
    protected double ringOffset(int i, int total) {
        return 0;
    }
}
