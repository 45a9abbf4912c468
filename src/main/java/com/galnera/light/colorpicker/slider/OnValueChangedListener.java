/*
 * Callback that receives a slider's new float value whenever it changes.
 */
package com.galnera.light.colorpicker.slider;

public interface OnValueChangedListener {

  void onValueChanged(float value);
}
