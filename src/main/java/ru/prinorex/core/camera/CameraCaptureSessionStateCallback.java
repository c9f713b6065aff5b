/*
 * Forwards capture session state changes (configured, configuration failed, closed) to a listener
 * set through setListener; without one, the events are ignored.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraCaptureSessionStateCallback extends CameraCaptureSession.StateCallback {

	private CameraCaptureSessionStateListener listener;

	@Override
	public void onConfigured(@NonNull CameraCaptureSession session) {
		if (listener != null) {
			listener.onConfigured(session);
		}
	}

	@Override
	public void onConfigureFailed(@NonNull CameraCaptureSession session) {
		if (listener != null) {
			listener.onConfigureFailed(session);
		}
	}

	@Override
	public void onClosed(@NonNull CameraCaptureSession session) {
		// onClosed has a framework implementation, so it is called before forwarding; the other
		// two callbacks are abstract in the base class and have no super call.
		super.onClosed(session);
		if (listener != null) {
			listener.onClosed(session);
		}
	}

	public void setListener(CameraCaptureSessionStateListener listener) {
		this.listener = listener;
	}

}
