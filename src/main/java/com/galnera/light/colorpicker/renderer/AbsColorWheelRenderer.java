package com.galnera.light.colorpicker.renderer;

import com.galnera.light.colorpicker.ColorCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * base of the wheel renderers: keeps the render option and the laid out circles.
 */
public abstract class AbsColorWheelRenderer implements ColorWheelRenderer {

    protected ColorWheelRenderOption colorWheelRenderOption;
    protected List<ColorCircle> colorCircleList = new ArrayList<ColorCircle>();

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
     * how many circles of the given size fit on a ring of the given radius (1 at the centre).
     */
    protected int calcTotalCount(float radius, float size) {
        float gap = GAP_PERCENTAGE * colorWheelRenderOption.maxRadius;
        return Math.max(1, (int) (2 * Math.PI * radius / (2 * size + gap)));
    }
}
