/*
 * Receives permission request results as parallel arrays of permission names and grant codes.
 */
package ru.prinorex.core;

public interface OnActivityPermissionsCheckResultListener {

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
