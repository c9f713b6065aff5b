/*
 * Lifecycle callbacks, plus a report of screen orientation changes and the points at which the
 * application saves and restores its state.
 */
package ru.prinorex.core;

import android.os.Bundle;

public interface OnActivityStateListener {

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onLowMemory();

	void onScreenOrientationChanged(int prevOrientation, int newOrientation);

	void onSaveApplicationState();

	void onRestoreApplicationState();
}
