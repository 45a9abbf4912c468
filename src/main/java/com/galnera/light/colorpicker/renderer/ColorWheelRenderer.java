package com.galnera.light.colorpicker.renderer;

import com.galnera.light.colorpicker.ColorCircle;

import java.util.List;

/**
 *
 * this interface provides methods for {@link ColorPickerView} to interaction.
 */
public interface ColorWheelRenderer {

    /**
     * gap between color circles, relative to the wheel size.
     */
    float GAP_PERCENTAGE = 0.025f;

    /**
     * calls when this class rendering.
     */
    void draw();

    /**
     * calls before draw call.
     */
    void initWith(ColorWheelRenderOption colorWheelRenderOption);

    /**
     * return this helper renderer's {@link ColorWheelRenderOption} data.
     */
    ColorWheelRenderOption getRenderOption();

    /**
     * get all color circles for {@link ColorPickerView} touch event.
     */
    List<ColorCircle> getColorCircleList();
}
