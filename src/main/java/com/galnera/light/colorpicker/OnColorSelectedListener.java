package com.galnera.light.colorpicker;

/**
 *
 * calls whenever color got selected.
 */
public interface OnColorSelectedListener {
     /**
      * Receives the chosen color as an int value.
      */
     void onColorSelected(int color);
}
