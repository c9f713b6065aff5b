/*
 * Forwards camera device lifecycle events (opened, disconnected, error, closed) to a listener set
 * through setListener, passing the device unchanged. Without a listener the events are ignored.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraStateCallback extends CameraDevice.StateCallback {

	private CameraStateListener listener;

	@Override
	public void onClosed(@NonNull CameraDevice camera) {
		super.onClosed(camera);
		if (listener != null) {
			listener.onClosed(camera);
		}
	}

	@Override
	public void onOpened(@NonNull CameraDevice camera) {
		if (listener != null) {
			listener.onOpened(camera);
		}
	}

	@Override
	public void onDisconnected(@NonNull CameraDevice camera) {
		if (listener != null) {
			listener.onDisconnected(camera);
		}
	}

	@Override
	public void onError(@NonNull CameraDevice camera, int error) {
		if (listener != null) {
			// The error is a CameraDevice error code passed through unchanged.
			listener.onError(camera, error);
		}
	}

	public void setListener(CameraStateListener listener) {
		this.listener = listener;
	}
}
