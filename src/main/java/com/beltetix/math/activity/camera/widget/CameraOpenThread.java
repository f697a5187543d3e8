/*
 * Opens the preview's camera on this thread and reports through preview.handler: message 5 on
 * success, message 6 with the exception text on any RuntimeException. It does nothing if a camera
 * is already set.
 */
package com.beltetix.math.activity.camera.widget;

import android.hardware.Camera;
import android.os.Build;

class CameraOpenThread extends Thread{
	final CameraPreview preview;
	CameraOpenThread(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		super.run();
		if (preview.camera == null){
			try {
				CameraPreview.logger.debug("OpenCamera: " + Build.MODEL + ", " + Build.VERSION.SDK_INT);
				if (preview.cameraId < Camera.getNumberOfCameras()) {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(preview.cameraId, cameraInfo);
					int facing = cameraInfo.facing;
					// Only one step is taken: the next id is opened without checking which way it
					// faces.
					if (facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
						// not a back camera: try the next id
						preview.cameraId++;
					}
				}
				preview.camera = Camera.open(preview.cameraId);
				preview.handler.sendEmptyMessage(5);
			} catch (RuntimeException e) {
				preview.handler.obtainMessage(6, "openCamera, " + e.toString())
						.sendToTarget();
			}
		}
	}
}
