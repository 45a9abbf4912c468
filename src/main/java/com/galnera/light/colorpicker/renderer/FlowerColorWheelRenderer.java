package com.galnera.light.colorpicker.renderer;

/**
 * draws the wheel as rings of circles that grow toward the edge.
 */
public class FlowerColorWheelRenderer extends AbsColorWheelRenderer {

    @Override
    protected float circleSize(float p) {
        return colorWheelRenderOption.cSize * (0.5f + 0.5f * p);
    }

    @Override
    protected double ringOffset(int i, int total) {
        // every other ring is turned half a step, like petals
        return Math.PI / total * (i % 2);
    }
}
