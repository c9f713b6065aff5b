/*
 * Key down, key up and shortcut callbacks, each answering whether it handled the event.
 */
package ru.prinorex.core;

import android.view.KeyEvent;

public interface OnActivityKeyListener {

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onKeyShortcut(int keyCode, KeyEvent event);
}
