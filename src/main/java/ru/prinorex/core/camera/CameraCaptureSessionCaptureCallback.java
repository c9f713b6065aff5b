/*
 * Adapts camera2 capture callbacks to one listener object, forwarding capture start, partial
 * progress, completion and failure with their arguments unchanged. Until setListener supplies a
 * listener, or after it is given null, these events are ignored. Other CaptureCallback events,
 * such as sequence completion or abort and lost buffers, are not overridden here and never reach
 * the listener.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraCaptureSessionCaptureCallback extends CameraCaptureSession.CaptureCallback {

	private OnCameraCaptureSessionCaptureListener listener;

	@Override
	public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
		if (listener != null) {
			listener.onCaptureStarted(session, request, timestamp, frameNumber);
		}
	}

	@Override
	public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
		if (listener != null) {
			listener.onCaptureProgressed(session, request, partialResult);
		}
	}

	@Override
	public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
		if (listener != null) {
			listener.onCaptureCompleted(session, request, result);
		}
	}

	@Override
	public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
		if (listener != null) {
			listener.onCaptureFailed(session, request, failure);
		}
	}

	/**
	 * Accepts null, which stops forwarding from the next event on.
	 */
	public void setListener(OnCameraCaptureSessionCaptureListener listener) {
		this.listener = listener;
	}

}
