/*
 * Receives the window's four edge insets in the order left, top, right, bottom.
 */
package ru.prinorex.core;

public interface OnActivityWindowInsetsListener {

	void onChanged(int left, int top, int right, int bottom);
}
