/*
 * Options-menu callbacks that match the activity's menu hooks, from creating and preparing a menu
 * to selecting an item, opening it and closing it.
 */
package ru.prinorex.core;

import android.view.Menu;
import android.view.MenuItem;

public interface OnActivityMenuListener {

	boolean onCreateOptionsMenu(Menu menu);

	boolean onPrepareOptionsMenu(Menu menu);

	boolean onMenuItemSelected(int featureId, MenuItem item);

	boolean onMenuOpened(int featureId, Menu menu);

	void onOptionsMenuClosed(Menu menu);
}
