/*
 * Reports a capture session that has been configured, has failed to configure, or has closed.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraCaptureSession;

public interface CameraCaptureSessionStateListener {

	void onConfigured(CameraCaptureSession session);

	void onConfigureFailed(CameraCaptureSession session);

	void onClosed(CameraCaptureSession session);
}
