/*
 * Reports a camera device that has opened, closed or disconnected, or that has failed with an
 * error code.
 */
package ru.prinorex.core.camera;

import android.hardware.camera2.CameraDevice;

public interface CameraStateListener {

	void onOpened(CameraDevice camera);

	void onClosed(CameraDevice camera);

	void onDisconnected(CameraDevice camera);

	void onError(CameraDevice camera, int error);
}
