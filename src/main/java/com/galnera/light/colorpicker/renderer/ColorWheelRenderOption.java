package com.galnera.light.colorpicker.renderer;

import android.graphics.Canvas;

/**
 *
 * this class is for {@link ColorWheelRenderer} to draw color wheel
 */
public class ColorWheelRenderOption {

    /**
     * Fields are public and unchecked. Fill them in before handing this to a renderer's initWith,
     * which runs before draw.
     */
    public Canvas targetCanvas;             // target canvas to draw on
    public float maxRadius;                 // maximum radius size
    public float strokeWidth;               // thickness of color wheel
    public float cSize;                     // size of color circle
    public int density;                     // density of color wheel
    public float alpha;                     // transparency of whole color wheel
    public float lightness;                 // lightness of whole color wheel
}
