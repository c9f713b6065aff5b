/*
 * Follows one capture request through a session: its start, then any partial results, then a
 * completed total result or a failure.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public interface OnCameraCaptureSessionCaptureListener {

	/**
	 * The timestamp and frame number tell when the capture began and which frame it began on.
	 */
	void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber);

	/**
	 * Partial results can arrive before the request completes. The full result comes in
	 * onCaptureCompleted.
	 */
	void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult);

	void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result);

	void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure);
}
