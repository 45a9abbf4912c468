/*
 * Maps a ColorPickerView.WHEEL_TYPE to a new renderer: FLOWER gives a FlowerColorWheelRenderer and
 * CIRCLE a SimpleColorWheelRenderer. Each call builds a fresh object, so no renderer instance is
 * shared between callers.
 */
package com.galnera.light.colorpicker.builder;

import com.galnera.light.colorpicker.ColorPickerView;
import com.galnera.light.colorpicker.renderer.AbsColorWheelRenderer;
import com.galnera.light.colorpicker.renderer.ColorWheelRenderer;
import com.galnera.light.colorpicker.renderer.FlowerColorWheelRenderer;
import com.galnera.light.colorpicker.renderer.SimpleColorWheelRenderer;

public class ColorWheelRendererBuilder {

    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        final AbsColorWheelRenderer renderer;
        switch (wheelType) {
            case FLOWER:
                renderer = new FlowerColorWheelRenderer();
                break;
            case CIRCLE:
                renderer = new SimpleColorWheelRenderer();
                break;
            // Reached by any wheel type other than FLOWER and CIRCLE. A null wheelType fails
            // earlier, at the switch, with a NullPointerException.
            default:
                throw new IllegalArgumentException("wrong WHEEL_TYPE");
        }
        return renderer;
    }

}
