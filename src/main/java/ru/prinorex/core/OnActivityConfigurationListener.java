/*
 * Receives the activity's new Configuration each time its configuration changes.
 */
package ru.prinorex.core;

import android.content.res.Configuration;

public interface OnActivityConfigurationListener {

	void onConfigurationChanged(Configuration newConfig);
}
