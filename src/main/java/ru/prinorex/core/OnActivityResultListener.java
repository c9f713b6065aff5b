/*
 * Receives results from started activities and intents delivered to an activity that is already
 * running.
 */
package ru.prinorex.core;

import android.content.Intent;

public interface OnActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
