/*
 * Draws a hue and saturation wheel of small circles into an off-screen bitmap and lets the user
 * pick one by touch. The renderer chosen from the wheel type lays the circles out in build, which
 * runs on each non-empty size change. It holds the circle list that both nearest-circle searches
 * read. Touch updates currentColorCircle and selectedColor on every move, while setColor matches a
 * color to the closest circle by RGB distance.
 */
package com.galnera.light.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnera.light.R;
import com.galnera.light.colorpicker.builder.ColorWheelRendererBuilder;
import com.galnera.light.colorpicker.renderer.ColorWheelRenderOption;
import com.galnera.light.colorpicker.renderer.ColorWheelRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * a color wheel made of small circles; touching it selects the nearest circle's color.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    // size used to lay out the circles when a color is set before the view has a size
    private static final int DEFAULT_SIZE = 480;

    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    /**
     * Number of rings around the centre; the renderer draws rings 0 through density, so 10 gives
     * 11 rings.
     */
    private int density = 10;
    private ColorWheelRenderer renderer;
    private Bitmap colorWheel;
    private ColorCircle currentColorCircle;
    private int selectedColor = Color.WHITE;
    private List<OnColorSelectedListener> listeners = new ArrayList<OnColorSelectedListener>();
    private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference);
        // The attribute is an ordinal into WHEEL_TYPE, 0 for FLOWER and 1 for CIRCLE; any other
        // integer makes the array index throw.
        wheelType = WHEEL_TYPE.values()[a.getInt(R.styleable.ColorPickerPreference_wheelType, 0)];
        density = a.getInt(R.styleable.ColorPickerPreference_density, 10);
        a.recycle();
        init();
    }

    private void init() {
        renderer = ColorWheelRendererBuilder.getRenderer(wheelType);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * lays out and draws the circles for the given size; the marker moves to the selected color.
     */
    private void build(int width, int height) {
        colorWheel = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float half = Math.min(width, height) / 2f;
        ColorWheelRenderOption option = new ColorWheelRenderOption();
        option.targetCanvas = new Canvas(colorWheel);
        // For a 480 by 480 view and density 10, half is 240, cSize is 240 / 21 ≈ 11.43 and
        // maxRadius ≈ 228.57, so the outermost circles, of radius up to cSize, reach exactly 240.
        option.cSize = half / (2 * density + 1);
        option.maxRadius = half - option.cSize;
        option.strokeWidth = option.maxRadius;
        option.density = density;
        option.alpha = 1f;
        option.lightness = 1f;
        renderer.initWith(option);
        renderer.draw();
        // The old circles are replaced by the redraw, so the marker is re-found by the stored
        // color rather than kept by reference; with nothing selected yet it stays null.
        if (currentColorCircle != null)
            currentColorCircle = findNearestByColor(selectedColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, so an empty size skips the build and
        // onDraw then draws nothing.
        if (w > 0 && h > 0)
            build(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorWheel == null)
            return;
        canvas.drawBitmap(colorWheel, 0, 0, null);
        if (currentColorCircle != null) {
            float r = renderer.getRenderOption().cSize;
            // Both rings share radius cSize, and the white r/6 stroke is drawn over the black r/3
            // one; with r ≈ 11.43, about 0.95 px of black shows on each side of a 1.9 px white
            // ring.
            markerPaint.setStrokeWidth(r / 3);
            markerPaint.setColor(Color.BLACK);
            canvas.drawCircle(currentColorCircle.getX(), currentColorCircle.getY(), r, markerPaint);
            markerPaint.setStrokeWidth(r / 6);
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(currentColorCircle.getX(), currentColorCircle.getY(), r, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                ColorCircle circle = findNearestByPosition(event.getX(), event.getY());
                if (circle != null) {
                    currentColorCircle = circle;
                    selectedColor = circle.getColor();
                    // Listeners hear only the release, so a drag moves the marker without
                    // reporting each circle it passes.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        callOnColorSelected();
                    invalidate();
                }
                // Returning true, even when no circle exists, claims the gesture at the down event
                // so the move and up events keep arriving here.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private ColorCircle findNearestByPosition(float x, float y) {
        ColorCircle near = null;
        // Starting at Double.MAX_VALUE lets the first circle win; the strict comparison keeps the
        // earlier of two equally near circles, and an empty list gives null.
        double minDist = Double.MAX_VALUE;
        for (ColorCircle circle : renderer.getColorCircleList()) {
            double dist = circle.sqDist(x, y);
            if (dist < minDist) {
                minDist = dist;
                near = circle;
            }
        }
        return near;
    }

    private ColorCircle findNearestByColor(int color) {
        ColorCircle near = null;
        double minDist = Double.MAX_VALUE;
        for (ColorCircle circle : renderer.getColorCircleList()) {
            int c = circle.getColor();
            double dr = Color.red(c) - Color.red(color);
            double dg = Color.green(c) - Color.green(color);
            double db = Color.blue(c) - Color.blue(color);
            // Squared RGB distance, ignoring alpha; white matches the centre circle exactly, since
            // ring 0 has saturation 0 and value 1.
            double dist = dr * dr + dg * dg + db * db;
            if (dist < minDist) {
                minDist = dist;
                near = circle;
            }
        }
        return near;
    }

    private void callOnColorSelected() {
        for (OnColorSelectedListener listener : listeners)
            listener.onColorSelected(selectedColor);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * selects the given color and marks the circle closest to it; callback says whether the
     * listeners are told.
     */
    public void setColor(int color, boolean callback) {
        // the circles may not exist yet when this runs before the first layout
        if (renderer.getColorCircleList().isEmpty())
            build(DEFAULT_SIZE, DEFAULT_SIZE);
        currentColorCircle = findNearestByColor(color);
        // The requested color is stored as it is, not the nearest circle's color, so
        // getSelectedColor returns exactly what was passed while the marker shows the closest
        // circle.
        selectedColor = color;
        if (callback)
            callOnColorSelected();
        invalidate();
    }
}
