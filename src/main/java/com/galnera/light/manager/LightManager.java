package com.galnera.light.manager;

import android.hardware.Camera;

/**
 * Light manager: drives the camera flash as a torch
 * 
 */
public class LightManager {

	private Camera camera;

	// whether the torch is on
	private boolean isOpen = false;

	// may throw, or leave camera null, when there is no camera
	public void openCamera() {
		camera = Camera.open();
	}

	// set the torch on or off, false without a camera or when the camera refuses
	public boolean openLight(boolean open) {
		if (camera == null) {
			return false;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (open) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			camera.setParameters(parameters);
			isOpen = open;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	// turn the light off and release the camera
	public void stopCamera() {
		if (camera != null) {
			openLight(false);
			camera.release();
			camera = null;
		}
		isOpen = false;
	}
}
