package ru.prinorex.core;

import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Helper class for API calls that are only available on newer Android versions.
 */
@SuppressWarnings("JavaDoc")
final class FGXActivityApiHelper {

	@SuppressWarnings("unused")
	@RequiresApi(api = Build.VERSION_CODES.R)
	public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams windowLayoutParams, int cutoutMode) {
		// Sets how the window is laid out around a display cutout; only called on API R and later.
		windowLayoutParams.layoutInDisplayCutoutMode = cutoutMode;
	}
}
