/*
 * Hosts a native library inside an Android activity: onCreate loads helper libraries and the
 * library named in the manifest, installs the content layout, and hands the activity to native
 * code. Lifecycle, key, menu, result and permission callbacks are forwarded to optional listeners,
 * one field per kind, and each setter replaces the previous listener. Because
 * onActivityCreatedNative runs before super.onCreate, listeners assigned during that call already
 * receive onCreate. Window insets and orientation changes are cached in fields that the insets and
 * layout callbacks update and read.
 */
package ru.prinorex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.util.Objects;

import ru.prinorex.core.keyboard.SoftKeyboard;
import ru.prinorex.core.view.form.NativeFormsLayout;

/**
 * Routes framework callbacks to optional listeners. A null listener falls back to the default
 * Activity behaviour, except for permission results, which are only logged, and the back key,
 * which is swallowed.
 */
@SuppressWarnings({"JavaDoc", "RedundantSuppression"})
public class FGXActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	private final static String TAG = "FGXActivity";

	private Toolbar actionToolBar;
	private RelativeLayout contentLayout;
	private OnActivityConfigurationListener onActivityConfigurationListener;
	private OnActivityKeyListener onActivityKeyListener;
	private OnActivityMenuListener onActivityMenuListener;
	private OnActivityPermissionsCheckResultListener onActivityPermissionsCheckResultListener;
	private OnActivityResultListener onActivityResultListener;
	private OnActivityWindowInsetsListener onActivityWindowInsetsListener;
	private SoftKeyboard softKeyboard;
	private OnActivityStateListener stateListener;

	// onConfigurationChanged shifts newScreenOrientation into prevScreenOrientation, and both
	// start as ORIENTATION_UNDEFINED, so the first report's previous value is undefined.
	private int prevScreenOrientation = Configuration.ORIENTATION_UNDEFINED;
	private int newScreenOrientation = Configuration.ORIENTATION_UNDEFINED;

	// Last system-bar insets seen by the insets listener. getWindowInsets returns this same
	// instance, which is overwritten in place, so callers see later values and any write by a
	// caller changes the next change comparison.
	private final Rect windowInsets = new Rect();

	private boolean isWindowInsetsDefined = false;
	// Set by onConfigurationChanged and cleared by the next layout pass of contentLayout, so each
	// orientation change is reported once, after the new layout.
	private boolean wasScreenOrientationChanged = false;

// Public Methods --------------------------------------------------------------------------------

	public native void onActivityCreatedNative(FGXActivity activity);

	@Override protected void onCreate(Bundle savedInstanceState) {
		new FGXDelphiDebugger(this).startDebugger();
		// Created before the native call, so getContentLayout already returns this view while
		// native code runs.
		contentLayout = new NativeFormsLayout(this);

		try {
			Log.v(TAG, "Loading Yoga so libraries");
			// An IOException is only logged, so startup continues without these libraries.
			SoLoader.init(this, 0);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Cannot load Yoga so libraries: error=" + e);
		}

		// The name comes from the activity's manifest meta-data; with no meta-data or no such key,
		// startup stops with an exception.
		String libName = getLibraryName();
		if (libName == null)
			throw  new IllegalStateException("Delphi library is not specified in AndroidManifest.xml");

		// Load Delphi so library
		Log.v(TAG, "Loading Delphi so libraries: libraryName=" + libName);
		// Must precede onActivityCreatedNative, whose native implementation is only bound once
		// this library is loaded; calling it earlier throws UnsatisfiedLinkError.
		System.loadLibrary(libName);

		setContentView(contentLayout);

		// Initialize soft keyboard
		softKeyboard = new SoftKeyboard(this);

		// Applied only on API 30 and above, where LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS exists; the
		// helper holds the API-gated assignment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			FGXActivityApiHelper.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);

		// setForceDarkAllowed exists only from API 29, hence the guard; turning it off stops the
		// system from darkening this window's views automatically.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getWindow().getDecorView().setForceDarkAllowed(false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// Call native onCreate handler
		onActivityCreatedNative(this);
		// super.onCreate runs after the native call, so a stateListener assigned there gets the
		// onCreate call just below.
		super.onCreate(savedInstanceState);

		if (stateListener != null)
			stateListener.onCreate(savedInstanceState);

		// Notifies only when a side differs from the cached value. For example, a first dispatch
		// with top 63 against the initial 0 reports a change, while a repeat with the same values,
		// or a first dispatch of all zeros, notifies nobody. Returning
		// ViewCompat.onApplyWindowInsets keeps the layout's default inset handling.
		ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (v, insets) -> {
			isWindowInsetsDefined = true;
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			boolean isChanged = windowInsets.top != systemBars.top || windowInsets.bottom != systemBars.bottom ||
					windowInsets.left != systemBars.left || windowInsets.right != systemBars.right;
			windowInsets.top = systemBars.top;
			windowInsets.bottom = systemBars.bottom;
			windowInsets.left = systemBars.left;
			windowInsets.right = systemBars.right;
			if (onActivityWindowInsetsListener != null && isChanged)
				onActivityWindowInsetsListener.onChanged(windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom);
			return ViewCompat.onApplyWindowInsets(v, insets);
		});

		// Every layout pass clears the flag, reporting the orientation change first if the flag
		// was set; with no state listener at that moment, the change is dropped, not deferred.
		contentLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			if (wasScreenOrientationChanged && stateListener != null)
				stateListener.onScreenOrientationChanged(prevScreenOrientation, newScreenOrientation);
			wasScreenOrientationChanged = false;
		});
	}

	@Override protected void onStart() {
		super.onStart();

		if (stateListener != null)
			stateListener.onStart();
	}

	@Override protected void onPause() {
		super.onPause();

		if (stateListener != null)
			stateListener.onPause();
	}

	@Override protected void onStop() {
		super.onStop();

		if (stateListener != null)
			stateListener.onStop();
	}

	@Override protected void onResume() {
		super.onResume();

		if (stateListener != null)
			stateListener.onResume();
	}

	@Override protected void onDestroy() {
		// The listener is told before super.onDestroy, unlike the other lifecycle forwards, which
		// run after the superclass call.
		if (stateListener != null)
			stateListener.onDestroy();
		super.onDestroy();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		if (stateListener != null)
			stateListener.onLowMemory();
	}

	@Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// newScreenOrientation starts as ORIENTATION_UNDEFINED, so the first configuration change
		// always counts as a change, from ORIENTATION_UNDEFINED.
		if (this.newScreenOrientation != newConfig.orientation) {
			this.wasScreenOrientationChanged = true;
			this.prevScreenOrientation = this.newScreenOrientation;
			this.newScreenOrientation = newConfig.orientation;
		}

		// Called for every configuration change, orientation or not.
		if (onActivityConfigurationListener != null)
			onActivityConfigurationListener.onConfigurationChanged(newConfig);
	}

	@Override public void setActionBar(@Nullable  Toolbar actionToolBar) {
		super.setActionBar(actionToolBar);
		// Kept so getActionToolBar returns the toolbar last passed here, including null.
		this.actionToolBar = actionToolBar;
	}

// Private Methods -------------------------------------------------------------------------------

	private String getLibraryName() {
		// Looks up this activity through the launch intent's component; NameNotFoundException is
		// rethrown unchecked, which aborts onCreate.
		try {
			ActivityInfo activityInfo = getPackageManager().getActivityInfo(getIntent().getComponent(), PackageManager.GET_META_DATA);
			// Null both when there is no meta-data and when the key is absent; onCreate treats
			// either as fatal.
			return activityInfo.metaData !=null ? activityInfo.metaData.getString("android.app.lib_name") : null;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Error getting activity info", e);
		}
	}

// Overrides Methods -----------------------------------------------------------------------------

	@Override public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// With a listener, a true result from it skips the superclass. Without one, the back key
		// is reported as handled, so the default back behaviour never runs, and other keys go to
		// the superclass.
		if (onActivityKeyListener != null)
			return onActivityKeyListener.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
		else
			return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		// Same short-circuit as onKeyDown, without the back-key special case.
		return onActivityKeyListener != null ? onActivityKeyListener.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event) : super.onKeyUp(keyCode, event);
	}

	@Override public boolean onKeyShortcut(int keyCode, @NonNull KeyEvent event) {
		return onActivityKeyListener != null ? onActivityKeyListener.onKeyShortcut(keyCode, event) || super.onKeyShortcut(keyCode, event) : super.onKeyShortcut(keyCode, event);
	}

	@Override protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		// The listener runs before super restores view state and, like onSaveApplicationState, is
		// not given the Bundle.
		if (stateListener != null)
			stateListener.onRestoreApplicationState();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Here the listener runs only after super has written view state.
		if (stateListener != null)
			stateListener.onSaveApplicationState();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (onActivityResultListener != null)
			onActivityResultListener.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents go to the result listener as well, so one listener handles both activity
		// results and relaunch intents.
		if (onActivityResultListener != null)
			onActivityResultListener.onNewIntent(intent);
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The superclass is never called here; without a listener the results are logged and
		// dropped.
		if (onActivityPermissionsCheckResultListener != null)
			onActivityPermissionsCheckResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		else
			Log.w(TAG, "Cannot handle permission request result. Don't have assigned listener.");
	}

	@Override public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
		// Super is always consulted first; the listener runs only if super returned true, and its
		// answer then decides whether the menu is shown.
		boolean res = super.onPrepareOptionsMenu(menu);
		if (onActivityMenuListener != null)
			return res && onActivityMenuListener.onPrepareOptionsMenu(menu);
		return res;
	}

	@Override public boolean onCreateOptionsMenu(@NonNull Menu menu) {
		// A listener fully replaces the superclass in this and the following menu callbacks rather
		// than adding to it.
		return (onActivityMenuListener == null) ? super.onCreateOptionsMenu(menu) : onActivityMenuListener.onCreateOptionsMenu(menu);
	}

	@Override public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
		return onActivityMenuListener == null ? super.onMenuItemSelected(featureId, item) : onActivityMenuListener.onMenuItemSelected(featureId, item);
	}

	@Override public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
		return onActivityMenuListener == null ? super.onMenuOpened(featureId, menu) :  onActivityMenuListener.onMenuOpened(featureId, menu);
	}

	@Override public void onOptionsMenuClosed(@NonNull Menu menu) {
		if (onActivityMenuListener == null)
			super.onOptionsMenuClosed(menu);
		else
			onActivityMenuListener.onOptionsMenuClosed(menu);
	}

	// Enqueues work on a JobIntentService subclass named at runtime, calling its static
	// enqueueWork reflectively with this activity as the Context.
	public void startJobIntentService(@NonNull String className, int jobId, @NonNull Intent intent) {
		Objects.requireNonNull(className, "serviceName");
		try {
			// asSubclass throws ClassCastException when the named class does not extend
			// JobIntentService; like a missing class, that ends in the catch below.
			final Class<? extends JobIntentService> workerClass = Class.forName(className).asSubclass(JobIntentService.class);
			final java.lang.reflect.Method m = JobIntentService.class.getMethod(
					"enqueueWork", Context.class, Class.class, int.class, Intent.class);
			// The receiver is null because enqueueWork is static.
			m.invoke(null, this, workerClass, jobId, intent);
		} catch (Throwable ex) {
			// Every failure, including exceptions from enqueueWork itself wrapped by invoke, is
			// logged at info level and swallowed, so the caller gets no signal.
			Log.i(TAG, "Exception occurred enqueuing service work: " + ex.getClass().getCanonicalName() + " " + ex.getMessage());
		}
	}

	// Getter & Setter methods ---------------------------------------------------------------------

	public Toolbar getActionToolBar() { return actionToolBar; }

	// Null until onCreate runs; afterwards it is the layout installed as the content view.
	public RelativeLayout getContentLayout() { return contentLayout; }

	// Null until onCreate creates it, which happens only after the native library has loaded.
	public SoftKeyboard getSoftKeyboard() { return softKeyboard; }

	public OnActivityStateListener getStateListener() { return stateListener; }

	// Returns the live cached Rect, not a copy; it stays all zeros until isWindowInsetsDefined
	// becomes true.
	public Rect getWindowInsets() { return windowInsets; }

	/**
	 *
	 * @return Boolean value of whether OnActivityStateListener is assigned or not
	 */
	public boolean hasStateListener() { return stateListener != null; }

	// True once any insets dispatch reaches contentLayout, even one that matched the cached zeros
	// and so notified no listener.
	public boolean isWindowInsetsDefined() { return isWindowInsetsDefined; }

	/**
	 * Assign onActivityConfigurationListener that will be called when onConfigurationChanged method is called by system
	 * @param listener OnActivityConfigurationListener
	 */
	public void setOnActivityConfigurationListener(OnActivityConfigurationListener listener) {
		// Each kind holds one listener: a new assignment replaces the old one, and null restores
		// the default handling.
		this.onActivityConfigurationListener = listener;
	}

	/**
	 * Assign onActivityKeyListener that will be called when onKeyDown, onKeyUp or onKeyShortcut method is called by system
	 * @param listener OnActivityKeyListener
	 */
	public void setOnActivityKeyListener(OnActivityKeyListener listener) {
		// Setting null brings back the built-in swallowing of the back key in onKeyDown.
		this.onActivityKeyListener = listener;
	}

	/**
	 * Assign onActivityMenuListener that will be called when onCreateOptionsMenu, onPrepareOptionsMenu,
	 * onMenuItemSelected, onMenuOpened or onOptionsMenuClosed method is called by system
	 * @param listener OnActivityMenuListener
	 */
	public void setOnActivityMenuListener(OnActivityMenuListener listener) {
		this.onActivityMenuListener = listener;
	}

	/**
	 * Assign onActivityPermissionsCheckResultListener that will be called when onRequestPermissionsResult method is called by system
	 * @param listener OnActivityPermissionsCheckResultListener
	 */
	public void setOnActivityPermissionsCheckResultListener(OnActivityPermissionsCheckResultListener listener) {
		// With null here, permission results are only logged.
		this.onActivityPermissionsCheckResultListener = listener;
	}

	/**
	 * Assign onActivityResultListener that will be called when onActivityResult method is called by system
	 * @param listener OnActivityResultListener
	 */
	public void setOnActivityResultListener(OnActivityResultListener listener) {
		this.onActivityResultListener = listener;
	}

	/**
	 * Assign onActivityWindowInsetsListener that will be called when content Layout window insets are changed
	 * @param listener OnActivityWindowInsetsListener
	 */
	public void setOnActivityWindowInsetsListener(OnActivityWindowInsetsListener listener) {
		// Notifications fire only on later changes, so a listener set after insets have arrived
		// should read getWindowInsets for the current values.
		this.onActivityWindowInsetsListener = listener;
	}

	/**
	 * Assign stateListener that will be called when onCreate | onStart | onPause | onStop | onResume | onDestroy | OrientationChanged methods are called by system
	 * @param listener OnActivityStateListener
	 */
	public void setStateListener(OnActivityStateListener listener) { this.stateListener = listener; }

}
