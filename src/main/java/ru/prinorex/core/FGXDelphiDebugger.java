package ru.prinorex.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Lets a debugger attach before the Delphi library runs: a debuggable build started with the
 * extra {@link #EXTRA_WAIT_FOR_DEBUGGER} waits for it. A release build never waits.
 */
public class FGXDelphiDebugger {

	public static final String EXTRA_WAIT_FOR_DEBUGGER = "ru.prinorex.core.WAIT_FOR_DEBUGGER";

	private final Activity activity;

	public FGXDelphiDebugger(@NonNull Activity activity) {
		this.activity = Objects.requireNonNull(activity, "activity");
	}

	/**
	 * Blocks the calling thread until a debugger attaches, only when the app is debuggable and the
	 * launching intent set the extra to true; otherwise it returns at once.
	 */
	public void startDebugger() {
		boolean isDebuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if (isDebuggable && activity.getIntent().getBooleanExtra(EXTRA_WAIT_FOR_DEBUGGER, false)) {
			Log.i("FGXDelphiDebugger", "Waiting for debugger");
			Debug.waitForDebugger();
		}
	}
}
